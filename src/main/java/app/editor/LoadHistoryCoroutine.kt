/*
 * Rebuilds the editor tabs from saved history. Each HistoryEntry's storedName names a file in
 * internal storage that holds HTML. That file is read, turned into a Spanned, wrapped in a
 * DataFile and an EditorFragment, and appended to the view model's fragments list. Once every
 * entry is loaded, isLoaded is posted true and the note list is read.
 */
package app.editor

import android.content.Context
import android.net.Uri
import android.text.Spanned
import android.util.Log

suspend fun loadHistory(viewModel: NoteViewModel, appContext: Context) {
    var files = viewModel.repository.historyDao.getAll()
    Log.e(
        "view model",
        "size history ${files.size} fragment list size : ${viewModel.fragments.value!!.size}"
    )
    for (file in files) {
        val fileUri = if (file.uri != null) {
            Uri.parse(file.uri)
        } else {
            null
        }
        // Entries without a uri are notes, so they get the path "note".
        val path = if (fileUri != null) fileUri.path.toString() else "note"
        var textData = ""
        // Lines are rejoined with "\n", so a trailing newline in the stored HTML is not kept.
        appContext.openFileInput(file.storedName).bufferedReader().useLines { lines ->
            textData = lines.joinToString("\n")
        }
        val dataFile = dataFile(
            fileName = file.fileName,
            filePath = path,
            fileUri = fileUri,
            data = FileHelper.htmlToSpannable(appContext, textData),
            textSize = file.textSize,
            font = file.font
        )

        // Create a new fragment for the file
        val newFragment = EditorFragment(dataFile, appContext, file.isNote,viewModel)

        val fragmentsList = viewModel.fragments.value ?: ArrayList()
        //add new fragment to list
        fragmentsList.add(newFragment)
    }
    viewModel.isLoaded.postValue(true)
    viewModel.notes = viewModel.repository.noteDao.getAll()
}

/** DataFile is Java: this gives its constructor the names and the defaults that loadHistory uses. */
private fun dataFile(fileName: String, filePath: String, fileUri: Uri?, data: Spanned, textSize: Float, font: String) =
    DataFile(fileName, filePath, fileUri, data, true, textSize, font)
