package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.lanvomex.util.AssetUtils;
import lanvomex.common.data.LanvomexDatabase;

/**
 * Plain SQLite access to the file Room reads (LanvomexDatabase.NAME): makes sure its table exists
 * and replaces the whole file with a downloaded copy.
 */
public class LocalDatabaseHelper extends SQLiteOpenHelper {
    public final Context ctx;

    public LocalDatabaseHelper(Context ctx) {
        super(ctx, LanvomexDatabase.NAME, null, 1);
        this.ctx = ctx;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Same statement as LanvomexDatabase_Impl.createAllTables, so Room's schema check passes on a
     * database that has not been downloaded yet.
     */
    public void createTables() {
        getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS `LanvomexInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fulldate` TEXT, `amonth` TEXT, `pmonth` TEXT, `paksh` TEXT, `tithi` TEXT, `tithiSpl` TEXT, `tithiTime` TEXT, `nakshtraName` TEXT, `nakshtraTime` TEXT, `yogaName` TEXT, `yogaTime` TEXT, `karanName` TEXT, `karanTime` TEXT, `moonsignEntryTime` TEXT, `moonsign` TEXT, `kaliyugVarsh` TEXT, `shakaSamvata` TEXT, `vikramSamvata` TEXT, `gujaratiSamvata` TEXT, `ayan` TEXT, `rutu` TEXT, `dinvishesh` TEXT)");
    }

    /**
     * Both connections are closed before the copy; Room reopens the new file on its next query.
     */
    public void importDatabase(File file) throws IOException {
        close();
        if (LanvomexDatabase.instance != null) {
            LanvomexDatabase.instance.close();
        }
        AssetUtils.copyStream(new FileInputStream(file), ctx.getDatabasePath(LanvomexDatabase.NAME).getPath());
    }
}
