package database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A note saved in files/note: its file name, font and text size. One row per file name.
 */
@Entity(tableName = "note")
data class Note(
    @PrimaryKey val fileName: String,
    val font: String,
    val textSize: Float
)
