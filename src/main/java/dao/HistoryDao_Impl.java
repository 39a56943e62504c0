/*
 * Implements HistoryDao on a Room database; each method first asserts it is not running inside a
 * suspending transaction. The insert and delete statements are built once in the constructor and
 * reused: insert and deleteAll run inside a transaction that commits only when no exception
 * escapes, and getAll maps a cursor row by row into HistoryEntry objects in historyId order.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import database.HistoryEntry;

public final class HistoryDao_Impl implements HistoryDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<HistoryEntry> __insertionAdapterOfHistoryEntry;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public HistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHistoryEntry = new EntityInsertionAdapter<HistoryEntry>(__db) {
            @Override
            protected String createQuery() {
                // An id of 0 becomes NULL, so SQLite assigns the next one.
                return "INSERT OR REPLACE INTO `history` (`historyId`,`uriString`,`fileName`,`realFileName`,`hasUnsavedData`,`font`,`textSize`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            // Parameters bind in the column order of the insert; only uriString may be NULL, and
            // isNote goes into hasUnsavedData as 1 or 0. Example: id 0 binds 0, which nullif makes
            // NULL so SQLite assigns a new id. With the unique index on uriString, OR REPLACE
            // removes an older row for the same URI, while notes bind NULL, and SQLite never
            // counts NULLs as duplicates under a unique index.
            @Override
            protected void bind(SupportSQLiteStatement stmt, HistoryEntry value) {
                stmt.bindLong(1, value.getId());
                if (value.getUri() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUri());
                }
                stmt.bindString(3, value.getFileName());
                stmt.bindString(4, value.getStoredName());
                stmt.bindLong(5, value.isNote() ? 1 : 0);
                stmt.bindString(6, value.getFont());
                stmt.bindDouble(7, value.getTextSize());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM history";
            }
        };
    }

    @Override
    public void insert(HistoryEntry entry) {
        __db.assertNotSuspendingTransaction();
        // setTransactionSuccessful is reached only if insert returns; otherwise endTransaction
        // rolls the insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfHistoryEntry.insert(entry);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally, so it
        // is returned even when the delete throws.
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<HistoryEntry> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM history ORDER BY historyId", 0);
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once; a missing column throws before any row
            // is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyId");
            int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uriString");
            int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfStoredName = CursorUtil.getColumnIndexOrThrow(_cursor, "realFileName");
            int _cursorIndexOfIsNote = CursorUtil.getColumnIndexOrThrow(_cursor, "hasUnsavedData");
            int _cursorIndexOfFont = CursorUtil.getColumnIndexOrThrow(_cursor, "font");
            int _cursorIndexOfTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "textSize");
            List<HistoryEntry> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _uri = _cursor.isNull(_cursorIndexOfUri) ? null : _cursor.getString(_cursorIndexOfUri);
                // Arguments follow the HistoryEntry constructor order rather than the column
                // order; any nonzero hasUnsavedData reads as true.
                _result.add(new HistoryEntry(
                        _cursor.getLong(_cursorIndexOfId),
                        _uri,
                        _cursor.getFloat(_cursorIndexOfTextSize),
                        _cursor.getString(_cursorIndexOfFileName),
                        _cursor.getString(_cursorIndexOfStoredName),
                        _cursor.getString(_cursorIndexOfFont),
                        _cursor.getInt(_cursorIndexOfIsNote) != 0));
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query happen even when a row fails to map.
            _cursor.close();
            _statement.release();
        }
    }
}
