package database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A tab open when the app was left. [storedName] is the file in internal storage holding its
 * text; [uri] is the document it came from, null for a note.
 */
@Entity(tableName = "history", indices = [Index(value = ["uriString"], unique = true)])
data class HistoryEntry(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "historyId") val id: Long,
    @ColumnInfo(name = "uriString") val uri: String?,
    val textSize: Float,
    val fileName: String,
    @ColumnInfo(name = "realFileName") val storedName: String,
    val font: String,
    @ColumnInfo(name = "hasUnsavedData") val isNote: Boolean
)
