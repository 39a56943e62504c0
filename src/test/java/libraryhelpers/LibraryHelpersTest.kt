/*
 * Checks the helpers of LibraryHelpers against fixed inputs and expected outputs: waiting on tasks
 * set from other threads, bytes passed to two track outputs, collections turned into arrays,
 * pull-parser positions, and suppressed exceptions. Each TrackOutput here logs every byte it is
 * given, read with p(), and logs each sample as time/size.
 */
package libraryhelpers

import android.util.Xml
import java.io.StringReader
import java.util.concurrent.ExecutionException
import kotlin.concurrent.thread
import mediaparsing.ParsableByteArray
import mediaparsing.TrackOutput
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tasks.CompletableTask

@RunWith(RobolectricTestRunner::class)
class LibraryHelpersTest {
    @Test
    fun waitingOnATaskGivesItsResultOrItsFailureWrapped() {
        val done = CompletableTask()
        // The result arrives from another thread after 100 ms, so c() must wait for it; a failure
        // is expected wrapped in ExecutionException with the original exception as its cause.
        thread { Thread.sleep(100); done.setResult("ok") }
        assertEquals("ok", LibraryHelpers.c(done))
        val failure = IllegalStateException()
        val failed = CompletableTask()
        thread { Thread.sleep(100); failed.setException(failure) }
        assertSame(failure, assertThrows(ExecutionException::class.java) { LibraryHelpers.c(failed) }.cause)
    }

    @Test
    fun seiReaderHandsSupportedCaptionsToEveryOutput() {
        val unsupported = intArrayOf(5, 2, 0xAA, 0xBB)
        val captions = intArrayOf(4, 16, 181, 0, 0x31, 0x47, 0x41, 0x39, 0x34, 3, 0x42, 0xFF, 1, 2, 3, 4, 5, 6)
        // The input is the unsupported payload, then the caption payload, then one trailing 0x80
        // byte.
        val bytes = (unsupported + captions + 0x80).map { it.toByte() }.toByteArray()
        val got = List(2) { mutableListOf<Any>() }
        val outputs = got.map { log ->
            object : TrackOutput {
                override fun f(data: ParsableByteArray, length: Int) { log.addAll(List(length) { data.p() }) }
                override fun d(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: Any?) { log += "$timeUs/$size" }
            }
        }
        LibraryHelpers.i(9L, ParsableByteArray(bytes), outputs.toTypedArray())
        // Both outputs must log the same six bytes, 1 to 6, and then 9/6: the time passed in and a
        // size of six.
        got.forEach { assertEquals(listOf(1, 2, 3, 4, 5, 6, "9/6"), it) }
        // 515 equals 255 + 255 + 5, the three input bytes taken unsigned; a lone 0xFF with nothing
        // after it is expected to give -1.
        assertEquals(515, LibraryHelpers.l(ParsableByteArray(byteArrayOf(-1, -1, 5))))
        assertEquals(-1, LibraryHelpers.l(ParsableByteArray(byteArrayOf(-1))))
    }

    @Test
    fun arrayXmlAndSuppressedHelpers() {
        assertArrayEquals(arrayOf<Any?>(1, 2, 3), LibraryHelpers.d(listOf(1, 2, 3)))
        assertSame(LibraryHelpers.j, LibraryHelpers.d(emptyList<Any>()))
        val roomy = arrayOfNulls<Any>(4).also { it.fill("x") }
        // As with java.util.Collection.toArray(T[]), an array with room is filled in place and a
        // null follows the last element, while the slot after that keeps its x.
        assertSame(roomy, LibraryHelpers.e(listOf(1, 2), roomy))
        assertArrayEquals(arrayOf<Any?>(1, 2, null, "x"), roomy)
        // An array too short to hold the list is not used; a new array of three comes back.
        assertArrayEquals(arrayOf<Any?>(1, 2, 3), LibraryHelpers.e(listOf(1, 2, 3), arrayOfNulls(1)))
        assertEquals(listOf(1, 5, 9, 0), listOf(0, 4, 8, 9).map(LibraryHelpers::f))

        // One next() moves from the document start to the start tag of a; the self-closing tag
        // gives its end tag on the following next().
        val parser = Xml.newPullParser().apply { setInput(StringReader("<a x=\"1\" y=\"2\"/>")); next() }
        assertTrue(LibraryHelpers.m(parser, "a") && !LibraryHelpers.m(parser, "b") && !LibraryHelpers.k(parser, "a"))
        assertEquals("2", LibraryHelpers.h(parser, "y"))
        assertNull(LibraryHelpers.h(parser, "z"))
        parser.next()
        assertTrue(LibraryHelpers.k(parser, "a"))

        val error = Exception()
        val other = Exception()
        // Throwable.addSuppressed throws IllegalArgumentException when an exception is added to
        // itself, so this call is expected to skip it, and only other ends up suppressed.
        LibraryHelpers.b(error, error)
        LibraryHelpers.b(error, other)
        assertArrayEquals(arrayOf(other), error.suppressed)
    }
}
