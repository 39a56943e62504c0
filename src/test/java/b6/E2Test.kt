package b6

import android.util.Xml
import java.io.StringReader
import java.util.concurrent.ExecutionException
import kotlin.concurrent.thread
import l5.k_2
import n3.wp2
import n3.yl1
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class E2Test {
    @Test
    fun waitingOnATaskGivesItsResultOrItsFailureWrapped() {
        val done = k_2()
        thread { Thread.sleep(100); done.setResult("ok") }
        assertEquals("ok", e_2.c(done))
        val failure = IllegalStateException()
        val failed = k_2()
        thread { Thread.sleep(100); failed.setException(failure) }
        assertSame(failure, assertThrows(ExecutionException::class.java) { e_2.c(failed) }.cause)
    }

    @Test
    fun seiReaderHandsSupportedCaptionsToEveryOutput() {
        val unsupported = intArrayOf(5, 2, 0xAA, 0xBB)
        val captions = intArrayOf(4, 16, 181, 0, 0x31, 0x47, 0x41, 0x39, 0x34, 3, 0x42, 0xFF, 1, 2, 3, 4, 5, 6)
        val bytes = (unsupported + captions + 0x80).map { it.toByte() }.toByteArray()
        val got = List(2) { mutableListOf<Any>() }
        val outputs = got.map { log ->
            object : wp2 {
                override fun f(data: yl1, length: Int) { log.addAll(List(length) { data.p() }) }
                override fun d(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: Any?) { log += "$timeUs/$size" }
            }
        }
        e_2.i(9L, yl1(bytes), outputs.toTypedArray())
        got.forEach { assertEquals(listOf(1, 2, 3, 4, 5, 6, "9/6"), it) }
        assertEquals(515, e_2.l(yl1(byteArrayOf(-1, -1, 5))))
        assertEquals(-1, e_2.l(yl1(byteArrayOf(-1))))
    }

    @Test
    fun arrayXmlAndSuppressedHelpers() {
        assertArrayEquals(arrayOf<Any?>(1, 2, 3), e_2.d(listOf(1, 2, 3)))
        assertSame(e_2.j, e_2.d(emptyList<Any>()))
        val roomy = arrayOfNulls<Any>(4).also { it.fill("x") }
        assertSame(roomy, e_2.e(listOf(1, 2), roomy))
        assertArrayEquals(arrayOf<Any?>(1, 2, null, "x"), roomy)
        assertArrayEquals(arrayOf<Any?>(1, 2, 3), e_2.e(listOf(1, 2, 3), arrayOfNulls(1)))
        assertEquals(listOf(1, 5, 9, 0), listOf(0, 4, 8, 9).map(e_2::f))

        val parser = Xml.newPullParser().apply { setInput(StringReader("<a x=\"1\" y=\"2\"/>")); next() }
        assertTrue(e_2.m(parser, "a") && !e_2.m(parser, "b") && !e_2.k(parser, "a"))
        assertEquals("2", e_2.h(parser, "y"))
        assertNull(e_2.h(parser, "z"))
        parser.next()
        assertTrue(e_2.k(parser, "a"))

        val error = Exception()
        val other = Exception()
        e_2.b(error, error)
        e_2.b(error, other)
        assertArrayEquals(arrayOf(other), error.suppressed)
    }
}
