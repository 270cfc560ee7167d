/*
 * Runs the single-date lookup against Room by hand. It binds the date to a pooled query and runs
 * it, then reads the first row's columns by name into a new LanvomexRecord, or returns null when
 * no row matches. The statement comes from Room's shared pool and the cursor holds database
 * resources, so both are given back in a finally block whether mapping succeeds or throws.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.data.LanvomexRecord;

public final class PanchangInfoDao_Impl implements PanchangInfoDao {
    public final RoomDatabase __db;

    public PanchangInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public LanvomexRecord findByDate(String fulldate) {
        // The ? stands where the interface's query has :fulldate; both must read the same table
        // and column.
        final String _sql = "SELECT * FROM LanvomexInfo WHERE fulldate = ? LIMIT 1";
        // Takes a statement with one bind slot from Room's pool; it is released in the finally
        // block and must not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null date binds SQL NULL; since fulldate = NULL is never true in SQL, the lookup then
        // always returns null.
        if (fulldate == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, fulldate);
        }
        // No cancellation signal is passed; the cursor must be closed below to free what it holds.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each index is found by column name, so column order in the table does not matter; a
            // missing column throws before any row is read, e.g. a table without paksh fails here
            // rather than giving a null paksha.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFulldate = CursorUtil.getColumnIndexOrThrow(_cursor, "fulldate");
            // Column names follow the entity's ColumnInfo names, not its field names: amonth fills
            // amantMonth, and nakshtraName fills nakshatra further down.
            final int _cursorIndexOfAmantMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "amonth");
            final int _cursorIndexOfPurnimantMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "pmonth");
            final int _cursorIndexOfPaksha = CursorUtil.getColumnIndexOrThrow(_cursor, "paksh");
            final int _cursorIndexOfTithi = CursorUtil.getColumnIndexOrThrow(_cursor, "tithi");
            final int _cursorIndexOfTithiSpl = CursorUtil.getColumnIndexOrThrow(_cursor, "tithiSpl");
            final int _cursorIndexOfTithiTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tithiTime");
            final int _cursorIndexOfNakshatra = CursorUtil.getColumnIndexOrThrow(_cursor, "nakshtraName");
            final int _cursorIndexOfNakshatraTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nakshtraTime");
            final int _cursorIndexOfYog = CursorUtil.getColumnIndexOrThrow(_cursor, "yogaName");
            final int _cursorIndexOfYogTime = CursorUtil.getColumnIndexOrThrow(_cursor, "yogaTime");
            final int _cursorIndexOfKaran = CursorUtil.getColumnIndexOrThrow(_cursor, "karanName");
            final int _cursorIndexOfKaranTime = CursorUtil.getColumnIndexOrThrow(_cursor, "karanTime");
            final int _cursorIndexOfMoonSignTime = CursorUtil.getColumnIndexOrThrow(_cursor, "moonsignEntryTime");
            final int _cursorIndexOfMoonSign = CursorUtil.getColumnIndexOrThrow(_cursor, "moonsign");
            final int _cursorIndexOfKaliyugYear = CursorUtil.getColumnIndexOrThrow(_cursor, "kaliyugVarsh");
            final int _cursorIndexOfShakaSamvat = CursorUtil.getColumnIndexOrThrow(_cursor, "shakaSamvata");
            final int _cursorIndexOfVikramSamvat = CursorUtil.getColumnIndexOrThrow(_cursor, "vikramSamvata");
            final int _cursorIndexOfGujaratiSamvat = CursorUtil.getColumnIndexOrThrow(_cursor, "gujaratiSamvata");
            final int _cursorIndexOfAyan = CursorUtil.getColumnIndexOrThrow(_cursor, "ayan");
            final int _cursorIndexOfRutu = CursorUtil.getColumnIndexOrThrow(_cursor, "rutu");
            final int _cursorIndexOfDinvishesh = CursorUtil.getColumnIndexOrThrow(_cursor, "dinvishesh");
            final LanvomexRecord _result;
            // LIMIT 1 leaves at most one row, so moveToFirst alone is enough; an empty result,
            // such as a date the table lacks, gives null.
            if (_cursor.moveToFirst()) {
                // getString gives null for a NULL column, matching the nullable fields.
                _result = new LanvomexRecord();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.fulldate = _cursor.getString(_cursorIndexOfFulldate);
                _result.amantMonth = _cursor.getString(_cursorIndexOfAmantMonth);
                _result.purnimantMonth = _cursor.getString(_cursorIndexOfPurnimantMonth);
                _result.paksha = _cursor.getString(_cursorIndexOfPaksha);
                _result.tithi = _cursor.getString(_cursorIndexOfTithi);
                _result.tithiSpl = _cursor.getString(_cursorIndexOfTithiSpl);
                _result.tithiTime = _cursor.getString(_cursorIndexOfTithiTime);
                _result.nakshatra = _cursor.getString(_cursorIndexOfNakshatra);
                _result.nakshatraTime = _cursor.getString(_cursorIndexOfNakshatraTime);
                _result.yog = _cursor.getString(_cursorIndexOfYog);
                _result.yogTime = _cursor.getString(_cursorIndexOfYogTime);
                _result.karan = _cursor.getString(_cursorIndexOfKaran);
                _result.karanTime = _cursor.getString(_cursorIndexOfKaranTime);
                _result.moonSignTime = _cursor.getString(_cursorIndexOfMoonSignTime);
                _result.moonSign = _cursor.getString(_cursorIndexOfMoonSign);
                _result.kaliyugYear = _cursor.getString(_cursorIndexOfKaliyugYear);
                _result.shakaSamvat = _cursor.getString(_cursorIndexOfShakaSamvat);
                _result.vikramSamvat = _cursor.getString(_cursorIndexOfVikramSamvat);
                _result.gujaratiSamvat = _cursor.getString(_cursorIndexOfGujaratiSamvat);
                _result.ayan = _cursor.getString(_cursorIndexOfAyan);
                _result.rutu = _cursor.getString(_cursorIndexOfRutu);
                _result.dinvishesh = _cursor.getString(_cursorIndexOfDinvishesh);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs on every exit, including when a column lookup throws; releasing hands the
            // statement back to the pool for reuse.
            _cursor.close();
            _statement.release();
        }
    }
}
