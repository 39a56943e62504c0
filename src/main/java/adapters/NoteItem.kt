package adapters

/**
 * One saved note of files/note as NoteActivity lists it: the file's name, its last-modified date
 * and its size, both already formatted for display.
 */
class NoteItem(@JvmField val fileName: String, @JvmField val date: String, @JvmField val size: String)
