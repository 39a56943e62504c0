/*
 * Each screen is pictured only after the main looper has run for a second. start first adds a tab
 * with the new file button, types text into it and saves it, so the main screen is drawn with
 * content.
 */
package com.welterex.texteditor

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start under Robolectric: the launcher activity, then the notes and settings screens,
 * each through an activity controller, pictured into target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    /**
     * Resolved against the working directory and created when the instance is built, so picture
     * writes without checking for the folder.
     */
    private val folder = File("target/screens").absoluteFile.also { it.mkdirs() }

    private fun picture(activity: Activity, name: String) {
        // Idling first lets pending layout run. createBitmap rejects a zero width or height, which
        // an unlaid view would give.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(folder, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun start() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.binding.actionBar.newFileButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The second idle comes after the click, before fragments[0] is read.
        val tab = main.adapter.fragments[0] as app.editor.EditorFragment
        tab.editText.setText("A first note, written on the main screen.")
        main.saveFragment(tab, tab.uri, false)
        picture(main, "main")
        picture(Robolectric.buildActivity(NoteActivity::class.java).setup().get(), "notes")
        picture(Robolectric.buildActivity(SettingsActivity::class.java).setup().get(), "settings")
        println("Screens written to $folder")
    }
}
