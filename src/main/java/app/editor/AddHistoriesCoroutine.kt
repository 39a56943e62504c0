package app.editor

import android.content.Context
import android.util.Log
import database.HistoryEntry
import java.io.File

suspend fun addHistories(viewModel: NoteViewModel, appContext: Context) {
    val repository =viewModel.repository
    // Every history row and every file in internal storage is removed before the current fragments
    // are saved again.
    repository.historyDao.deleteAll()

    // Names of the files in internal storage
    val files = appContext.fileList()
    //delete all files from internal storage

    for (file in files) {
        Log.e(repository.tag, "deleteAllHistory: deleting$file")
        // Get the file from the internal storage directory
        val dir = File(appContext.filesDir, file)
        dir.delete()
    }
    Log.e(repository.tag, "Deleting all files from database")
    // Throws if the fragment list value is null.
    viewModel.fragments.value!!.forEach { tabFragment ->
        // a suffix another tab of the same name drew already is drawn again
        val fileName = generateSequence { tabFragment.fileName+ (0..10000).random().toString() }.first { !File(appContext.filesDir, it).exists() }
        val file = File(appContext.filesDir, fileName)
        if (!file.exists()) {
            file.createNewFile()
        }
        appContext.openFileOutput(fileName, Context.MODE_PRIVATE).use {
            it.write(
                FileHelper.spannableToHtml(tabFragment.spanned!!).toByteArray()
            )
        }
        val uri = tabFragment.uri?.toString()
        // Fragments with no isNote value are saved as notes.
        val isNote = tabFragment.isNote.value ?: true
        val fileHistory = HistoryEntry(
            id = 0L,
            uri = uri,
            textSize = tabFragment.getTextSize(appContext),
            fileName = tabFragment.fileName,
            storedName = fileName,
            font = tabFragment.font,
            isNote = isNote
        )
        Log.e(
            viewModel.TAG,
            "saving new file to databse: file id ${fileHistory.id}"
        )
        repository.historyDao.insert(fileHistory)

    }
}
