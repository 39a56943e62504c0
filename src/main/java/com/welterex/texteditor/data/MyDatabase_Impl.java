package com.welterex.texteditor.data;

import android.content.Context;

import app.callbacks.i_2;
import app.callbacks.m_2;
import app.callbacks.n_2;

import f1.d_2;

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
import dao.NoteFragment;
import dao.SpanRemover;

public final class MyDatabase_Impl extends MyDatabase {
    public volatile HistoryDao historyDao;
    public volatile SpanRemover noteDao;

    @Override
    public HistoryDao getHistoryDao() {
        // Unlocked fast path. The volatile field and the second check under the lock make
        // concurrent callers share one instance.
        if (historyDao != null) {
            return historyDao;
        }
        synchronized (this) {
            if (historyDao == null) {
                historyDao = new HistoryDao_Impl(this);
            }
            return historyDao;
        }
    }

    @Override
    public SpanRemover getNoteDao() {
        // Same double-checked pattern as getHistoryDao, using the same lock on this.
        if (noteDao != null) {
            return noteDao;
        }
        synchronized (this) {
            if (noteDao == null) {
                noteDao = new NoteFragment(this);
            }
            return noteDao;
        }
    }

    @Override
    public g1.c_2 d(d1.c_2 configuration) {
        // The first hash below must stay identical to the one inserted into room_master_table in
        // the create step. Change both together whenever the tables change.
        n_2 _openCallback = new n_2(configuration, new n_2.a_2(1) {
            @Override
            public void a(g1.b_2 _db) {
                _db.h("CREATE TABLE IF NOT EXISTS `history` (`historyId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uriString` TEXT, `fileName` TEXT NOT NULL, `realFileName` TEXT NOT NULL, `hasUnsavedData` INTEGER NOT NULL, `font` TEXT NOT NULL, `textSize` REAL NOT NULL)");
                // uriString is nullable, so SQLite lets many rows hold NULL here, but each
                // non-null URI may appear only once.
                _db.h("CREATE UNIQUE INDEX IF NOT EXISTS `index_history_uriString` ON `history` (`uriString`)");
                // fileName is the primary key, so the note table holds one row per file name.
                _db.h("CREATE TABLE IF NOT EXISTS `note` (`fileName` TEXT NOT NULL, `font` TEXT NOT NULL, `textSize` REAL NOT NULL, PRIMARY KEY(`fileName`))");
                _db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '88d13e59d5e7739f8ff360ea54b361f7')");
            }

            @Override
            public void b(g1.b_2 _db) {
                // Both tables are dropped, so all their rows are lost. The loop below only checks
                // each registered entry for null and invokes none of them.
                _db.h("DROP TABLE IF EXISTS `history`");
                _db.h("DROP TABLE IF EXISTS `note`");
                List<m_2.b_2> list = MyDatabase_Impl.this.f;
                if (list != null) {
                    int size = MyDatabase_Impl.this.f.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(MyDatabase_Impl.this.f.get(i));
                    }
                }
            }

            @Override
            public void c(g1.b_2 _db) {
                if (MyDatabase_Impl.this.f != null) {
                    int _size = MyDatabase_Impl.this.f.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(MyDatabase_Impl.this.f.get(_i));
                    }
                }
            }

            @Override
            public void d(g1.b_2 _db) {
                // The handle is stored before k and the loop run, so everything that follows sees
                // it set.
                MyDatabase_Impl.this.a = _db;
                MyDatabase_Impl.this.k(_db);
                if (MyDatabase_Impl.this.f != null) {
                    int _size = MyDatabase_Impl.this.f.size();
                    for (int _i = 0; _i < _size; _i++) {
                        MyDatabase_Impl.this.f.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void e(g1.b_2 _db) {
            }

            @Override
            public void f(g1.b_2 _db) {
                f1.c_2.a(_db);
            }

            @Override
            public n_2.b_2 g(g1.b_2 _db) {
                // This must mirror the CREATE statements exactly. The boolean follows NOT NULL and
                // the number is the primary-key position: historyId is true, 1 and uriString is
                // false, 0. Any difference fails the check.
                HashMap<String, d_2.a_2> _columnsHistory = new HashMap<>(7);
                _columnsHistory.put("historyId", new d_2.a_2("historyId", "INTEGER", true, 1, null, 1));
                _columnsHistory.put("uriString", new d_2.a_2("uriString", "TEXT", false, 0, null, 1));
                _columnsHistory.put("fileName", new d_2.a_2("fileName", "TEXT", true, 0, null, 1));
                _columnsHistory.put("realFileName", new d_2.a_2("realFileName", "TEXT", true, 0, null, 1));
                _columnsHistory.put("hasUnsavedData", new d_2.a_2("hasUnsavedData", "INTEGER", true, 0, null, 1));
                _columnsHistory.put("font", new d_2.a_2("font", "TEXT", true, 0, null, 1));
                _columnsHistory.put("textSize", new d_2.a_2("textSize", "REAL", true, 0, null, 1));
                HashSet<d_2.b_2> _foreignKeysHistory = new HashSet<>(0);
                HashSet<d_2.d_3> _indicesHistory = new HashSet<>(1);
                _indicesHistory.add(new d_2.d_3("index_history_uriString", true, Arrays.asList("uriString"), Arrays.asList("ASC")));
                d_2 _infoHistory = new d_2("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
                d_2 _existingHistory = d_2.a(_db, "history");
                // Returns at the first table that differs, so note is not checked in that case.
                // The message carries both the expected and the found shape.
                if (!_infoHistory.equals(_existingHistory)) {
                    return new n_2.b_2(false, "history(com.welterex.texteditor.data.History).\n Expected:\n" + _infoHistory + "\n Found:\n" + _existingHistory);
                }
                HashMap<String, d_2.a_2> _columnsNote = new HashMap<>(3);
                _columnsNote.put("fileName", new d_2.a_2("fileName", "TEXT", true, 1, null, 1));
                _columnsNote.put("font", new d_2.a_2("font", "TEXT", true, 0, null, 1));
                _columnsNote.put("textSize", new d_2.a_2("textSize", "REAL", true, 0, null, 1));
                HashSet<d_2.b_2> _foreignKeysNote = new HashSet<>(0);
                HashSet<d_2.d_3> _indicesNote = new HashSet<>(0);
                d_2 _infoNote = new d_2("note", _columnsNote, _foreignKeysNote, _indicesNote);
                d_2 _existingNote = d_2.a(_db, "note");
                if (!_infoNote.equals(_existingNote)) {
                    return new n_2.b_2(false, "note(com.welterex.texteditor.data.Note).\n Expected:\n" + _infoNote + "\n Found:\n" + _existingNote);
                }
                // Both tables match the expected shape.
                return new n_2.b_2(true, null);
            }
        }, "88d13e59d5e7739f8ff360ea54b361f7", "092d608c09a760a3972bcb2b2919d11c");
        Context context = configuration.b;
        String name = configuration.c;
        // Without a context, the configuration is rejected before anything is created.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return configuration.a.a(new g1.c_2.b_2(context, name, _openCallback, false));
    }

    @Override
    public i_2 c() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Lists both tables created above, with no shadow tables or views.
        return new i_2(this, _shadowTablesMap, _viewTables, "history", "note");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> g() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Neither DAO declares type converters, so each maps to an empty list.
        _typeConvertersMap.put(HistoryDao.class, Collections.emptyList());
        _typeConvertersMap.put(SpanRemover.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends e1.a_2>> f() {
        return new HashSet<>();
    }

    @Override
    public List<e1.b_2> e(Map<Class<? extends e1.a_2>, e1.a_2> autoMigrationSpecs) {
        return Arrays.asList(new e1.b_2[0]);
    }
}
