/*
 * Handles clicks on the editor's popup toolbar menu by branching on the item id and acting on the
 * activity or on the editor fragment of the selected tab. The fragment is looked up once per click
 * from the adapter's fragment list at the tab layout's selected position, and stays null when no
 * tab is open, so the tab-dependent branches then do nothing. Saving, opening, closing, searching
 * and note creation are passed on to MainActivity, while print markup, the share temp file,
 * pasting and the new note name are built here. Every branch, handled or not, ends by returning
 * false.
 */
package app.editor

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.webkit.WebView
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.welterex.texteditor.MainActivity
import com.welterex.texteditor.R
import com.welterex.texteditor.SettingsActivity
import java.io.BufferedWriter
import java.io.File
import java.io.OutputStreamWriter
import java.net.URLConnection
import java.nio.charset.StandardCharsets

/**
 * Acts only through the MainActivity it is given, reading the open tabs, the adapter and the view
 * model state from it again on each click.
 */
internal class ToolbarMenuListener(val activity:MainActivity) : PopupMenu.OnMenuItemClickListener{
    override fun onMenuItemClick(it: MenuItem?): Boolean {
        val hasTab = activity.hasOpenTab()
        // The cast treats every adapter fragment as an EditorFragment; the selected tab position
        // indexes the adapter's list directly.
        val fragment =if(hasTab) activity.adapter.fragments[activity.binding.tabLayout.selectedTabPosition] as EditorFragment else null
        when(it!!.itemId){
            R.id.saveInStorage->{
                // In plain-text mode the content is saved with a .txt extension, otherwise as
                // .html; both calls pass latest = false.
                if(!activity.model.plainText)activity.saveAs(".html", latest = false)
                else{
                    activity.saveAs(".txt", latest = false)
                }
            }
            R.id.open->{
                // Permission is requested first and checked again right after; if it is still
                // missing at that point, the click returns false without opening a file.
                if(!activity.helper.hasStoragePermission()){
                    activity.helper.requestStoragePermission(activity.applicationContext)
                }
                if(!activity.helper.hasStoragePermission())return false
                    activity.openFile()
            }
            R.id.close->{
                if(fragment!=null){
                    // A tab with unsaved changes goes through discardFragment; a false or null
                    // textChanged value closes the current tab directly.
                    if(fragment.textChanged.value==true){
                        activity.discardFragment(fragment)
                    }else{
                        activity.closeCurrent()
                    }
                }
            }
            R.id.paste->{
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Only the text of the first clip item is used; an empty clip or one without text
                // gives null.
                val pasteData = clipboard.primaryClip?.getItemAt(0)?.text
                // nothing to paste when the clipboard holds no text
                if(fragment!=null && pasteData != null) {
                    val input = pasteData.toString()
                    val editText = fragment.editText
                    if (editText != null) {
                        editText.orderSelection()
                        // The paste happens only while the editor has focus and replaces the
                        // selection, or inserts at the cursor when start equals end; an editor
                        // with no text object makes the click return false.
                        if (editText.isFocused)editText.text?.replace(
                            editText.selectionStart,
                            editText.selectionEnd,
                            input
                        ) ?: return false
                    }
                }
            }
            R.id.select_all->{
                if(fragment!=null){
                    fragment.editText?.requestFocus()
                    fragment.editText?.selectAll()
                    // After everything is selected, an action mode is started with the activity's
                    // callback and stored in activity.actionMode.
                    activity.actionMode = activity.startActionMode(activity.actionModeCallback)
                }
            }
            R.id.copy->{
                fragment?.selectedText?.let {
                    activity.copyToClipboard(it)
                }
            }
            R.id.reload->{
                if(fragment!=null){
                    // Reload prefers the tab's URI; a tab without one is reopened by name only if
                    // it is an internal file, and otherwise nothing happens.
                    val uri = fragment.uri
                    if(uri!=null){
                        activity.openUri(uri,false, reload = true)
                    }else if(fragment.isInternalFile()){
                        activity.openFile(fragment.fileName,true)
                    }
                }
            }
            R.id.save_as_note ->{
                if(fragment!=null){
                    try{
                        // Any exception from saveAsNote is caught here so the click does not crash
                        // the app.
                        activity.saveAsNote(fragment.fileName, fragment)

                    }catch(e:Exception){
                        // A failed save is logged and told to the user.
                        android.util.Log.e(activity.TAG,e.message.toString())
                        Toast.makeText(activity.applicationContext, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                    }

                }
            }
            R.id.search->{
                if(fragment!=null){
                    activity.showSearch(fragment,false)
                }
            }
            R.id.search_replace->{
                if(fragment!=null){
                    activity.showSearch(fragment,true)
                }
            }
            R.id.print->{
                if(fragment!=null){
                    val webView = WebView(activity)
                    webView.webViewClient = PrintWebViewClient(activity,fragment)
                    // textSize is in pixels, so dividing by the display density gives a
                    // density-independent size, e.g. 42px at density 2.625 becomes 16, written
                    // later as 16px; without an editor 16 is used.
                    val fontSize = fragment.editText?.textSize?.div(
                        fragment.context!!.resources.displayMetrics.density
                    ) ?: 16f
                    var stringBuilder =
                        StringBuilder("<html><head><style type=\"text/css\">")
                    FileHelper.FONT_FILES.forEach { (name, filepath) ->
                        stringBuilder.append("@font-face {font-family:")
                            .append(name)
                            .append(";")
                            .append("src: url(\"")
                            .append("file:///android_asset/").append(filepath)
                            .append("\")}")
                            .append("  ")
                    }
                    stringBuilder.append("body {font-family:")
                        .append(fragment.font)
                        .append(";").append("font-size:").append(
                            fontSize
                        ).append("px")
                        .append("}")
                        .append("</style>")
                        .append("</head>")
                        .append("<body>")
                    // start holds the style head and the opening body tag; a new builder is made
                    // from it to append the note's HTML and the closing tags.
                    val start = stringBuilder.toString()
                    android.util.Log.e(activity.TAG,"doWebViewPrint: fontsize : ${fragment.getTextSize(activity)} " +
                            "fontfamily : ${fragment.font}"
                    )
                    val html = FileHelper.spannableToHtml(
                        fragment.spanned!!
                    )
                    stringBuilder = StringBuilder(start)
                        .append(html)
                        .append("</body></html>")
                    // The page is loaded into a WebView that is not added to any layout; what
                    // happens once it loads is left to PrintWebViewClient, which also holds the
                    // fragment.
                    webView.loadDataWithBaseURL(
                        null, stringBuilder.toString(), "text/HTML", "UTF-8",
                        null
                    )
                    if (activity.model.wordWrap)
                        Toast.makeText(activity.applicationContext,
                            activity.applicationContext.getString(R.string.please_keep_word_wrap_on),
                            Toast.LENGTH_SHORT
                        ).show()
                }
            }
            R.id.share->{
                if(fragment!=null){
                    // The prefix is "sample" plus a number from 0 to 10, e.g. sample7;
                    // createTempFile adds its own unique part before .html and places the file in
                    // the app's cache directory.
                    val tempFile = File.createTempFile("sample"+ (0..10).random(), ".html", activity.applicationContext.cacheDir)
                    BufferedWriter(OutputStreamWriter(tempFile.outputStream(), StandardCharsets.UTF_8), DEFAULT_BUFFER_SIZE).use { writer ->
                        writer.write(
                            if (!activity.model.plainText) {
                                val spannedText : Spanned = fragment.spanned ?: SpannableStringBuilder("")
                                FileHelper.spannableToHtml(spannedText)
                            } else {
                                // In plain-text mode only the characters are written, without the
                                // HTML conversion, though the file still ends in .html.
                                fragment.spanned.toString()
                            }
                        )
                    }
                    val builder = ShareCompat.IntentBuilder(activity)
                    // The file is shared as a content URI from the app's FileProvider authority
                    // rather than as a file path.
                    val uri = FileProvider.getUriForFile(activity.applicationContext,"com.welterex.texteditor.provider",tempFile)
                    builder.setStream(uri)
                    // The MIME type is that of what was written: plain text, or the .html temp file's.
                    val mimeType: String? = if (activity.model.plainText) "text/plain" else URLConnection.guessContentTypeFromName(tempFile.name)
                    builder.setType(mimeType)
                    val intent = builder.intent
                    activity.startActivity(Intent.createChooser(intent, null))
                }
            }
            R.id.new_file->{
                val dir = File(activity.applicationContext.filesDir,"note")
                if(!dir.exists()){
                    dir.mkdir()
                }
                // first name not taken by a stored note
                var test = File(dir,"untitled${1}")
                // Starting at 1, op climbs past every stored note name, e.g. with untitled1 and
                // untitled2 present it stops at 3.
                var op = 1
                while(test.exists()){
                    op +=1
                    test = File(dir,"untitled${op}")
                }
                // and not taken by an open tab either
                var current = 0
                // Whenever the candidate matches an open tab's name or an existing file, op grows
                // and the scan restarts at the first tab, so the loop ends only on a name free in
                // both; e.g. tabs untitled3 and untitled4 with op = 3 go to 4, then 5.
                while (current < activity.adapter.fragments.size){
                    if("untitled${op}"==(activity.adapter.fragments[current] as EditorFragment).fileName || File(dir,"untitled${op}").exists()){
                        current = 0
                        op+=1
                    }else{
                        current +=1
                    }
                }
                activity.createNote("untitled${op}")
            }
            R.id.rename->{
                if(fragment!=null){
                    if(activity.hasOpenTab()) {
                        val builder = AlertDialog.Builder(activity)
                        builder.setTitle("Enter File Name")
                        builder.setIcon(R.drawable.ic_search)
                        val dialogView = LayoutInflater.from(activity).inflate(R.layout.file_name_input_dialog,null,false)
                        val nameinput = dialogView.findViewById<EditText>(R.id.file_name)
                        // The field starts with untitled followed by the extension of dataFile, or
                        // plain untitled when the tab has no data file.
                        nameinput.setText("untitled${fragment.dataFile?.extension ?: ""}")
                        builder.setView(dialogView)
                        // RenameClickListener reads the field and the fragment when OK is pressed;
                        // Cancel only dismisses through the shared listener instance.
                        val renameListener = RenameClickListener(activity,nameinput,fragment)
                        builder.setPositiveButton("OK", renameListener)
                        builder.setNegativeButton("Cancel", DismissDialogListener.instance)
                        val dialog = builder.create()
                        dialog.setCancelable(true)
                        dialog.show()
                        // OK starts disabled if the field is empty, and the watcher is given the
                        // dialog so later edits can change that.
                        if(TextUtils.isEmpty(nameinput.text)){
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = false
                        }
                        nameinput.addTextChangedListener(RenameTextWatcher(dialog))
                    }
                }
            }
            R.id.save->{
                if(fragment!=null){
                    // The tab is saved to its own URI, which is passed as is even when null.
                    activity.saveFragment(fragment, fragment.uri, false)
                }
            }
            R.id.refresh->{
                fragment?.refresh()
            }
            R.id.settings->{
                activity.startActivity(Intent(activity,SettingsActivity::class.java))
            }
            else->{
                return false
            }
        }
        return false
    }
}
