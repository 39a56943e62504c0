package app.editor

import android.content.Context
import android.text.SpannableStringBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import database.Note
import java.io.BufferedWriter
import java.io.File
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets

suspend fun CoroutineScope.renameNoteFile(context: Context,fileName:String, fragment:EditorFragment, model:NoteViewModel, oldName:String = fragment.fileName){
    val noteDir = File(context.filesDir,"note")
    if(!noteDir.exists()){
        noteDir.mkdir()
    }
    val now = File(noteDir,fileName)
    if(!now.exists()){
        now.createNewFile()
    }
    val data = Note(fileName,fragment.font,fragment.getTextSize(context))
    val job = launch {
        model.repository.insert(data)
    }
    // Wait for the insert to finish so the note list refreshed below already contains the new
    // entry.
    job.join()
    model.updateNoteList()
    // The content is written only after the database row exists; a null spanned writes empty HTML.
    BufferedWriter(OutputStreamWriter(now.outputStream(), StandardCharsets.UTF_8), DEFAULT_BUFFER_SIZE).use { writer ->
        writer.write(FileHelper.spannableToHtml(fragment.spanned ?: SpannableStringBuilder("")))
    }
    // remove the file stored under the old name
    val oldFile = File(noteDir,oldName)
    if(oldName != fileName && oldFile.exists()){
        oldFile.delete()
    }
}

/**
 * The work RenameClickListener launches in the view model's scope. The old name is read now: the
 * listener gives the tab its new name before the work runs.
 */
fun renameNoteFileBlock(context: Context, fileName: String, fragment: EditorFragment, model: NoteViewModel): suspend CoroutineScope.() -> Unit =
    fragment.fileName.let { oldName -> { renameNoteFile(context, fileName, fragment, model, oldName) } }
