/*
 * Robolectric tests of the editor's main activity. They cover tab titles with their unsaved mark,
 * the toolbar title and bold button following the selected tab, closing tabs, the clipboard items,
 * print, share, the favourite tab action and selection mode. Each test starts the activity with
 * startMain() and drives it through toolbar menu items, button clicks and the fragments' LiveData
 * flags, calling idle() before reading results that follow a menu click or a tab selection. Only
 * the print test swaps in the two shadows above. With them a page load reports success at once,
 * and a print job keeps whatever state the test writes into its info.
 */
package com.welterex.texteditor

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintJobId
import android.print.PrintJobInfo
import android.print.PrintManager
import android.view.View
import android.webkit.WebView
import androidx.preference.PreferenceManager
import app.editor.TabTitleObserver
import app.editor.ToolbarMenuListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** Stands for a WebView that finishes loading its page. */
@Implements(WebView::class)
class LoadingWebView : ShadowWebView() {
    /**
     * The success callbacks fire before the real shadow records the data, so the page counts as
     * loaded as soon as it is handed over, with no asynchronous load to wait for.
     */
    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        performSuccessfulPageLoadClientCallbacks()
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }
}

/** Stands for the print service: a job starts queued. */
@Implements(PrintManager::class)
class QueuingPrintManager {
    /**
     * Robolectric injects the PrintManager this shadow stands for, and print() hands it to each
     * job it builds.
     */
    @RealObject lateinit var manager: PrintManager

    /**
     * The adapter and attributes are ignored: no layout or write runs, and the job only carries
     * the name as its label.
     */
    @Implementation
    fun print(name: String, adapter: PrintDocumentAdapter?, attributes: PrintAttributes?): PrintJob {
        val info = PrintJobInfo().apply { label = name; state = PrintJobInfo.STATE_QUEUED }
        // PrintJob has no public constructor, so reflection calls the one taking the job's info
        // and its manager.
        return ReflectionHelpers.callConstructor(PrintJob::class.java,
            ClassParameter.from(PrintJobInfo::class.java, info), ClassParameter.from(PrintManager::class.java, manager))
    }

    /** No news from the service: a job keeps the info it has. */
    @Implementation
    fun getPrintJobInfo(id: PrintJobId?): PrintJobInfo? = null
}

@RunWith(RobolectricTestRunner::class)
class TabsTest {
    /**
     * Clicks the item of that id through a fresh ToolbarMenuListener and a RoboMenuItem rather
     * than a real menu, then calls idle() before the caller checks anything.
     */
    private fun menu(a: MainActivity, id: Int) {
        ToolbarMenuListener(a).onMenuItemClick(RoboMenuItem(id))
        idle()
    }

    /**
     * A null background makes the let give null, which never equals the resource id, so such a
     * view counts as off; the tests read a round background as a button's on state.
     */
    private fun roundButton(view: View) = view.background?.let { shadowOf(it).createdFromResId } == R.drawable.round_btn

    @Test
    fun tabsShowTheirNameFormatAndUnsavedMark() {
        val a = startMain().get()
        val first = a.newTab("one")
        a.binding.formatBar.boldButton.performClick()
        // Save runs after the bold click, so tab one is expected without its mark while tab two,
        // made next, shows one.
        menu(a, R.id.save)
        val tabs = a.binding.tabLayout
        assertEquals("untitled1", tabs.getTabAt(0)!!.text)
        a.newTab("two")
        assertEquals("*untitled2", tabs.getTabAt(1)!!.text)
        // The new tab is the selected one: the toolbar shows its name without the mark and its
        // bold button is off.
        assertEquals("untitled2", a.binding.toolbar.title)
        assertFalse(roundButton(a.binding.formatBar.boldButton))
        // Going back to tab one brings back its title and its bold state, so the format bar
        // follows the selected tab.
        tabs.getTabAt(0)!!.select()
        idle()
        assertEquals("untitled1", a.binding.toolbar.title)
        assertTrue(roundButton(a.binding.formatBar.boldButton))
        // Editing the saved tab marks it again and leaves the other tab's mark as it was.
        first.editText.append("!")
        assertEquals("*untitled1", tabs.getTabAt(0)!!.text)
        assertEquals("*untitled2", tabs.getTabAt(1)!!.text)
        // the fragment's flags: the activity answers and sets them back
        first.isBold = false
        // LiveData.setValue notifies active observers at once, which is why these checks need no
        // idle().
        first.resetLive.value = true
        assertFalse(roundButton(a.binding.formatBar.boldButton))
        assertEquals(false, first.resetLive.value)
        // Selection mode is switched off first, so that the visible format bar after the flag is
        // set shows the activity's answer to it.
        a.setSelectionMode(false)
        first.actionModeLive.value = true
        assertEquals(View.VISIBLE, a.binding.formatBar.root.visibility)
        assertEquals(false, first.actionModeLive.value)
    }

    @Test
    fun closingTabKeepsMarksOnTheirTabs() {
        val a = startMain().get()
        // Three tabs named note1 to note3, each with textChanged false so that none starts marked.
        val notes = (1..3).map { a.newTab().apply { dataFile.fileName = "note$it"; textChanged.value = false } }
        val tabs = a.binding.tabLayout
        tabs.getTabAt(0)!!.select()
        // Closing the selected first tab moves note2 and note3 to indexes 0 and 1.
        menu(a, R.id.close)
        notes[1].editText.append("!")
        // The mark lands on the tab now at index 0, so the title observers follow the fragment and
        // not the old index.
        assertEquals("*note2", tabs.getTabAt(0)!!.text)
        assertEquals("note3", tabs.getTabAt(1)!!.text)
        // An observer built by hand for note2 and fed false clears its mark and leaves note3's
        // title alone.
        TabTitleObserver(a, notes[1]).onChanged(false)
        assertEquals(listOf("note2", "note3"), (0..1).map { tabs.getTabAt(it)!!.text })
        // each rebuild of the tabs leaves one observer of each kind, not one more
        for (data in listOf(notes[1].textChanged, notes[1].actionModeLive, notes[1].resetLive)) {
            // LiveData keeps its observers in its private mObservers map, whose size() is read by
            // reflection.
            assertEquals(1, ReflectionHelpers.callInstanceMethod<Int>(ReflectionHelpers.getField<Any>(data, "mObservers"), "size"))
        }
    }

    @Test
    fun copyPasteAndSelectAll() {
        val a = startMain().get()
        // The 5 and 0 passed here set a selection that copy turns into hello on the clipboard.
        val edit = a.newTab("hello world", 5, 0).editText
        // The clipboard is still empty, so paste leaves the text unchanged.
        menu(a, R.id.paste)
        assertEquals("hello world", edit.text.toString())
        menu(a, R.id.copy)
        val clipboard = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("hello", clipboard.primaryClip!!.getItemAt(0).text)
        // The range from 11 back to 6 selects world with the anchor after it; paste replaces it
        // with hello, giving hello hello.
        edit.setSelection(11, 6)
        menu(a, R.id.paste)
        assertEquals("hello hello", edit.text.toString())
        // Select all is expected to span 0 to 11, the whole text, and to start an action mode.
        menu(a, R.id.select_all)
        assertEquals(0, edit.selectionStart)
        assertEquals(11, edit.selectionEnd)
        assertTrue(a.actionMode != null)
    }

    @Test
    @Config(shadows = [LoadingWebView::class, QueuingPrintManager::class])
    fun printStartsJobNamedAfterFile() {
        val controller = startMain()
        val a = controller.get()
        // The file name letter.to.bob.html gives the job label letter, so everything from the
        // first dot on is dropped, not just the last extension.
        a.newTab("print me").dataFile.fileName = "letter.to.bob.html"
        menu(a, R.id.print)
        assertEquals("letter", a.printJob!!.info.label)
        // While the job is only queued, no success toast may appear.
        assertNotEquals("Pdf Created Successfully", ShadowToast.getTextOfLatestToast())
        // With the shadow's getPrintJobInfo giving null, info keeps returning this cached object,
        // so the state written here is what the activity reads next.
        a.printJob!!.info.state = PrintJobInfo.STATE_COMPLETED
        // The trip through stop and restart back to resume is where the test expects the activity
        // to check the job again and, finding it completed, show the toast.
        controller.pause().stop().restart().start().resume()
        idle()
        assertEquals("Pdf Created Successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareSendsPlainTextThroughProvider() {
        // commit() writes synchronously, so plain_text is set before the activity is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("plain_text", true).commit()
        val a = startMain().get()
        a.newTab("1 < 2")
        menu(a, R.id.share)
        // Share is expected to start a chooser that wraps an ACTION_SEND of type text/plain, whose
        // stream is a content URI under the app's provider authority.
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://com.welterex.texteditor.provider", "${uri.scheme}://${uri.authority}")
        // Reading through the URI gives the text exactly as typed, with the < left as it is.
        assertEquals("1 < 2", a.contentResolver.openInputStream(uri)!!.reader().readText())
    }

    @Test
    fun favouriteTabActionClosesIt() {
        val a = startMain().get()
        a.newTab("x")
        val actions = a.binding.actionBar
        // With favourite off, the tab action adds a tab: one fragment becomes two.
        actions.tabActionButton.performClick()
        idle()
        assertEquals(2, a.adapter.fragments.size)
        actions.favoriteButton.performClick()
        assertTrue(roundButton(actions.favoriteButton))
        // With favourite on, the same button closes a tab instead: two fragments become one.
        actions.tabActionButton.performClick()
        idle()
        assertEquals(1, a.adapter.fragments.size)
        // Two more clicks turn favourite on and then off again, and the round background goes with
        // it.
        actions.favoriteButton.performClick()
        actions.favoriteButton.performClick()
        assertFalse(roundButton(actions.favoriteButton))
    }

    @Test
    fun selectionModeShowsAndHidesFormatting() {
        val a = startMain().get()
        // Turning selection off hides both the format bar and the menu bar; the action bar's
        // selection button shows both again.
        a.binding.formatBar.selectionOffButton.performClick()
        assertEquals(View.GONE, a.binding.formatBar.root.visibility)
        assertEquals(View.GONE, a.binding.menuBar.root.visibility)
        a.binding.actionBar.selectionButton.performClick()
        assertEquals(View.VISIBLE, a.binding.formatBar.root.visibility)
        assertEquals(View.VISIBLE, a.binding.menuBar.root.visibility)
    }

    @Test
    fun longPressInTheEditorStartsSelectionMode() {
        val a = startMain().get()
        val editor = a.newTab("pressed").editText
        a.setSelectionMode(false)
        // A long click in the editor is expected to turn selection mode back on, seen as the
        // format bar showing again after idle().
        editor.performLongClick()
        idle()
        assertEquals(View.VISIBLE, a.binding.formatBar.root.visibility)
    }
}
