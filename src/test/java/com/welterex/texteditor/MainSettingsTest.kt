/*
 * Tests that the main screen follows preferences written to the default shared preferences, and
 * that the review prompt shows at start until it is answered. The activity is paused and resumed
 * so that it reads the switches again. Menu actions go straight through ToolbarMenuListener with a
 * RoboMenuItem, and launched intents are read from the shadow activity's queue.
 */
package com.welterex.texteditor

import android.app.Dialog
import android.content.Intent
import android.widget.ImageButton
import androidx.preference.PreferenceManager
import app.editor.ToolbarMenuListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainSettingsTest {
    @Test
    fun theMainScreenFollowsTheSwitches() {
        val controller = startMain()
        val activity = controller.get()
        val editor = activity.newTab("one\ntwo").editText
        // Word wrap is on by default, so the editor does not scroll sideways.
        assertFalse(editor.isHorizontallyScrollable)
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putBoolean("word_wrap", false).putBoolean("line_number", true).putBoolean("plain_text", true).commit()
        // The checks below rely on resume reading the new preference values.
        controller.pause().resume()
        assertTrue(editor.isHorizontallyScrollable)
        assertTrue(editor.showLineNumbers)
        // Save in storage asks for a create-document intent whose suggested title is the tab name
        // plus ".txt".
        ToolbarMenuListener(activity).onMenuItemClick(RoboMenuItem(R.id.saveInStorage))
        val create = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.action)
        assertEquals("untitled1.txt", create.getStringExtra(Intent.EXTRA_TITLE))
    }

    @Test
    fun theReviewPromptShowsUntilReviewed() {
        // reviewDone = false stores false, so the prompt opens while the activity starts.
        val activity = startMain(reviewDone = false).get()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<ImageButton>(R.id.thump_down).performClick()
        assertFalse(dialog.isShowing)

        // A second unreviewed start checks thumbs up: it stores true and opens the store listing
        // with ACTION_VIEW.
        val again = startMain(reviewDone = false).get()
        ShadowDialog.getLatestDialog().findViewById<ImageButton>(R.id.thump_up).performClick()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(again).getBoolean("is_review_done", false))
        val store = shadowOf(again).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.welterex.texteditor", store.dataString)
    }
}
