/*
 * Holds the open editor tabs and the editor settings across configuration changes. Construction
 * starts loadHistory on the IO dispatcher and reads the flags from default shared preferences, and
 * isLoaded turns true once that load ends. Notes are reloaded from the repository after each
 * addNote.
 */
package app.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import database.Note
import database.NoteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NoteViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField
    val fragments = MutableLiveData<MutableList<EditorFragment>>(mutableListOf())
    var notes: List<Note> = mutableListOf()
    @JvmField
    val repository: NoteRepository
    var wordWrap:Boolean
    @JvmField
    var currentIndex = -1
    var lineNumber:Boolean
    var plainText:Boolean
    @JvmField
    var inAppPurchased:Boolean
    var isLoaded = MutableLiveData<Boolean>(false)
    @JvmField
    val TAG = "MyViewModel"


    init {
        // The repository must exist before the launch below, since loadHistory reads it at once.
        repository = NoteRepository(application)
        val appContext = application.applicationContext
        viewModelScope.launch(Dispatchers.IO) {
            try{
                loadHistory(this@NoteViewModel,appContext)
            }catch (e:Exception){
                fragments.postValue(mutableListOf())
            }
        }
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(application)
        wordWrap = sharedPref.getBoolean("word_wrap", true)
        lineNumber = sharedPref.getBoolean("line_number", false)
        plainText = sharedPref.getBoolean("plain_text", false)
        inAppPurchased = sharedPref.getBoolean("in_app_product_texteditor_12", false)
    }


    fun addNote(note: Note) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.insert(note)
            // updateNoteList starts its own coroutine, so notes may still be stale when this one
            // ends.
            updateNoteList()
        }
    }


    fun updateNoteList() {
        viewModelScope.launch(Dispatchers.IO) {
            notes = repository.noteDao.getAll()
        }
    }

}
