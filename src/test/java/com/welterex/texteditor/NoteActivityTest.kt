/*
 * Tests the notes list, which is built from the files in the "note" folder under the app's files
 * dir. start writes files named n0.html, n1.html and so on with the given byte counts, then builds
 * NoteActivity. row lays the RecyclerView out so view holders exist before a row is read. Together
 * the tests cover size and date text, returning a picked file name, deleting one note, clearing
 * all notes, an empty list, and a round trip from the main screen to the notes screen and back.
 */
package com.welterex.texteditor

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.editor.EditorViewModelFactory
import app.editor.NoteViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NoteActivityTest {
    private val dir = File(RuntimeEnvironment.getApplication().filesDir, "note")

    private fun start(vararg sizes: Int): NoteActivity {
        dir.mkdirs()
        // The files hold only zero bytes, because only their length is shown. The index i comes
        // from the order of the arguments.
        sizes.forEachIndexed { i, n -> File(dir, "n$i.html").writeBytes(ByteArray(n)) }
        return Robolectric.buildActivity(NoteActivity::class.java).setup().get()
    }

    private fun row(a: NoteActivity, i: Int): View {
        // Without a layout pass no view holders are bound, and the `!!` below would fail.
        a.mRecyclerView.layout(0, 0, 720, 1280)
        return a.mRecyclerView.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun listsEachNoteWithNameDateAndSize() {
        // 2048 bytes is 2 × 1024, shown as "2.00 KB", and 1572864 is 1.5 × 1024 × 1024, shown as
        // "1.50 MB". Sizes use binary multiples with two decimals.
        val a = start(2048, 1572864)
        // Rows are keyed by name because the test does not fix the list order.
        val rows = (0..1).map { row(a, it) }.associateBy { text(it, R.id.note_name) }
        assertEquals("2.00 KB", text(rows.getValue("n0.html"), R.id.note_size))
        assertEquals("1.50 MB", text(rows.getValue("n1.html"), R.id.note_size))
        // The date is a word, a day number, a four-digit year and hh:mm.
        assertTrue(text(rows.getValue("n0.html"), R.id.note_date).matches(Regex("\\w+ \\d+ \\d{4} \\d\\d:\\d\\d")))
    }

    @Test
    fun touchingRowReturnsItsFileName() {
        val a = start(10)
        row(a, 0).performClick()
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // The picked file's name comes back under "file_name" in a RESULT_OK result.
        assertEquals("n0.html", shadowOf(a).resultIntent.getStringExtra("file_name"))
    }

    @Test
    fun deleteControlRemovesFileAndRow() {
        val a = start(10, 20)
        // The name is read first because row 0 is not tied to a given file.
        val name = text(row(a, 0), R.id.note_name)
        row(a, 0).findViewById<View>(R.id.note_delete).performClick()
        assertFalse(File(dir, name).exists())
        assertEquals(1, a.mAdapter.itemCount)
        assertEquals(1, dir.list()!!.size)
    }

    @Test
    fun clearHistoryDeletesEveryNote() {
        val a = start(10, 20, 30)
        val menu = a.findViewById<Toolbar>(R.id.toolbar).menu
        // performIdentifierAction fires the toolbar's menu handler without opening the overflow.
        menu.performIdentifierAction(R.id.clear_history, 0)
        assertEquals(0, dir.list()!!.size)
        assertEquals(0, a.mAdapter.itemCount)
    }

    @Test
    fun notesScreenFromMainReadsTheSavedSessionAndOpensANote() {
        // escapedFrom collects exceptions thrown on any thread, so a crash in background work
        // fails the test even when the assertions inside pass.
        assertEquals(listOf<Throwable>(), escapedFrom {
            // The folder gets a "kept" note with a small HTML body before the main screen starts.
            File(dir.apply { mkdirs() }, "kept").writeText("<b>kept</b>")
            val main = startMain()
            val a = main.get()
            a.newTab("open tab")
            a.binding.actionBar.notesButton.performClick()
            main.pause()
            // Robolectric does not launch the started intent, so the notes screen is built here,
            // and main is stopped as a covered screen would be.
            val notes = Robolectric.buildActivity(NoteActivity::class.java).setup().get()
            main.stop()
            val model = ViewModelProvider(notes, EditorViewModelFactory(notes.application))[NoteViewModel::class.java]
            // This polls up to 300 times, idling the main thread and sleeping 10 ms each time,
            // until the model has loaded.
            repeat(300) { if (model.isLoaded.value != true) { idle(); Thread.sleep(10) } }
            // The saved session lists the main screen's open tab, so the notes screen sees what
            // main saved when it was paused.
            assertEquals(listOf("untitled1"), model.fragments.value!!.map { it.fileName })
            row(notes, 0).performClick()
            // The notes screen's result is handed to main for the intent main started.
            shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, shadowOf(notes).resultCode, shadowOf(notes).resultIntent)
            main.restart().resume()
            idle()
            // After restart the main screen keeps its tab and appends the picked note.
            assertEquals(listOf("untitled1", "kept"), a.model.fragments.value!!.map { it.fileName })
        })
    }

    @Test
    fun noNoteFolderGivesEmptyList() {
        val a = Robolectric.buildActivity(NoteActivity::class.java).setup().get()
        // Nothing is written to the note folder here, so the list has no items.
        assertEquals(0, a.mAdapter.itemCount)
    }
}
