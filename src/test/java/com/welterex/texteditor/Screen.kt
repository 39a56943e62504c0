package com.welterex.texteditor

import android.os.Looper
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import app.editor.EditorFragment
import com.welterex.texteditor.data.MyDatabase
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Starts the main screen as a user finds it (the review prompt already answered). */
fun startMain(reviewDone: Boolean = true): ActivityController<MainActivity> {
    MyDatabase.instance?.close()
    MyDatabase.instance = null
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .edit().putBoolean("is_review_done", reviewDone).commit()
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity = controller.get()
    repeat(300) {
        idle()
        if (activity.model.isLoaded.value == true) return controller
        Thread.sleep(10)
    }
    return controller
}

/** Runs block and gives back what reached a thread's uncaught-exception handler meanwhile. */
fun escapedFrom(block: () -> Unit): List<Throwable> {
    val escaped = mutableListOf<Throwable>()
    val handler = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(escaped) { escaped.add(e) } }
    try {
        block()
        Thread.sleep(100)
    } finally {
        Thread.setDefaultUncaughtExceptionHandler(handler)
    }
    return synchronized(escaped) { escaped.toList() }
}

/** Runs what the main thread has queued, frames included. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

val MainActivity.current get() = adapter.fragments[binding.tabLayout.selectedTabPosition] as EditorFragment

/** A new tab from the action bar's new-file button, holding text, with start..end selected. */
fun MainActivity.newTab(text: String = "", start: Int = 0, end: Int = start): EditorFragment {
    binding.actionBar.newFileButton.performClick()
    idle()
    val fragment = current
    fragment.editText.setText(text)
    fragment.editText.requestFocus()
    fragment.editText.setSelection(start, end)
    return fragment
}
