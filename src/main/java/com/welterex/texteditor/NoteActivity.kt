/*
 * Shows the files in the "note" folder under the app's internal files directory as a vertical
 * list, with each entry's name, last-modified time and formatted size. The options menu can delete
 * all of these files. onCreate sets up the toolbar, RecyclerView, adapter and listener, then fills
 * recentFiles from the folder and notifies the adapter. The clear_history menu action deletes the
 * folder's files and empties the same list. recentFiles is the list handed to NoteListAdapter, and
 * both paths that change it call notifyDataSetChanged afterwards.
 */
package com.welterex.texteditor

import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import app.editor.EditorViewModelFactory
import app.editor.NoteListActionListener
import app.editor.NoteViewModel
import adapters.NoteItem
import adapters.NoteListAdapter

class NoteActivity : AppCompatActivity() {
    lateinit var mRecyclerView: RecyclerView
    lateinit var mAdapter: NoteListAdapter
    lateinit var mLayoutManager: RecyclerView.LayoutManager
    /**
     * Public field for Java callers; it is filled once in onCreate and emptied by the
     * clear_history action.
     */
    @JvmField
    var recentFiles = arrayListOf<NoteItem>()
    private val logTag = "NoteActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recycler_view)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "Notes"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mRecyclerView = findViewById(R.id.recyclerView)
        mRecyclerView.setHasFixedSize(true)
        mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter = NoteListAdapter(recentFiles)
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.adapter = mAdapter
        mAdapter.listener = NoteListActionListener(this)
        val factory = EditorViewModelFactory(application)
        val viewModel = ViewModelProvider(this, factory)[NoteViewModel::class.java]
        viewModel.let {
            val filesPath = applicationContext.filesDir
            // listFiles returns null when the folder is missing or is not a directory, so the list
            // stays empty and the adapter refresh is skipped.
            val fileName = File(filesPath, "note").listFiles()
            if (fileName != null) {
                fileName.forEach { file ->
                    val sizeInBytes = file.length()
                    val sizeInKB = sizeInBytes / 1024.0
                    val sizeInMB = sizeInKB / 1024.0

                    val numberFormat = DecimalFormat("0.00")
                    // Only sizes strictly above 1 MB use MB. For example, 1,572,864 bytes gives
                    // 1536 KB, then 1.5 MB, shown as "1.50 MB", while exactly 1,048,576 bytes
                    // shows as "1024.00 KB".
                    val sizeText = if (sizeInMB > 1.0) {
                        "${numberFormat.format(sizeInMB)} MB"
                    } else {
                        "${numberFormat.format(sizeInKB)} KB"
                    }
                    val file =
                        NoteItem(file.name, SimpleDateFormat("MMM d yyyy HH:mm").format(Date(file.lastModified())).toString(), sizeText)
                    recentFiles.add(file)
                }
                mAdapter.notifyDataSetChanged()
            }
        }
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.recent_file_menu, menu)
        super.onCreateOptionsMenu(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.clear_history -> {
                try {
                    val filesPath = applicationContext.filesDir
                    filesPath.let {
                        val filesDir = File(it, "note")
                        if (filesDir.exists()) {
                            val files = filesDir.listFiles()
                            // Each File.delete result is ignored, and any exception here is only
                            // logged; the list is cleared below whether or not every delete
                            // succeeded.
                            for (file in files) {
                                file.delete()
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e(logTag, "clearAllFiles: ")
                }
                recentFiles.clear()
                mAdapter.notifyDataSetChanged()
            }
        }
        // Every item, including the clear_history item handled above and the toolbar's home-up, is
        // still passed to the superclass.
        return super.onOptionsItemSelected(item)
    }
}
