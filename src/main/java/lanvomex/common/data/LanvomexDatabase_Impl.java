/*
 * Implements the abstract LanvomexDatabase for a single table, LanvomexInfo, at schema version 1,
 * using Room's open helper. createOpenHelper gives RoomOpenHelper a delegate. On a fresh file the
 * delegate creates the table and writes the identity hash into room_master_table. On an existing
 * file, such as the downloaded copy, onValidateSchema compares the live columns with the 23
 * expected ones. onOpen stores the database handle and starts the invalidation tracker built by
 * createInvalidationTracker. clearAllTables empties the table in one transaction, and
 * lanvomexInfoDao hands out one shared DAO bound to this database.
 */
package lanvomex.common.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.PanchangInfoDao;
import app.dao.PanchangInfoDao_Impl;
import app.measurement.MeasurementUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LanvomexDatabase_Impl extends LanvomexDatabase {
    /**
     * Created lazily by lanvomexInfoDao; volatile so that a thread reading it outside the lock
     * sees a fully built instance.
     */
    public volatile PanchangInfoDao_Impl daoInstance;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) sets schema version 1. Of the two hash strings after the delegate, the first
        // is the identity hash and must equal the value createAllTables inserts; RoomOpenHelper
        // checks both against room_master_table when a file is opened.
        final RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Columns and types here must stay identical to the map built in onValidateSchema.
                // id is the only NOT NULL column, and AUTOINCREMENT makes SQLite never reuse the
                // ids of deleted rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LanvomexInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fulldate` TEXT, `amonth` TEXT, `pmonth` TEXT, `paksh` TEXT, `tithi` TEXT, `tithiSpl` TEXT, `tithiTime` TEXT, `nakshtraName` TEXT, `nakshtraTime` TEXT, `yogaName` TEXT, `yogaTime` TEXT, `karanName` TEXT, `karanTime` TEXT, `moonsignEntryTime` TEXT, `moonsign` TEXT, `kaliyugVarsh` TEXT, `shakaSamvata` TEXT, `vikramSamvata` TEXT, `gujaratiSamvata` TEXT, `ayan` TEXT, `rutu` TEXT, `dinvishesh` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // 42 is the fixed key of the single row in room_master_table, so INSERT OR REPLACE
                // overwrites that row instead of adding a second one.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f1e1851d8bf577e01d03c2ee16f71a8')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only LanvomexInfo is dropped. Registered callbacks are told about the
                // destructive migration afterwards.
                _db.execSQL("DROP TABLE IF EXISTS `LanvomexInfo`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (final RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered on the builder, hence the
                // guard before each loop.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (final RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored and the invalidation tracker initialised before user
                // callbacks run, so a callback that queries or observes tables finds both ready.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (final RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                MeasurementUtils.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Capacity 23 matches the 23 columns put below.
                final HashMap<String, TableInfo.Column> _columnsLanvomexInfo = new HashMap<>(23);
                // Arguments are name, SQL type, NOT NULL, primary-key position (1 for id, 0 for
                // columns outside the key), default value and origin.
                _columnsLanvomexInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("fulldate", new TableInfo.Column("fulldate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("amonth", new TableInfo.Column("amonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("pmonth", new TableInfo.Column("pmonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("paksh", new TableInfo.Column("paksh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("tithi", new TableInfo.Column("tithi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("tithiSpl", new TableInfo.Column("tithiSpl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("tithiTime", new TableInfo.Column("tithiTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("nakshtraName", new TableInfo.Column("nakshtraName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("nakshtraTime", new TableInfo.Column("nakshtraTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("yogaName", new TableInfo.Column("yogaName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("yogaTime", new TableInfo.Column("yogaTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("karanName", new TableInfo.Column("karanName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("karanTime", new TableInfo.Column("karanTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("moonsignEntryTime", new TableInfo.Column("moonsignEntryTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("moonsign", new TableInfo.Column("moonsign", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("kaliyugVarsh", new TableInfo.Column("kaliyugVarsh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("shakaSamvata", new TableInfo.Column("shakaSamvata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("vikramSamvata", new TableInfo.Column("vikramSamvata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("gujaratiSamvata", new TableInfo.Column("gujaratiSamvata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("ayan", new TableInfo.Column("ayan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("rutu", new TableInfo.Column("rutu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.put("dinvishesh", new TableInfo.Column("dinvishesh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLanvomexInfo = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesLanvomexInfo = new HashSet<>(0);
                final TableInfo _infoLanvomexInfo = new TableInfo("LanvomexInfo", _columnsLanvomexInfo, _foreignKeysLanvomexInfo, _indicesLanvomexInfo);
                // Reads the live table's layout from the open file; for a copied-in database this
                // is where a differing column set shows up.
                final TableInfo _existingLanvomexInfo = TableInfo.read(_db, "LanvomexInfo");
                // Any difference, for example a missing dinvishesh column or tithi declared NOT
                // NULL, gives an invalid result whose message shows both layouts, and
                // RoomOpenHelper then refuses to open the database.
                if (!_infoLanvomexInfo.equals(_existingLanvomexInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "LanvomexInfo(lanvomex.common.models.LanvomexInfo).\n"
                            + " Expected:\n" + _infoLanvomexInfo + "\n"
                            + " Found:\n" + _existingLanvomexInfo);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9f1e1851d8bf577e01d03c2ee16f71a8", "6a2f919dd79be00ebcde7a0f6ff24d3f");
        // The file name comes from configuration.name, which LanvomexDatabase.get sets to NAME, so
        // that file is the one opened and validated.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Invalidation covers only LanvomexInfo; there are no shadow tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LanvomexInfo");
    }

    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread unless main-thread queries were allowed on the
        // builder.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // endTransaction in finally commits only if setTransactionSuccessful was reached;
        // otherwise the DELETE rolls back. Deleting rows keeps the AUTOINCREMENT counter, so new
        // ids continue above the old highest.
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `LanvomexInfo`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public PanchangInfoDao lanvomexInfoDao() {
        // The unsynchronized read serves the common case, and the second null check inside the
        // lock stops two threads from each building a DAO.
        if (daoInstance != null) {
            return daoInstance;
        } else {
            synchronized(this) {
                if(daoInstance == null) {
                    daoInstance = new PanchangInfoDao_Impl(this);
                }
                return daoInstance;
            }
        }
    }
}
