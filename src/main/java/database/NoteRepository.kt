package database

import android.app.Application
import com.welterex.texteditor.data.MyDatabase
import dao.HistoryDao
import dao.NoteDao

/**
 * The DAOs of the app's database. Their calls block, so callers run them off the main thread.
 */
class NoteRepository(application: Application) {
    val tag = "NoteRepository"
    private val db = MyDatabase.getInstance(application)
    val historyDao: HistoryDao = db.historyDao
    val noteDao: NoteDao = db.noteDao

    /** Saves [note], replacing the row of the same file name. */
    fun insert(note: Note) {
        noteDao.insert(note)
    }
}
