// Stand-in for the measurement SDK's database helper: the SQLite database, a single-long query and the owning service.
package measurement;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseHelper {
    private final SQLiteDatabase database;
    public final Object service;

    public DatabaseHelper(SQLiteDatabase database, Object service) {
        this.database = database;
        this.service = service;
    }

    public SQLiteDatabase openDatabase() {
        return database;
    }

    /** The first column of the first row, or defaultValue when there is none. */
    public long queryLong(String sql, String[] args, long defaultValue) {
        try (Cursor c = database.rawQuery(sql, args)) {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : defaultValue;
        }
    }
}
