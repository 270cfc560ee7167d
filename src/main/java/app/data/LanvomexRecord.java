package app.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One day of the lanvomex, a row of the LanvomexInfo table; fulldate ("dd-MM-yyyy") is the lookup
 * key. Every text column may be null.
 */
@Entity(tableName = "LanvomexInfo")
public class LanvomexRecord {
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String fulldate;

    @ColumnInfo(name = "amonth")
    public String amantMonth;

    @ColumnInfo(name = "pmonth")
    public String purnimantMonth;

    @ColumnInfo(name = "paksh")
    public String paksha;

    /**
     * One tithi number ("5"), or two on separate lines ("5\n6") when a second tithi begins that day.
     */
    public String tithi;

    public String tithiSpl;

    public String tithiTime;

    @ColumnInfo(name = "nakshtraName")
    public String nakshatra;

    @ColumnInfo(name = "nakshtraTime")
    public String nakshatraTime;

    @ColumnInfo(name = "yogaName")
    public String yog;

    @ColumnInfo(name = "yogaTime")
    public String yogTime;

    @ColumnInfo(name = "karanName")
    public String karan;

    public String karanTime;

    @ColumnInfo(name = "moonsignEntryTime")
    public String moonSignTime;

    @ColumnInfo(name = "moonsign")
    public String moonSign;

    @ColumnInfo(name = "kaliyugVarsh")
    public String kaliyugYear;

    @ColumnInfo(name = "shakaSamvata")
    public String shakaSamvat;

    @ColumnInfo(name = "vikramSamvata")
    public String vikramSamvat;

    @ColumnInfo(name = "gujaratiSamvata")
    public String gujaratiSamvat;

    public String ayan;

    public String rutu;

    public String dinvishesh;
}
