/*
 * Provides the app's settings screen: the activity places SettingsFragment in its settings
 * container, and the fragment builds its preferences from the root_preference XML. The fragment
 * reacts to clicks on three keys. A share click opens a chooser for a plain-text message, a review
 * click shows a rating dialog and attaches listeners to its two buttons, and a feedback click
 * opens a chooser for an email-only send intent. Each of those three branches reports the click as
 * handled, even when starting the chooser throws; any other key returns false.
 */
package com.welterex.texteditor

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Window
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import app.editor.DialogDismissListener
import app.editor.SettingsReviewClickListener

class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // After recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state avoids stacking a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.settings, SettingsFragment()).commit()
        }
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        companion object {
            const val INITIAL_FLAG = 0
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // A null preferenceManager aborts with a RuntimeException before anything is inflated.
            val preferenceManager = preferenceManager ?: throw RuntimeException("This should be called after super.onCreate.")

            val context: Context = requireContext()
            // Inflation attaches the screen to the manager and applies pending default values
            val screen = preferenceManager.inflateFromResource(context, R.xml.root_preference, null)

            // A null rootKey shows the whole inflated screen; otherwise the nested preference with
            // that key is shown. A missing key yields null, which also fails the PreferenceScreen
            // check below and throws.
            val preferenceScreen = if (rootKey == null)
                screen
            else
                screen.findPreference<Preference>(rootKey)
            if (preferenceScreen !is PreferenceScreen) {
                throw IllegalArgumentException("Preference object with key $rootKey is not a PreferenceScreen")
            }

            // Replaces the current screen and schedules binding once the fragment is ready
            setPreferenceScreen(preferenceScreen)
        }

        override fun onPreferenceTreeClick(preference: Preference): Boolean {
            when (preference.key) {
                "share_preference" -> {
                    try {
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "text/plain"
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "TextEditor")
                        var shareMessage = "\n Share this app with your friends \n\n"
                        shareMessage = """${shareMessage}https://play.google.com/store/apps/details?id=com.welterex.texteditor"""
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                        // createChooser makes the system show the app picker every time instead of
                        // reusing a default app.
                        startActivity(Intent.createChooser(shareIntent, "choose one"))
                        return true
                    } catch (e: Exception) {
                        return true
                    }
                }
                "review_preference" -> {
                    val sharedPreference = PreferenceManager.getDefaultSharedPreferences(requireContext())
                    val editor = sharedPreference.edit()
                    val mDialog = Dialog(requireContext())
                    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    mDialog.setCancelable(false)
                    mDialog.setContentView(R.layout.ask_for_rating)
                    val thumbUp = mDialog.findViewById<ImageButton>(R.id.thump_up)
                    val thumbDown = mDialog.findViewById<ImageButton>(R.id.thump_down)
                    // The thumbs-up listener receives the preference editor and this fragment; the
                    // thumbs-down listener only receives the dialog.
                    thumbUp.setOnClickListener(SettingsReviewClickListener(editor, this))
                    thumbDown.setOnClickListener(DialogDismissListener(mDialog))
                    // This later call overrides the earlier setCancelable(false), so the dialog
                    // that is shown can be dismissed with the back key.
                    mDialog.setCancelable(true)
                    mDialog.show()
                    return true
                }
                "feedback_preference" -> {
                    try {
                        val emailSelector = Intent(Intent.ACTION_SENDTO)
                        emailSelector.data = Uri.parse("mailto:")
                        val emailIntent = Intent(Intent.ACTION_SEND)
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("developer@mail.example"))
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: Pro Text Editor")
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "")
                        // The mailto: selector limits the offered apps to those that handle email,
                        // while the ACTION_SEND intent still carries the recipient, subject and
                        // empty body.
                        emailIntent.selector = emailSelector
                        startActivity(Intent.createChooser(emailIntent, "Send email..."))
                        return true
                    } catch (e: Exception) {
                        return true
                    }
                }
                else -> false
            }
            // The false from the else branch is discarded as a statement value; keys that match no
            // branch reach this return.
            return false
        }
    }
}
