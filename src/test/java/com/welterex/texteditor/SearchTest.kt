/*
 * Tests find, next and previous, replace and replace all on "Cat and cat and CAT", where the
 * matches lie at 0..3, 8..11 and 16..19. search opens the dialog through ToolbarMenuListener,
 * fills the find text, the replace text and match case, then confirms. bar then fires toolbar
 * items that step through the matches or replace them. The activity is made on the first search in
 * a test and reused by later searches.
 */
package com.welterex.texteditor

import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.editor.ToolbarMenuListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val text = "Cat and cat and CAT"
    private lateinit var a: MainActivity

    /** Opens the search (or search and replace) dialog from the overflow and confirms it. */
    private fun search(find: String, replace: String? = null, matchCase: Boolean = false) {
        // The isInitialized check lets a second search in the same test reuse the activity and its
        // text.
        if (!::a.isInitialized) a = startMain().get().apply { newTab(text) }
        ToolbarMenuListener(a).onMenuItemClick(RoboMenuItem(if (replace == null) R.id.search else R.id.search_replace))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.find_text)!!.setText(find)
        // The `!!` needs a replace field even in the plain search dialog.
        dialog.findViewById<EditText>(R.id.replace_text)!!.setText(replace ?: "")
        dialog.findViewById<CheckBox>(R.id.match_case)!!.isChecked = matchCase
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun bar(id: Int) {
        a.binding.toolbar.menu.performIdentifierAction(id, 0)
        idle()
    }

    private fun selection() = a.current.editText.run { selectionStart to selectionEnd }

    @Test
    fun findSelectsMatchesDownAndUp() {
        search("cat")
        assertTrue(a.isSearching())
        // Matching ignores case by default, so the first match is "Cat" at 0..3.
        assertEquals(0 to 3, selection())
        bar(R.id.down)
        assertEquals(8 to 11, selection())
        bar(R.id.down)
        assertEquals(16 to 19, selection())
        bar(R.id.up)
        assertEquals(8 to 11, selection())
        bar(R.id.up)
        assertEquals(0 to 3, selection())
        bar(R.id.down)
        bar(R.id.down)
        bar(R.id.down)
        // From 0..3, two steps down reach 16..19, and a third finds nothing further. There is no
        // wrap-around: it shows this toast and leaves search mode.
        assertEquals("search not found", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isSearching())
    }

    @Test
    fun missingWordIsNotFound() {
        search("dog")
        assertEquals("search not found", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isSearching())
    }

    @Test
    fun replaceChangesCurrentMatchAndSelectsNext() {
        search("cat", "dog")
        // Replace changes the current match. Since "dog" has the same length as "cat", the next
        // match stays at 8..11.
        bar(R.id.replace)
        assertEquals("dog and cat and CAT", a.current.editText.text.toString())
        assertEquals(8 to 11, selection())
    }

    @Test
    fun replaceAllNeverMatchesInsertedText() {
        search("cat", "tomcat")
        bar(R.id.replace_all)
        // "tomcat" contains "cat", yet each original match is replaced only once and search then
        // ends.
        assertEquals("tomcat and tomcat and tomcat", a.current.editText.text.toString())
        assertFalse(a.isSearching())
    }

    @Test
    fun matchCaseHoldsForFindAndReplace() {
        search("cat", "dog", matchCase = true)
        // With match case on, the first match is the lowercase one at 8..11, and only it is
        // replaced below.
        assertEquals(8 to 11, selection())
        bar(R.id.replace_all)
        assertEquals("Cat and dog and CAT", a.current.editText.text.toString())
    }

    @Test
    fun plainSearchHidesReplaceAndEffectsEndsIt() {
        search("cat")
        val menu = a.binding.toolbar.menu
        assertFalse(menu.findItem(R.id.replace).isVisible)
        assertFalse(menu.findItem(R.id.replace_all).isVisible)
        assertTrue(menu.findItem(R.id.down).isVisible)
        // Clicking effects, or font below, ends search mode.
        a.binding.menuBar.effectsButton.performClick()
        assertFalse(a.isSearching())
        search("cat")
        a.binding.menuBar.fontButton.performClick()
        assertFalse(a.isSearching())
        // Ending the search through the font button opens no popup.
        assertEquals(null, ShadowPopupMenu.getLatestPopupMenu())
    }
}
