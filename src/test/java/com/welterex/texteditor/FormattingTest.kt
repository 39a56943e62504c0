/*
 * Robolectric tests that drive the main screen's format bar and menu bar, then read the spans left
 * on the current tab's Editable to see what each control applied. Each test opens a tab with
 * newTab, which sets the given text and selection, and then clicks a button. Buttons that open a
 * popup are followed by pick, which fires the chosen item on the latest shadow popup. Dialog
 * controls are found through ShadowDialog and confirmed with their positive button, and idle runs
 * the queued main-thread work before the checks. Controls that refuse to act without a selection
 * are checked through the text of the latest toast.
 */
package com.welterex.texteditor

import android.content.DialogInterface
import android.graphics.Typeface
import android.text.style.BulletSpan
import android.text.style.MetricAffectingSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.text.style.URLSpan
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.editor.CustomTypefaceSpan
import app.editor.UnderlineSpanStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FormattingTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own activity. startMain
     * also marks the review as done, so no prompt dialog sits on top of the screen.
     */
    private val activity = startMain().get()
    /**
     * This is a getter, read again on each use, so it follows whichever tab is selected and any
     * text replaced by setText.
     */
    private val text get() = activity.current.editText.text!!

    /**
     * The range is the whole text, 0..length. getSpans also returns subclasses, so asking for
     * MetricAffectingSpan catches size, superscript and style spans.
     */
    private fun <T> spans(kind: Class<T>) = text.getSpans(0, text.length, kind).toList()

    /** Picks an item of the popup the last click opened. */
    private fun pick(id: Int) {
        // A click that shows a popup must come first. The item's listener is called directly, so
        // no real tap on the menu is needed.
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
    }

    @Test
    fun styleButtonsToggleTheSelectionAndFollowTheTab() {
        // selected backwards, from its end to its start
        activity.newTab("hello world", 5, 0)
        val bar = activity.binding.formatBar
        for (button in listOf(bar.boldButton, bar.italicButton, bar.underlineButton, bar.strikeButton)) button.performClick()
        // The list is sorted so the order in which the spans were created does not matter.
        // Typeface.BOLD is 1 and ITALIC is 2.
        assertEquals(listOf(Typeface.BOLD, Typeface.ITALIC), spans(StyleSpan::class.java).map { it.style }.sorted())
        // The selection was made as 5..0, yet the span ends at 5, so the style is applied over the
        // lower..upper bounds.
        assertEquals(5, text.getSpanEnd(spans(UnderlineSpanStyle::class.java).single()))
        assertEquals(1, spans(StrikethroughSpan::class.java).size)
        // A non-null background is how the bar marks a style as active at the selection.
        assertNotNull(bar.boldButton.background)
        bar.boldButton.performClick()
        // Clicking bold again removes only the bold span and leaves italic in place.
        assertEquals(listOf(Typeface.ITALIC), spans(StyleSpan::class.java).map { it.style })
        assertNull(bar.boldButton.background)
        // The new tab has its caret at 0 and no spans, so italic must show as inactive there.
        activity.newTab("other")
        assertNull(bar.italicButton.background)
        activity.binding.tabLayout.getTabAt(0)!!.select()
        // The tab switch and the refresh of the button states are queued, so they are run before
        // the check.
        idle()
        assertNotNull(bar.italicButton.background)
    }

    @Test
    fun headingSizesTheParagraphAndNormalClearsIt() {
        activity.newTab("title\nbody", 1, 3)
        activity.binding.menuBar.headingButton.performClick()
        pick(R.id.h2)
        val size = spans(RelativeSizeSpan::class.java).single()
        assertEquals(1.4f, size.sizeChange)
        // The selection covered only 1..3, but the size spans the whole line "title" (0..5) and
        // leaves out the newline at 5.
        assertEquals(0 to 5, text.getSpanStart(size) to text.getSpanEnd(size))
        // The flag is cleared here so the next check proves that Normal itself marks the document
        // as changed.
        activity.current.textChanged.value = false
        activity.binding.menuBar.headingButton.performClick()
        pick(R.id.normal)
        assertTrue(spans(RelativeSizeSpan::class.java).isEmpty() && spans(StyleSpan::class.java).isEmpty())
        assertTrue(activity.current.textChanged.value!!)
        // In "\nbody" the first line is empty, so it starts and ends at 0.
        activity.current.editText.setText("\nbody")
        activity.current.editText.setSelection(0)
        activity.binding.menuBar.headingButton.performClick()
        pick(R.id.h1)
        // the caret's line is the empty first one, so nothing is sized
        assertTrue(spans(RelativeSizeSpan::class.java).isEmpty())
    }

    @Test
    fun fontGoesToTheEditorOrToTheSelection() {
        val fragment = activity.newTab("hello world")
        val plain = fragment.editText.typeface
        activity.binding.menuBar.fontButton.performClick()
        pick(R.id.georgia)
        // assertNotSame compares identity, so any new Typeface object set on the editor passes.
        assertNotSame(plain, fragment.editText.typeface)
        // With 0..5 selected, the font becomes a span over the selection instead of a change to
        // the whole editor.
        fragment.editText.setSelection(0, 5)
        activity.binding.menuBar.fontButton.performClick()
        pick(R.id.courier)
        assertEquals("Courier New", spans(CustomTypefaceSpan::class.java).single().family)
        activity.binding.menuBar.fontButton.performClick()
        pick(R.id.normal)
        // Normal removes the font span.
        assertTrue(spans(CustomTypefaceSpan::class.java).isEmpty())
    }

    @Test
    fun effectsNeedASelection() {
        val fragment = activity.newTab("hello world")
        activity.binding.menuBar.effectsButton.performClick()
        // With only a caret, the effects button shows this toast and opens no popup.
        assertEquals(activity.getString(R.string.select_text_to_apply_effects), ShadowToast.getTextOfLatestToast())
        fragment.editText.setSelection(5, 0)
        activity.binding.menuBar.effectsButton.performClick()
        pick(R.id.bigger)
        assertEquals(1.25f, spans(RelativeSizeSpan::class.java).single().sizeChange)
        // No second click is needed, because the popup opened before is still the latest one and
        // the backwards 5..0 selection is still in place.
        pick(R.id.super_script)
        // Exactly two spans of these two kinds lie in 0..5 after bigger and then superscript.
        assertEquals(2, text.getSpans(0, 5, Any::class.java).count { it is SuperscriptSpan || it is RelativeSizeSpan })
        pick(R.id.normal)
        // Normal leaves no metric span anywhere in the text.
        assertTrue(spans(MetricAffectingSpan::class.java).isEmpty())
    }

    @Test
    fun textSizeDialogShowsAndAppliesTheSize() {
        val fragment = activity.newTab("hello")
        activity.binding.menuBar.textSizeButton.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The label first shows the size as a float, "16.0".
        assertEquals("16.0", dialog.findViewById<TextView>(R.id.textview_seekbar)!!.text.toString())
        val seek = dialog.findViewById<SeekBar>(R.id.seekbar)!!
        // Setting progress from code still reaches the seek bar listener, which rewrites the label
        // in integer form, "24".
        seek.progress = 24
        assertEquals("24", dialog.findViewById<TextView>(R.id.textview_seekbar)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The size is applied only after the positive button's work has been run.
        assertEquals(24f, fragment.getTextSize(activity), 0.01f)
    }

    @Test
    fun listButtonsAndNewLine() {
        val fragment = activity.newTab("one", 1)
        activity.binding.menuBar.bulletButton.performClick()
        // With the caret at 1 in "one", the bullet button adds one BulletSpan.
        assertEquals(1, spans(BulletSpan::class.java).size)
        activity.binding.menuBar.newLineButton.performClick()
        // The newline goes in at the caret (index 1) and splits "one".
        assertEquals("o\nne", text.toString())
        activity.binding.menuBar.numberButton.performClick()
        // The caret is now at 2, the start of "ne", so the number prefix goes at the start of the
        // caret's line.
        assertEquals("o\n1. ne", text.toString())
        fragment.editText.setText("a\n\nb")
        // Index 2 is the empty middle line between the two newlines.
        fragment.editText.setSelection(2)
        activity.binding.menuBar.numberButton.performClick()
        assertEquals(activity.getString(R.string.write_something), ShadowToast.getTextOfLatestToast())
        // On an empty line the number button only shows a toast and leaves the text unchanged.
        assertEquals("a\n\nb", text.toString())
    }

    @Test
    fun linkIsAddedFromTheDialogOrRemoved() {
        val fragment = activity.newTab("see here")
        val link = activity.binding.menuBar.linkButton
        link.performClick()
        assertEquals(activity.getString(R.string.please_select_text), ShadowToast.getTextOfLatestToast())
        fragment.editText.setSelection(4, 8)
        link.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val input = dialog.findViewById<TextView>(R.id.file_name)!!
        val ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // The positive button's enabled state follows the input's text, so an empty URL disables
        // it.
        input.text = ""
        assertFalse(ok.isEnabled)
        input.text = "https://example.org"
        // The selection is reversed between opening the dialog and confirming it, yet exactly one
        // URLSpan still results.
        fragment.editText.setSelection(8, 4)
        ok.performClick()
        idle()
        assertEquals("https://example.org", spans(URLSpan::class.java).single().url)
        link.performClick()
        // A second click while the link exists removes the URLSpan instead of opening the dialog.
        assertTrue(spans(URLSpan::class.java).isEmpty())
        assertEquals(activity.getString(R.string.url_removed), ShadowToast.getTextOfLatestToast())
    }
}
