/*
 * Runs the editor screen around one shared list: the view model's fragment list is handed to the
 * pager adapter as the same object, so adding or removing an EditorFragment there changes the tabs
 * once isLoaded is set to true for FragmentListObserver. Notes are files under files/note with no
 * URI; documents are content URIs, written as HTML or plain text per the plain_text setting read
 * in onResume. Search state lives in fields that searchNext and the search action mode share.
 */
package com.welterex.texteditor

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.print.PrintJob
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import app.callbacks.ConsumePurchasesCallback
import app.callbacks.FragmentListObserver
import app.editor.*
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import databinding.ActivityMainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.io.File

/**
 * The editor screen: a tab for each open document, the format, menu and action bars that act on
 * the selected tab, and the overflow menu.
 */
class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
    lateinit var adapter: EditorPagerAdapter
    lateinit var model: NoteViewModel
    lateinit var helper: FileHelper
    lateinit var toolbar: Toolbar
    @JvmField val TAG = "MainActivity"
    /**
     * onResume checks this job; once it reports completion the tabs are refreshed and the field is
     * cleared, so the refresh happens once per job.
     */
    @JvmField var printJob: PrintJob? = null
    @JvmField var actionMode: ActionMode? = null
    @JvmField var findText = ""
    @JvmField var replaceText = ""
    @JvmField var newFileName = ""
    /**
     * -1 means no current match; searchNext searches from searchIndex + 1, so -1 makes the first
     * search start at offset 0.
     */
    @JvmField var searchIndex = -1
    @JvmField var matchCase = false
    /**
     * Offsets of matches already passed, appended by searchNext before each step forward and
     * emptied when a search mode starts.
     */
    @JvmField val searchPositions = mutableListOf<Int>()
    @JvmField var billingClient: BillingClient? = null
    @JvmField var skuDetails: SkuDetails? = null
    private var searching = false
    private lateinit var tabSelectedListener: EditorTabSelectedListener
    /**
     * registerForActivityResult has to run before the activity reaches STARTED, so the launchers
     * are property initializers that run while the object is constructed.
     */
    private val noteLauncher = registerForActivityResult(StartActivityForResult(), result(OpenFileResultCallback(this)))
    private val openLauncher = registerForActivityResult(StartActivityForResult(), result(MultiUriResultCallback(this)))
    private val saveLauncher = registerForActivityResult(StartActivityForResult(), result(OpenUriResultCallback(this)))

    @Suppress("UNCHECKED_CAST")
    private fun result(callback: ActivityResultCallback<*>) = callback as ActivityResultCallback<ActivityResult>

    /** The action mode of a selection: the formatting controls are shown while it lasts. */
    @JvmField val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            setSelectionMode(true)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false
        // Clearing the reference keeps a later stopSearch from calling finish on a mode that has
        // already ended.
        override fun onDestroyActionMode(mode: ActionMode) {
            actionMode = null
        }
    }

    /** The search's action mode: the toolbar holds up, down, replace and replace all meanwhile. */
    @JvmField val searchCallback = object : ActionMode.Callback {
        // Resetting searchIndex and searchPositions makes the first searchNext start at offset 0,
        // and the toolbar's menu is swapped for the find and replace items that
        // FindReplaceActionHandler handles.
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            searching = true
            searchIndex = -1
            searchPositions.clear()
            binding.toolbar.menu.clear()
            binding.toolbar.inflateMenu(R.menu.find_replace_menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false
        override fun onDestroyActionMode(mode: ActionMode) {
            searching = false
            actionMode = null
            binding.toolbar.menu.clear()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        toolbar = binding.toolbar
        toolbar.title = getString(R.string.app_name)
        toolbar.setOnMenuItemClickListener(FindReplaceActionHandler(this))
        helper = FileHelper(this)
        // ViewModelProvider returns the same NoteViewModel after a configuration change, so open
        // tabs survive recreation of the activity.
        model = ViewModelProvider(this, EditorViewModelFactory(application))[NoteViewModel::class.java]
        adapter = EditorPagerAdapter(supportFragmentManager, lifecycle)
        // The adapter is given the model's list object itself, not a copy, so changes to
        // model.fragments are what the pager shows.
        @Suppress("UNCHECKED_CAST")
        adapter.fragmentList = model.fragments.value as MutableList<Fragment>
        binding.viewPager.adapter = adapter
        // Swipes cannot move the pager, so pages change only from code.
        binding.viewPager.isUserInputEnabled = false
        tabSelectedListener = EditorTabSelectedListener(this)
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)
        // From here on, changes to isLoaded reach FragmentListObserver while the activity is at
        // least started.
        model.isLoaded.observe(this, FragmentListObserver(this))

        val format = binding.formatBar
        format.boldButton.setOnClickListener(ToggleBoldClickListener(this))
        format.italicButton.setOnClickListener(ToggleItalicClickListener(this))
        format.underlineButton.setOnClickListener(ToggleUnderlineClickListener(this))
        format.strikeButton.setOnClickListener(ToggleStrikeClickListener(this))
        format.selectionOffButton.setOnClickListener(SelectionModeClickListener(this))
        val menuBar = binding.menuBar
        menuBar.effectsButton.setOnClickListener(EffectsMenuClick(this))
        menuBar.fontButton.setOnClickListener(FontMenuClick(this))
        menuBar.headingButton.setOnClickListener(HeadingMenuClick(this))
        menuBar.bulletButton.setOnClickListener(UnorderedListClick(this))
        menuBar.numberButton.setOnClickListener(OrderedListClick(this))
        menuBar.linkButton.setOnClickListener(InsertLinkClickListener(this))
        menuBar.textSizeButton.setOnClickListener(ToolbarActionListener(this, 0))
        menuBar.newLineButton.setOnClickListener(ToolbarClickListener(this, 0))
        val actions = binding.actionBar
        actions.favoriteButton.setOnClickListener(FavoriteToggleListener(this))
        actions.tabActionButton.setOnClickListener(TabActionClickListener(this))
        actions.newFileButton.setOnClickListener(ToolbarActionListener(this, 1))
        actions.openButton.setOnClickListener(ToolbarClickListener(this, 1))
        actions.notesButton.setOnClickListener { noteLauncher.launch(Intent(this, NoteActivity::class.java)) }
        actions.selectionButton.setOnClickListener(MultiActionClickListener(this, 0))
        actions.moreButton.setOnClickListener { view ->
            val popup = androidx.appcompat.widget.PopupMenu(this, view)
            popup.inflate(R.menu.main_menu)
            popup.setOnMenuItemClickListener(ToolbarMenuListener(this))
            popup.show()
        }

        // Purchase updates are handed to ConsumePurchasesCallback; a null purchase list is passed
        // on as empty.
        val client = BillingClient.newBuilder(this).enablePendingPurchases()
            .setListener { result, purchases -> ConsumePurchasesCallback(this).onQueryPurchasesResponse(result, purchases ?: emptyList()) }
            .build()
        billingClient = client
        client.startConnection(BillingSetupListener(this))
        client.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, PurchaseHistoryListener(this))

        // savedInstanceState is null only on a fresh start, so recreation after a rotation doesn't
        // show the rating dialog again.
        if (savedInstanceState == null) askForRating()
    }

    /** Coming back: the settings screen's switches take effect, and a finished print job is told of once. */
    override fun onResume() {
        super.onResume()
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        model.wordWrap = preferences.getBoolean("word_wrap", true)
        model.lineNumber = preferences.getBoolean("line_number", false)
        model.plainText = preferences.getBoolean("plain_text", false)
        model.fragments.value!!.forEach { it.applySettings() }
        // isCompleted == true is false for a null printJob, so no job means no refresh; clearing
        // printJob keeps the next resume from refreshing again.
        if (printJob?.isCompleted == true) {
            model.isLoaded.value = true
            printJob = null
        }
    }

    /** The open tabs are kept for the next start, before the next screen starts and reads them. */
    override fun onPause() {
        super.onPause()
        // runBlocking holds the main thread until addHistories returns on the IO dispatcher, so
        // onPause doesn't finish before the write.
        runBlocking(Dispatchers.IO) { addHistories(model, applicationContext) }
    }

    /** The answer to FileHelper's storage request: PermissionCallback opens the picker once it is granted. */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == helper.PERMISSION_REQUEST_CODE) {
            // The request counts as granted only if the result array is non-empty and every entry
            // is PERMISSION_GRANTED; an empty array counts as denied.
            PermissionCallback(helper, 1).onActivityResult(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }

    /**
     * Shown unless is_review_done is stored true, as a dialog without a title bar; thumbs up goes
     * to ReviewClickListener with a preferences editor.
     */
    private fun askForRating() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        if (preferences.getBoolean("is_review_done", false)) return
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.ask_for_rating)
        dialog.findViewById<ImageButton>(R.id.thump_up).setOnClickListener(ReviewClickListener(preferences.edit(), this))
        dialog.findViewById<ImageButton>(R.id.thump_down).setOnClickListener(MultiActionClickListener(dialog, 1))
        dialog.show()
    }

    /**
     * False when the list is unset or the selected position is outside it; with no tab selected
     * TabLayout reports -1, which no list contains.
     */
    fun hasOpenTab(): Boolean {
        val fragments = adapter.fragmentList ?: return false
        return binding.tabLayout.selectedTabPosition in fragments.indices
    }

    fun hasTabNamed(name: String) = adapter.fragments.any { (it as EditorFragment).fileName == name }

    /**
     * Each caller in this class checks hasOpenTab first, since an index of -1 would throw.
     */
    private fun currentFragment() = adapter.fragments[binding.tabLayout.selectedTabPosition] as EditorFragment

    fun setTabTitle(index: Int, title: String?) {
        binding.tabLayout.getTabAt(index)?.text = title
    }

    /** FragmentListObserver adds the new fragment's tab, which is then selected. */
    private fun addFragment(fragment: EditorFragment) {
        model.fragments.value!!.add(fragment)
        model.isLoaded.value = true
        // If getTabAt finds no tab at the last position, the ?. operator skips selection.
        binding.tabLayout.getTabAt(binding.tabLayout.tabCount - 1)?.select()
    }

    fun createNote(name: String) {
        // A new note has no URI, so saveFile writes it under name in files/note; size 16 and font
        // default match openFile's fallbacks.
        addFragment(EditorFragment(DataFile(name, "note", null, SpannableStringBuilder(), true, 16f, "default"), applicationContext, true, model))
    }

    fun createNewNote() {
        ToolbarActionListener(this, 1).onClick(binding.actionBar.tabActionButton)
    }

    fun closeNote(fragment: EditorFragment) {
        // Removing the fragment from the shared list and setting isLoaded closes its tab; the
        // title falls back to the app name once no tab is selected.
        model.fragments.value!!.remove(fragment)
        model.isLoaded.value = true
        if (!hasOpenTab()) toolbar.title = getString(R.string.app_name)
    }

    fun closeCurrent() {
        if (hasOpenTab()) closeNote(currentFragment())
    }

    /** Discarding closes the tab without saving. */
    fun resetEditor() = closeCurrent()

    fun discardFragment(fragment: EditorFragment) {
        AlertDialog.Builder(this).setTitle("Save changes to ${fragment.fileName}?")
            .setPositiveButton("Save", SaveChangesClickListener(this, fragment))
            .setNegativeButton("Discard", DiscardChangesClickListener(this))
            .show()
    }

    /**
     * mkdirs runs on every use so the folder exists before any read or write; it returns quietly
     * when it already does.
     */
    private fun noteDir() = File(filesDir, "note").also { it.mkdirs() }

    /** Reads a document, or a note when uri is null; HTML unless the name says another kind. */
    fun readSpanned(uri: Uri?, name: String): Spanned {
        // A note is read from files/note by name; a document is read whole through the content
        // resolver and decoded as UTF-8, and use closes the stream.
        val text = if (uri == null) File(noteDir(), name).readText()
        else contentResolver.openInputStream(uri)!!.use { it.readBytes().toString(Charsets.UTF_8) }
        // Example: 'a.HTM' gives 'htm' and is parsed as HTML; 'readme' has no dot, so the
        // extension is empty and a document stays plain text.
        val extension = name.substringAfter('.', "").lowercase()
        return if (uri == null || extension == "html" || extension == "htm") FileHelper.htmlToSpannable(this, text)
        else SpannableStringBuilder(text)
    }

    /** Opens the system picker for one or more documents. */
    fun openFile() {
        openLauncher.launch(
            Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        )
    }

    /** Opens the note saved as name in a new tab, or reloads the selected tab from it. */
    fun openFile(name: String, reload: Boolean) {
        val text = readSpanned(null, name)
        // With reload and a selected tab, the tab's text is replaced in place and no tab is added.
        if (reload && hasOpenTab()) return currentFragment().setSpanned(text)
        // The note row with this name supplies size and font; with none, 16 and default are used.
        val note = model.notes.find { it.fileName == name }
        val dataFile = DataFile(name, "note", null, text, true, note?.textSize ?: 16f, note?.font ?: "default")
        addFragment(EditorFragment(dataFile, applicationContext, true, model))
    }

    @JvmOverloads
    fun openUri(uri: Uri, newTab: Boolean = true, reload: Boolean = false) {
        // A name that can't be resolved falls back to untitled, and that name also decides HTML or
        // plain text.
        val name = helper.getFileName(uri) ?: "untitled"
        val text = readSpanned(uri, name)
        // Example: newTab false with a selected tab replaces its text; with no tab open, a new tab
        // is added instead.
        if ((reload || !newTab) && hasOpenTab()) return currentFragment().setSpanned(text)
        addFragment(EditorFragment(DataFile(name, uri.path.toString(), uri, text, false, 16f, "default"), applicationContext, false, model))
    }

    /**
     * With plain_text on, toString drops every span; otherwise spans become HTML and a null text
     * is written as an empty document.
     */
    private fun documentText(text: Spanned?) =
        if (model.plainText) text.toString() else FileHelper.spannableToHtml(text ?: SpannableStringBuilder())

    /** Writes a note as HTML, a document as the plain_text setting says. */
    fun saveFile(fragment: EditorFragment, text: Spanned?, close: Boolean) {
        val uri = fragment.uri
        // A note is written as HTML; mode wt truncates a document first, so shorter text leaves
        // none of the old content behind.
        if (uri == null) File(noteDir(), fragment.fileName).writeText(FileHelper.spannableToHtml(text ?: SpannableStringBuilder()))
        else contentResolver.openOutputStream(uri, "wt")!!.use { it.write(documentText(text).toByteArray()) }
        // The tab is marked unchanged only after the write returns; if it throws, this and the
        // close are skipped.
        fragment.textChanged.value = false
        if (close) closeNote(fragment)
    }

    fun saveFragment(fragment: EditorFragment, uri: Uri?, close: Boolean) = saveFile(fragment, fragment.spanned, close)

    /** Asks the system for a new document; OpenUriResultCallback binds the tab to it. */
    fun saveAs(extension: String, latest: Boolean) {
        if (!hasOpenTab()) return
        // Example: fileName 'draft.v2.html' with '.txt' suggests 'draft.txt', since
        // substringBefore cuts at the first dot; only '.txt' asks for text/plain.
        val name = currentFragment().fileName.substringBefore('.') + extension
        saveLauncher.launch(
            Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(if (extension == ".txt") "text/plain" else "text/html").putExtra(Intent.EXTRA_TITLE, name)
        )
    }

    /** The document at uri takes the tab's text, and the tab is a document from now on. */
    fun applyUri(fragment: EditorFragment, uri: Uri) {
        // The text is written first; the note flags and the changed flag are cleared only if the
        // write returns.
        contentResolver.openOutputStream(uri, "wt")!!.use { it.write(documentText(fragment.spanned).toByteArray()) }
        fragment.dataFile.isNote = false
        fragment.isNote.value = false
        fragment.textChanged.value = false
    }

    /**
     * Inflates a one-field dialog prefilled with name; the OK listener is built around that field
     * so it reads what the user typed.
     */
    private fun askNoteName(name: String, listener: (EditText) -> android.content.DialogInterface.OnClickListener) {
        val view = LayoutInflater.from(this).inflate(R.layout.file_name_input_dialog, null, false)
        val input = view.findViewById<EditText>(R.id.file_name)
        input.setText(name)
        AlertDialog.Builder(this).setTitle("Save as note").setView(view)
            .setPositiveButton("OK", listener(input)).setNegativeButton("Cancel", DismissDialogListener.instance).show()
    }

    fun saveAsNote(name: String, fragment: EditorFragment) =
        askNoteName(name) { SaveAsDialogClick(this, it, noteDir(), name, fragment) }

    fun retryFileName(name: String, fragment: EditorFragment) =
        askNoteName(name) { SaveFileDialogClick(this, it, noteDir(), fragment, name) }

    fun copyToClipboard(text: String) {
        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("text", text))
    }

    fun showSearch(fragment: EditorFragment, replace: Boolean) {
        val view = LayoutInflater.from(this).inflate(R.layout.search_dialog, null, false)
        val replaceInput = view.findViewById<EditText>(R.id.replace_text)
        // Without replace the replace field is only hidden; it is still passed to
        // SearchDialogClick.
        if (!replace) replaceInput.visibility = View.GONE
        AlertDialog.Builder(this).setTitle(if (replace) "Search and replace" else "Search").setIcon(R.drawable.ic_search).setView(view)
            .setPositiveButton("OK", SearchDialogClick(this, view.findViewById(R.id.find_text), replaceInput, view.findViewById<CheckBox>(R.id.match_case), replace, fragment))
            .setNegativeButton("Cancel", DismissDialogListener.instance).show()
    }

    fun isSearching() = searching

    fun stopSearch() {
        // finish runs the mode's onDestroyActionMode, which clears actionMode; setting searching
        // here also covers the case where no mode is running.
        actionMode?.finish()
        searching = false
    }

    /** A tab switch ends the search that ran in the tab left. */
    fun prepareTabChange() {
        if (searching) stopSearch()
    }

    /** Shows the selected tab's name and format state again. */
    fun resetTabSelection() {
        binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition)?.let { tabSelectedListener.onTabSelected(it) }
    }

    /** Selection mode shows the formatting controls; leaving it hides them. */
    fun setSelectionMode(on: Boolean) {
        val visibility = if (on) View.VISIBLE else View.GONE
        binding.formatBar.root.visibility = visibility
        binding.menuBar.root.visibility = visibility
    }

    /** Shows a font menu entry in its own font. */
    fun addFontItem(popup: PopupMenu, id: Int, font: String) {
        val item = popup.menu.findItem(id)
        item.title = SpannableString(item.title).apply { setSpan(CustomTypefaceSpan(FileHelper.createTypeface(this@MainActivity, font), font), 0, length, 0) }
    }

    /** Shows a heading menu entry at its heading's size. */
    fun addHeadingItem(popup: PopupMenu, id: Int, scale: Float, title: String) {
        popup.menu.findItem(id).title = SpannableString(title).apply { setSpan(RelativeSizeSpan(scale), 0, length, 0) }
    }

    /** Keeps a purchase for the next start; the purchase takes effect then. */
    fun refreshPaidState() {
        // Only a true value is written; when the model reports no purchase, a flag stored earlier
        // is left as it was.
        if (model.inAppPurchased) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("in_app_product_texteditor_12", true).apply()
        }
    }

    companion object {
        /** Selects the next match after the current one; with none left the search ends. */
        @JvmStatic
        fun searchNext(activity: MainActivity, fragment: EditorFragment) {
            // Example: a current match at 10 is pushed onto searchPositions and the next search
            // starts at 11; a -1 result shows a toast and ends search mode.
            if (activity.searchIndex >= 0) activity.searchPositions.add(activity.searchIndex)
            activity.searchIndex = fragment.search(activity.findText, activity.searchIndex + 1, true)
            if (activity.searchIndex == -1) {
                Toast.makeText(activity, "search not found", Toast.LENGTH_SHORT).show()
                activity.stopSearch()
            }
        }
    }
}
