package lanvomex.common.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.dao.PanchangInfoDao;

public abstract class LanvomexDatabase extends RoomDatabase {

    /**
     * File name in the app's databases folder; the downloaded database is copied over it.
     */
    public static final String NAME = "panchang_info_db";

    public static volatile LanvomexDatabase instance;

    /**
     * Room supplies the implementation; the DAO it returns is created once and then shared.
     */
    public abstract PanchangInfoDao lanvomexInfoDao();

    /**
     * Builds the database on first use; Room finds LanvomexDatabase_Impl by name.
     */
    public static LanvomexDatabase get(Context context) {
        if (instance == null) {
            synchronized (LanvomexDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), LanvomexDatabase.class, NAME).build();
                }
            }
        }
        return instance;
    }
}
