/*
 * Declares the Room database of the app with abstract accessors for the history and note DAOs, and
 * hands out one shared instance that is built lazily under a lock on the class, using the
 * application context so the database does not hold on to a shorter-lived context.
 */
package com.welterex.texteditor.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.HistoryDao;
import dao.NoteDao;

public abstract class MyDatabase extends RoomDatabase {
    public static final Companion companion = new Companion(null);
    public static volatile MyDatabase instance;

    public abstract HistoryDao getHistoryDao();

    public abstract NoteDao getNoteDao();

    /**
     * The one database of the app, built on first use.
     */
    public static MyDatabase getInstance(Context context) {
        // Reading the volatile field once into a local lets the common path return without taking
        // the lock; the second check inside the lock stops two racing threads from each building a
        // database.
        MyDatabase db = instance;
        if (db != null) {
            return db;
        }
        synchronized (MyDatabase.class) {
            if (instance == null) {
                instance = Room.databaseBuilder(context.getApplicationContext(), MyDatabase.class, "note_database").build();
            }
            return instance;
        }
    }

    public static final class Companion {
        public /* synthetic */ Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {

        }
    }
}
