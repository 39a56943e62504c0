/*
 * Tests NoteRepository against Room under Robolectric. History rows must survive closing the
 * database, come back in insert order with every field, and vanish on deleteAll; a note with a
 * taken name must replace its row. io() builds a new repository on Dispatchers.IO for each block.
 * reopen() closes the shared MyDatabase instance and clears the field, so no closed instance is
 * reused, and tearDown() does the same after each test.
 */
package database

import com.welterex.texteditor.data.MyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NoteRepositoryTest {
    // Room refuses queries on the main thread, where the test runs.
    private fun <T> io(block: NoteRepository.() -> T): T =
        runBlocking(Dispatchers.IO) { NoteRepository(RuntimeEnvironment.getApplication()).block() }

    private fun reopen() {
        MyDatabase.instance?.close()
        MyDatabase.instance = null
    }

    @After
    fun tearDown() = reopen()

    @Test
    fun historyComesBackAfterRestartInSavedOrderWithEveryField() {
        val doc = HistoryEntry(0, "content://docs/a.txt", 18.5f, "a.txt", "a.txt42", "serif", false)
        val note = HistoryEntry(0, null, 12f, "untitled1", "untitled17", "monospace", true)
        io { historyDao.insert(doc); historyDao.insert(note) }
        reopen()
        val rows = io { historyDao.getAll() }
        // The database assigns the ids, so they are zeroed before the rows are compared with the
        // inserted values.
        assertEquals(listOf(doc, note), rows.map { it.copy(id = 0) })
        // The first id must be at least 1 and lower than the second, matching the insert order.
        assertTrue(rows[0].id in 1 until rows[1].id)
        assertEquals(emptyList<HistoryEntry>(), io { historyDao.deleteAll(); historyDao.getAll() })
    }

    @Test
    fun noteOfTakenNameReplacesItsRow() {
        val rows = io {
            insert(Note("a", "serif", 14f))
            insert(Note("b", "sans-serif", 16f))
            insert(Note("a", "monospace", 20f))
            noteDao.getAll()
        }
        // Comparing as sets ignores row order; three inserts leave two rows, and the later fields
        // win for a.
        assertEquals(setOf(Note("a", "monospace", 20f), Note("b", "sans-serif", 16f)), rows.toSet())
    }
}
