/*
 * Tests the settings screen's preferences. click finds a preference in the fragment hosted in
 * R.id.settings and performs its click. chosen checks that the launched intent is a chooser and
 * returns the intent it wraps. The tests cover the three switches, share, the two answers of the
 * review dialog and feedback mail.
 */
package com.welterex.texteditor

import android.content.Intent
import android.widget.ImageButton
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * A new activity is built for each test. prefs is the default shared preferences file that the
     * main screen also reads.
     */
    private val a = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(a)

    private fun click(key: String) {
        val f = a.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
        f.findPreference<Preference>(key)!!.performClick()
    }

    private fun chosen(): Intent {
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun switchesAreSaved() {
        // Each click flips a switch, so word wrap starts on and the other two start off.
        listOf("word_wrap", "line_number", "plain_text").forEach(::click)
        assertFalse(prefs.getBoolean("word_wrap", true))
        assertTrue(prefs.getBoolean("line_number", false))
        assertTrue(prefs.getBoolean("plain_text", false))
    }

    @Test
    fun shareOffersTheShareText() {
        click("share_preference")
        val text = chosen().getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains("Share this app"))
        // The shared text carries the app's store details path.
        assertTrue(text.contains("details?id=com.welterex.texteditor"))
    }

    @Test
    fun thumbsUpMarksReviewDoneAndOpensStore() {
        click("review_preference")
        ShadowDialog.getLatestDialog().findViewById<ImageButton>(R.id.thump_up).performClick()
        // Thumbs up stores is_review_done and then opens the store listing.
        assertTrue(prefs.getBoolean("is_review_done", false))
        val view = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("market://details?id=com.welterex.texteditor", view.dataString)
    }

    @Test
    fun thumbsDownClosesTheDialog() {
        click("review_preference")
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<ImageButton>(R.id.thump_down).performClick()
        assertFalse(dialog.isShowing)
        // Thumbs down only closes the dialog and writes no key.
        assertFalse(prefs.contains("is_review_done"))
    }

    @Test
    fun feedbackOffersAnEmailToTheDeveloper() {
        click("feedback_preference")
        val mail = chosen()
        // Feedback is a mail intent with one recipient. Its selector carries a mailto: URI, which
        // limits the chooser to apps that handle mail.
        assertEquals("developer@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        assertEquals("mailto:", mail.selector!!.dataString)
    }
}
