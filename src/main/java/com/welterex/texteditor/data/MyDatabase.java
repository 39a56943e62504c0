package com.welterex.texteditor.data;

import app.callbacks.m_2;

import dao.HistoryDao;
import dao.SpanRemover;

public abstract class MyDatabase extends m_2 {
    public static final Companion companion = new Companion(null);
    /**
     * Volatile so a value written by one thread is visible to others without taking a lock.
     */
    public static volatile MyDatabase instance;

    public abstract HistoryDao getHistoryDao();

    public abstract SpanRemover getNoteDao();

    public static final class Companion {
        public /* synthetic */ Companion(y0.c_2 defaultConstructorMarker) {

        }
    }
}
