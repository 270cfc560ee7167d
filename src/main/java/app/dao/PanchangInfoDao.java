package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.data.LanvomexRecord;

@Dao
public interface PanchangInfoDao {
    /**
     * The date is "dd-MM-yyyy" with ASCII digits; null when the table holds no row for it.
     */
    @Query("SELECT * FROM LanvomexInfo WHERE fulldate = :fulldate LIMIT 1")
    LanvomexRecord findByDate(String fulldate);
}
