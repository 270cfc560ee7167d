package lanvomex.common.data;

import androidx.room.RoomDatabase;

import app.dao.PanchangInfoDao;

public abstract class LanvomexDatabase extends RoomDatabase {

    /**
     * Room supplies the implementation; the DAO it returns is created once and then shared.
     */
    public abstract PanchangInfoDao lanvomexInfoDao();
}
