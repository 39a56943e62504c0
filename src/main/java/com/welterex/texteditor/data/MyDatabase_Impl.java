/*
 * Implements the abstract database on Room's machinery: it lazily builds one DAO of each kind,
 * creates and checks the schema of the history and note tables, empties them on request, and names
 * the tables for the invalidation tracker to watch. createOpenHelper wires a delegate into the
 * SQLite open helper, so table creation, schema checking and the open hook run when the underlying
 * file is opened rather than when this object is built.
 */
package com.welterex.texteditor.data;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import dao.HistoryDao;
import dao.HistoryDao_Impl;
import dao.NoteDao;
import dao.NoteDao_Impl;

public final class MyDatabase_Impl extends MyDatabase {
    /**
     * Each DAO field is volatile so the unlocked null check in its getter sees a fully built
     * object once another thread has stored it.
     */
    public volatile HistoryDao historyDao;
    public volatile NoteDao noteDao;

    @Override
    public HistoryDao getHistoryDao() {
        if (historyDao != null) {
            return historyDao;
        }
        // Locking on this database and checking again makes two threads that both passed the first
        // check still share a single HistoryDao_Impl.
        synchronized (this) {
            if (historyDao == null) {
                historyDao = new HistoryDao_Impl(this);
            }
            return historyDao;
        }
    }

    @Override
    public NoteDao getNoteDao() {
        if (noteDao != null) {
            return noteDao;
        }
        // Same double-checked pattern as the history getter, guarding the single NoteDao_Impl.
        synchronized (this) {
            if (noteDao == null) {
                noteDao = new NoteDao_Impl(this);
            }
            return noteDao;
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to the delegate is the schema version; of the two hash strings after it, the
        // first is the one written into room_master_table on creation, so a later open can tell
        // whether the stored schema matches.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // historyId is assigned by SQLite; uriString is the only nullable column, and its
                // unique index stops two rows sharing a URI, though SQLite still lets several rows
                // hold NULL there.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`historyId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uriString` TEXT, `fileName` TEXT NOT NULL, `realFileName` TEXT NOT NULL, `hasUnsavedData` INTEGER NOT NULL, `font` TEXT NOT NULL, `textSize` REAL NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_history_uriString` ON `history` (`uriString`)");
                // Notes are keyed by fileName alone, so a second note with the same name conflicts
                // with the existing one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `note` (`fileName` TEXT NOT NULL, `font` TEXT NOT NULL, `textSize` REAL NOT NULL, PRIMARY KEY(`fileName`))");
                // The master table keeps one row at a fixed id, and INSERT OR REPLACE overwrites
                // that row instead of adding another, so it always records the current schema
                // hash.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '88d13e59d5e7739f8ff360ea54b361f7')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the two entity tables are dropped; the master table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `history`");
                _db.execSQL("DROP TABLE IF EXISTS `note`");
                List<RoomDatabase.Callback> list = MyDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = MyDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(MyDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (MyDatabase_Impl.this.mCallbacks != null) {
                    int _size = MyDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(MyDatabase_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored before the tracker starts and the loop runs, so everything that follows sees
                // it set.
                MyDatabase_Impl.this.mDatabase = _db;
                // Starting the invalidation tracker here lets it watch the tables named in
                // createInvalidationTracker before any registered callback's onOpen runs.
                MyDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (MyDatabase_Impl.this.mCallbacks != null) {
                    int _size = MyDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        MyDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Sync triggers for full-text-search tables are dropped before any migration step
                // runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected shape of each table is rebuilt column by column and compared with
                // what TableInfo reads from the file; the first mismatch returns a failure naming
                // the entity with both shapes, and success is returned only when both tables
                // match. The integer after the not-null flag is the column's position in the
                // primary key, 0 meaning it is not part of it.
                HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<>(7);
                _columnsHistory.put("historyId", new TableInfo.Column("historyId", "INTEGER", true, 1, null, 1));
                _columnsHistory.put("uriString", new TableInfo.Column("uriString", "TEXT", false, 0, null, 1));
                _columnsHistory.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, 1));
                _columnsHistory.put("realFileName", new TableInfo.Column("realFileName", "TEXT", true, 0, null, 1));
                _columnsHistory.put("hasUnsavedData", new TableInfo.Column("hasUnsavedData", "INTEGER", true, 0, null, 1));
                _columnsHistory.put("font", new TableInfo.Column("font", "TEXT", true, 0, null, 1));
                _columnsHistory.put("textSize", new TableInfo.Column("textSize", "REAL", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesHistory = new HashSet<>(1);
                // The expected index must match the one made in createAllTables by name,
                // uniqueness, column and ascending order, or validation of history fails.
                _indicesHistory.add(new TableInfo.Index("index_history_uriString", true, Arrays.asList("uriString"), Arrays.asList("ASC")));
                TableInfo _infoHistory = new TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
                TableInfo _existingHistory = TableInfo.read(_db, "history");
                if (!_infoHistory.equals(_existingHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "history(com.welterex.texteditor.data.History).\n Expected:\n" + _infoHistory + "\n Found:\n" + _existingHistory);
                }
                HashMap<String, TableInfo.Column> _columnsNote = new HashMap<>(3);
                _columnsNote.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 1, null, 1));
                _columnsNote.put("font", new TableInfo.Column("font", "TEXT", true, 0, null, 1));
                _columnsNote.put("textSize", new TableInfo.Column("textSize", "REAL", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysNote = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesNote = new HashSet<>(0);
                TableInfo _infoNote = new TableInfo("note", _columnsNote, _foreignKeysNote, _indicesNote);
                TableInfo _existingNote = TableInfo.read(_db, "note");
                if (!_infoNote.equals(_existingNote)) {
                    return new RoomOpenHelper.ValidationResult(false, "note(com.welterex.texteditor.data.Note).\n Expected:\n" + _infoNote + "\n Found:\n" + _existingNote);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "88d13e59d5e7739f8ff360ea54b361f7", "092d608c09a760a3972bcb2b2919d11c");
        // The configuration's helper factory builds the real SQLite helper, using the configured
        // file name and the callback above to drive creation, opening and validation.
        Context context = configuration.context;
        String name = configuration.name;
        // A missing context is rejected before the factory is ever called.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build());
    }

    @Override
    public void clearAllTables() {
        // Deleting, checkpointing and vacuuming are blocking disk work, so a call on the main
        // thread is refused.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes run in one transaction, so either both tables are emptied or, if a
            // statement throws, neither change is kept.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `history`");
            _db.execSQL("DELETE FROM `note`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, the write-ahead log is checkpointed and the file
            // vacuumed to reclaim freed pages; VACUUM is skipped while an outer transaction is
            // still open because SQLite cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // With no shadow tables or views, only the two table names are given to the tracker to
        // watch for changes.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "history", "note");
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO maps to an empty list, meaning neither needs a type converter.
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(HistoryDao.class, Collections.emptyList());
        _typeConvertersMap.put(NoteDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are declared, so an empty list is returned and any version
        // change must come from elsewhere.
        return Arrays.asList(new Migration[0]);
    }
}
