/*
 * Exercises MainActivity's document handling under Robolectric: numbering new tabs, opening picked
 * documents, saving to storage or as notes, renaming, reloading, closing and restoring tabs on a
 * new start. Notes are files under files/note, and the test also checks for the matching note rows
 * read through NoteDao. Storage documents are cache files reached by Uri. Helpers act for the
 * user: menu picks a toolbar item, answer returns a result to the last started activity, and
 * dialog fills and confirms the latest AlertDialog.
 */
package com.welterex.texteditor

import android.app.Activity.RESULT_OK
import android.content.ClipData
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.editor.ToolbarMenuListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DocumentsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notes = File(app.filesDir, "note").apply { mkdirs() }
    /**
     * Granted in the tests that open documents and echoed in the permission result, where each 0
     * is PackageManager.PERMISSION_GRANTED.
     */
    private val storage = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

    /** A stream stands in: Robolectric can't open a file Uri for writing on this JVM. */
    private fun doc(name: String, text: String? = null) = File(app.cacheDir, name).also { file ->
        text?.let { file.writeText(it) }
        // Writes the app makes to this file Uri land in the real cache file, so readText later
        // sees what was saved.
        shadowOf(app.contentResolver).registerOutputStreamSupplier(Uri.fromFile(file)) { file.outputStream() }
    }

    /**
     * Calls the listener directly with a bare RoboMenuItem that carries only the id.
     */
    private fun MainActivity.menu(id: Int) = ToolbarMenuListener(this).onMenuItemClick(RoboMenuItem(id)).also { idle() }
    private fun MainActivity.names() = model.fragments.value!!.map { it.fileName }
    /**
     * The query runs on Dispatchers.IO while the test waits for its rows, in line with the
     * repository's rule that DAO calls run off the main thread.
     */
    private fun MainActivity.noteRows() = runBlocking(Dispatchers.IO) { model.repository.noteDao.getAll() }.map { it.fileName }
    private fun MainActivity.title() = binding.tabLayout.getTabAt(0)!!.text

    /**
     * nextStartedActivity takes the oldest started intent off Robolectric's queue. Each answer
     * therefore uses up one launch, and answers must follow launch order.
     */
    private fun MainActivity.answer(data: Intent) = shadowOf(this).receiveResult(shadowOf(this).nextStartedActivity, RESULT_OK, data).also { idle() }

    /**
     * The notes screen's result names the note under "file_name".
     */
    private fun MainActivity.openNote(name: String) = binding.actionBar.notesButton.performClick().also { answer(Intent().putExtra("file_name", name)) }

    /**
     * With name null the field is left as it is, and button defaults to positive, so dialog()
     * alone just confirms.
     */
    private fun dialog(name: String? = null, button: Int = BUTTON_POSITIVE) = (ShadowDialog.getLatestDialog() as AlertDialog).run {
        name?.let { findViewById<EditText>(R.id.file_name)!!.setText(it) }
        getButton(button).performClick()
        idle()
    }

    private fun until(done: () -> Boolean) {
        // Polls up to 300 times, 10 ms apart (about 3 s). The final assertTrue fails the test if
        // the condition never held.
        repeat(300) { if (done()) return; idle(); Thread.sleep(10) }
        assertTrue(done())
    }

    /** Texts under style spans (bold alone here). */
    private fun bold(text: Spanned) = text.getSpans(0, text.length, StyleSpan::class.java).map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }

    @Test
    fun newFileTakesFirstNumberFreeAmongNotesAndTabs() {
        // untitled1 and untitled3 are taken by notes, so the four new tabs take 2, 4, 5 and 6. A
        // number is used only when neither a note file nor an open tab has it.
        File(notes, "untitled1").createNewFile()
        File(notes, "untitled3").createNewFile()
        val a = startMain().get()
        a.binding.actionBar.newFileButton.performClick()
        a.binding.actionBar.newFileButton.performClick()
        // The toolbar's new file item goes through the same numbering as the button.
        a.menu(R.id.new_file)
        a.binding.actionBar.newFileButton.performClick()
        idle()
        assertEquals(listOf("untitled2", "untitled4", "untitled5", "untitled6"), a.names())
    }

    @Test
    fun openAsksForStorageThenOpensEachPickedDocumentAsItsKind() {
        val a = startMain().get()
        a.binding.actionBar.openButton.performClick()
        shadowOf(app).grantPermissions(*storage)
        a.answer(Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", storage)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(0, 0)))
        // Two Uris arrive through clipData. The .html file is parsed, so <b> becomes a bold span,
        // while the .txt file keeps its tags as plain characters.
        val clip = ClipData.newRawUri("", Uri.fromFile(doc("a.html", "<b>bold</b> text")))
        clip.addItem(ClipData.Item(Uri.fromFile(doc("b.txt", "<b>plain</b>"))))
        a.answer(Intent().apply { clipData = clip })
        assertEquals(listOf("a.html", "b.txt"), a.names())
        val (html, text) = a.model.fragments.value!!.map { it.spanned }
        assertEquals("bold text", html.toString())
        assertEquals(listOf("bold"), bold(html))
        assertEquals("<b>plain</b>", text.toString())
    }

    @Test
    fun saveInStorageBindsTabToNewDocumentAndSaveWritesIt() {
        val a = startMain().get()
        a.newTab("hello world", 0, 5)
        a.binding.formatBar.boldButton.performClick()
        a.menu(R.id.saveInStorage)
        val file = doc("doc.html").also { a.answer(Intent().setData(Uri.fromFile(it))) }
        assertEquals("doc.html", a.title())
        a.current.editText.append("!")
        a.menu(R.id.save)
        // The saved markup bolds only hello and includes the ! appended later, so save writes the
        // tab's current text to the bound document.
        assertTrue(file.readText().contains("<b>hello</b> world!"))
        a.model.plainText = true
        // With plainText set, the same document is overwritten with tagless text.
        a.menu(R.id.save)
        assertEquals("hello world!", file.readText())
    }

    @Test
    fun saveAsNoteWritesFileAndRowAndAsksAgainForTakenName() {
        val a = startMain().get()
        a.newTab("my note", 0, 2)
        a.binding.formatBar.boldButton.performClick()
        a.menu(R.id.save_as_note)
        dialog("first")
        // Polled rather than checked once, because both the file and the row must appear.
        until { File(notes, "first").readText().contains("<b>my</b> note") && "first" in a.noteRows() }
        a.menu(R.id.save_as_note)
        // The taken name is refused with the toast, and the next dialog call answers the following
        // prompt with second.
        dialog("first")
        assertEquals(app.getString(R.string.file_already_exits), ShadowToast.getTextOfLatestToast())
        dialog("second")
        assertTrue(File(notes, "second").readText().contains("<b>my</b> note"))
        assertEquals("second", a.title())
        until { "second" in a.noteRows() }
    }

    @Test
    fun saveAsNoteAskedAgainWritesNothingOverATakenName() {
        File(notes, "taken").writeText("kept")
        val a = startMain().get()
        a.newTab("mine")
        a.menu(R.id.save_as_note)
        dialog("taken")
        // Both answers with taken are refused, and the existing file keeps its text throughout.
        dialog("taken")
        assertEquals("kept", File(notes, "taken").readText())
        dialog("free")
        assertTrue(File(notes, "free").readText().contains("mine"))
    }

    @Test
    fun renameGivesNoteFileAndRowTheNewName() {
        File(notes, "old").writeText("<b>kept</b>")
        val a = startMain().get()
        a.openNote("old")
        a.menu(R.id.rename)
        dialog("new")
        until { !File(notes, "old").exists() && "new" in a.noteRows() }
        assertEquals("<b>kept</b>", File(notes, "new").readText())
        assertEquals("new", a.title())
        // the same name again keeps the note, and another note's name is refused
        a.current.editText.append("!")
        a.menu(R.id.rename)
        dialog("new")
        // The wait accepts the file as missing or as already holding the !. The sleep then gives
        // any pending write time before the firm check below.
        until { File(notes, "new").let { !it.exists() || "!" in it.readText() } }
        Thread.sleep(100)
        assertTrue("!" in File(notes, "new").readText())
        File(notes, "other").writeText("other's")
        a.menu(R.id.rename)
        dialog("other")
        assertEquals(app.getString(R.string.file_already_exits), ShadowToast.getTextOfLatestToast())
        assertEquals("other's", File(notes, "other").readText())
        assertEquals("new", a.title())
    }

    /** Test-only: the part of a documents provider the app uses, recording the rename call; a renamed document gets a new uri. */
    class Docs : ContentProvider() {
        var got: List<Any?>? = null
        override fun call(m: String, a: String?, e: Bundle?) = Bundle().apply { putParcelable("uri", Uri.parse("content://docs/" + e!!.get("_display_name"))) }
            .also { got = listOf(m, e!!.get("uri"), e.get("_display_name")) }
        override fun openFile(uri: Uri, mode: String) = ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
        /**
         * Every query answers one row whose display name is the Uri's last segment, which is what
         * the tab title shows.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(u.lastPathSegment)) }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun renameGivesDocumentTheNewNameThroughItsProvider() {
        val docs = Robolectric.setupContentProvider(Docs::class.java, "docs")
        doc("d.txt", "")
        val uri = Uri.parse("content://docs/d.txt")
        val a = startMain().get().apply { openUri(uri) }
        a.menu(R.id.rename)
        dialog("e.txt")
        // The app asks the provider for android:renameDocument, passing the old Uri and the new
        // display name in the extras.
        assertEquals(listOf("android:renameDocument", uri, "e.txt"), docs.got)
        assertEquals("e.txt", a.title())
        assertEquals(Uri.parse("content://docs/e.txt"), a.current.uri)
    }

    @Test
    fun reloadAndRefreshReadTheTabAgain() {
        File(notes, "n").writeText("<b>note</b>")
        val file = doc("d.html", "<b>doc</b>")
        val a = startMain().get()
        a.openNote("n")
        a.current.editText.setText("changed")
        a.menu(R.id.reload)
        // The unsaved change is dropped, and the note file's bold text is read again.
        assertEquals(listOf("note"), bold(a.current.spanned))
        shadowOf(app).grantPermissions(*storage)
        a.menu(R.id.open)
        // The opened document becomes the current tab, so the next reloads read it.
        a.answer(Intent().setData(Uri.fromFile(file)))
        file.writeText("<b>new</b>")
        a.menu(R.id.reload)
        assertEquals(listOf("new"), bold(a.current.spanned))
        file.writeText("<b>newer</b>")
        a.menu(R.id.refresh)
        assertEquals(listOf("newer"), bold(a.current.spanned))
        // Reload and refresh replace content in place, so only the note tab and the document tab
        // exist.
        assertEquals(2, a.names().size)
    }

    @Test
    fun reloadAndRefreshLeaveANeverSavedTabAsIs() {
        val a = startMain().get()
        a.newTab("draft")
        a.menu(R.id.reload)
        a.menu(R.id.refresh)
        // A tab that was never saved has nothing to read back, so both items leave its text alone.
        assertEquals("draft", a.current.spanned.toString())
    }

    @Test
    fun closeAsksFirstOnlyForChangedTab() {
        val a = startMain().get()
        a.newTab("discarded")
        a.menu(R.id.close)
        dialog(button = BUTTON_NEGATIVE)
        a.newTab("saved")
        a.menu(R.id.close)
        dialog()
        // The discarded tab left no file behind, so confirming the second close saved "saved" as
        // note untitled1.
        assertEquals("saved", File(notes, "untitled1").readText())
        a.binding.actionBar.newFileButton.performClick()
        // A fresh, unchanged tab closes without a dialog, leaving no tabs.
        a.menu(R.id.close)
        assertEquals(0, a.binding.tabLayout.tabCount)
    }

    @Test
    fun leavingSavesTabsThatANewStartRestores() {
        val first = startMain()
        val a = first.get()
        val note = a.newTab("styled note", 0, 6)
        a.binding.formatBar.boldButton.performClick()
        note.setFont("serif")
        note.setFontSize(24f)
        a.newTab("plain")
        // Pausing, stopping and destroying the first activity is what must persist the session.
        // The second start then restores both tabs with their text, bold span, font and size.
        first.pause().stop().destroy()
        val b = startMain().get()
        assertEquals(listOf("untitled1", "untitled2"), b.names())
        val restored = b.model.fragments.value!![0]
        assertEquals("styled note", restored.spanned.toString())
        assertEquals(listOf("styled"), bold(restored.spanned))
        assertEquals("serif", restored.font)
        // 0.01 allows for float rounding in the restored size.
        assertEquals(24f, restored.getTextSize(b), 0.01f)
    }

    @Test
    fun aSessionWhoseStoredTextIsGoneStartsWithoutItsTabs() {
        val first = startMain()
        first.get().newTab("lost")
        first.pause().stop().destroy()
        // Deletes only plain files directly in filesDir, so the note folder stays but the stored
        // text is gone. The new start, run inside escapedFrom, must yield no throwables and no tab
        // names.
        app.filesDir.listFiles { file -> file.isFile }!!.forEach { it.delete() }
        assertEquals(listOf<Throwable>(), escapedFrom { assertEquals(listOf<String>(), startMain().get().names()) })
    }
}
