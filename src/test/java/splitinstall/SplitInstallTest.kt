/*
 * Tests four parts of the split install code. A zip local file header parser is fed a header in
 * two pieces and then a header with a wrong signature. Remote tasks must pass the asset pack
 * service's answer, or its failure, to a TaskCompletion. Two response types are built from their
 * arguments, and SplitInstallComponent's providers must each give one shared object.
 */
package splitinstall

import android.os.Bundle
import android.os.RemoteException
import common.TaskCompletion
import internal.DelegateProvider
import java.io.ByteArrayOutputStream
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SplitInstallTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun zipHeaderFedInPiecesAndBadSignature() {
        val data = "hello".toByteArray()
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use {
                it.putNextEntry(ZipEntry("dir/a.txt").apply {
                    method = ZipEntry.STORED; size = 5; crc = CRC32().apply { update(data) }.value
                })
                it.write(data)
            }
        }.toByteArray()
        // a compressed size unlike the uncompressed one, as a deflated entry has
        zip[18] = 3
        val parser = ZipEntryParser()
        // A local header has 30 fixed bytes, so 20 bytes are too few: nothing is consumed and the
        // entry is marked incomplete.
        assertEquals(-1, parser.readHeader(zip, 0, 20))
        assertTrue(parser.toEntry().incomplete)
        // The rest yields 19: the 10 fixed bytes still missing (30 − 20) plus the 9 bytes of
        // dir/a.txt.
        assertEquals(10 + 9, parser.readHeader(zip, 20, zip.size - 20))
        val entry = parser.toEntry()
        assertEquals("dir/a.txt", entry.name)
        assertEquals(5L, entry.uncompressedSize)
        // Method 0 is STORED, as the entry was written.
        assertEquals(0, entry.compressionMethod)
        assertFalse(entry.incomplete || entry.badSignature)
        // The saved header is the 30 fixed bytes plus the 9-byte name.
        assertEquals(39, entry.headerBytes.size)

        // The same parser is reused on 40 zero bytes: the 30 fixed bytes are consumed, the
        // signature does not match, and no name is read.
        assertEquals(30, parser.readHeader(ByteArray(40), 0, 40))
        assertTrue(parser.toEntry().let { it.badSignature && it.name == null })
    }

    @Test
    fun tasksHandTheServiceAnswerOrItsFailureToTheirCompletion() {
        val client = PackServiceClient(context, PackHelper())
        val cancelled = TaskCompletion<Bundle>()
        // The client is built with no service argument, and the answer is expected to carry the
        // module names under module_names.
        CancelDownloadsTask(client, TaskCompletion<Any>(), listOf("a", "b"), cancelled).run()
        assertEquals(listOf("a", "b"), cancelled.result!!.getStringArrayList("module_names"))
        val synced = TaskCompletion<Bundle>()
        SyncPacksTask(client, TaskCompletion<Any>(), mapOf("pack" to 3L), synced).run()
        assertEquals(3L, synced.result!!.getLong("pack"))

        // A service whose two calls throw RemoteException; the failures then reach the last
        // completion wrapped, with that exception as the cause.
        val down = object : AssetPackService {
            override fun cancelDownloads(p: String, m: List<Bundle>, o: Bundle, c: ServiceCallback<Bundle>) =
                throw RemoteException()
            override fun syncPacks(p: String, packs: Bundle, c: ServiceCallback<Bundle>) = throw RemoteException()
        }
        val failing = PackServiceClient(context, PackHelper(), down)
        val failures = listOf(TaskCompletion<Bundle>(), TaskCompletion<Bundle>())
        CancelDownloadsTask(failing, null, listOf("a"), failures[0]).run()
        SyncPacksTask(failing, null, mapOf("pack" to 1), failures[1]).run()
        failures.forEach { assertTrue(it.failure!!.cause is RemoteException) }

        val chunk = ChunkedResponse(7, "s", 0, 10, "f", 4, 2, 3, 0, 4, null)
        // These arguments are expected to make the last chunk, with the first two becoming the
        // result code and session token that BaseResponse keeps.
        assertTrue(chunk.isLastChunk && chunk.resultCode == 7 && chunk.sessionToken == "s")
        assertEquals(7, ErrorResponse(7, "s", -1, 0, "p").resultCode)
    }

    @Test
    fun componentBuildsItsGraphOnce() {
        val component = SplitInstallComponent(ContextModule(context))
        val manager = component.managerProvider.get()
        // The manager is built once and the same one is returned again.
        assertSame(manager, component.managerProvider.get())
        // Objects reached through another node must be the very ones their own providers give, so
        // each node of the graph exists once.
        assertSame(component.sessionProvider.get(), manager.session)
        assertSame(component.requestProvider.get(), manager.requests.get())
        assertSame(component.callbackProvider.get().installer, component.installerProvider.get())
        assertSame(component.clientProvider.get(), component.requestProvider.get().client)
        // An unbound DelegateProvider throws IllegalStateException on get(), so its delegate must
        // already be bound once the component is built.
        assertNotNull((component.requestProvider as DelegateProvider).delegate)
        assertEquals(context.packageName, component.serviceProvider.get().packageName)
    }
}
