/*
 * Implements NoteDao on a Room database: insert writes one row through an insert statement built
 * once in the constructor, inside a transaction that commits only when no exception escapes, and
 * getAll reads every row into Note objects.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import database.Note;

/**
 * The note DAO (NoteDao) on the app's database.
 */
public final class NoteDao_Impl implements NoteDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Note> __insertionAdapterOfNote;

    public NoteDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNote = new EntityInsertionAdapter<Note>(__db) {
            @Override
            protected String createQuery() {
                // OR REPLACE makes an insert that breaks a key or unique constraint replace the
                // existing row rather than fail.
                return "INSERT OR REPLACE INTO `note` (`fileName`,`font`,`textSize`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Note value) {
                stmt.bindString(1, value.getFileName());
                stmt.bindString(2, value.getFont());
                // The float text size is bound as a double and read back with getFloat.
                stmt.bindDouble(3, value.getTextSize());
            }
        };
    }

    @Override
    public void insert(Note note) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfNote.insert(note);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Note> getAll() {
        // The query has no ORDER BY, so rows come back in whatever order SQLite returns them.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM note", 0);
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name before the loop; a missing column throws
            // before any row is read, and finally still closes the cursor.
            int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfFont = CursorUtil.getColumnIndexOrThrow(_cursor, "font");
            int _cursorIndexOfTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "textSize");
            List<Note> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new Note(
                        _cursor.getString(_cursorIndexOfFileName),
                        _cursor.getString(_cursorIndexOfFont),
                        _cursor.getFloat(_cursorIndexOfTextSize)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
