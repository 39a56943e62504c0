/*
 * Tests EventLoop's task queue and use counts on a loop whose dispatch runs the block in place and
 * whose shutdown only counts its calls. Each DispatchedTask resumes a continuation that appends
 * its value to ran, so ran records the order the tasks ran in.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.*
import org.junit.Test

class EventLoopTest {
    private var shutdowns = 0
    private val loop = object : EventLoop() {
        override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()
        override fun shutdown() { shutdowns++ }
    }

    @Test
    fun tasksRunInOrderWhileTheRingGrows() {
        val ran = mutableListOf<Int>()
        fun enqueue(range: IntRange) = range.forEach {
            loop.enqueue(DispatchedTask(Continuation<Int>(EmptyCoroutineContext) { r -> ran += r.getOrThrow() }, it))
        }
        // Nothing has been queued yet, so no task runs.
        assertFalse(loop.processNextTask())
        enqueue(0..9)
        repeat(6) { assertTrue(loop.processNextTask()) }
        // Four tasks are left from the first batch and sixteen more arrive, so twenty wait at once
        // while the ring grows.
        enqueue(10..25)
        while (loop.processNextTask()) Unit
        assertEquals((0..25).toList(), ran)
        // The test expects 32 slots after the ring grew to hold twenty waiting tasks.
        assertEquals(32, loop.queue!!.elements.size)
    }

    @Test
    fun useCountsAndShutdown() {
        loop.incrementUseCount(true)
        assertTrue(loop.hasActiveUnconfined())
        // Releasing the only unconfined use brings the count back down but is not expected to shut
        // the loop down.
        loop.decrementUseCount(true)
        assertFalse(loop.hasActiveUnconfined())
        assertEquals(0, shutdowns)
        loop.incrementUseCount(false)
        loop.incrementUseCount(true)
        loop.decrementUseCount(true)
        assertEquals(0, shutdowns)
        // Only releasing the last non-unconfined use is expected to call shutdown, and only once.
        loop.decrementUseCount(false)
        assertEquals(1, shutdowns)
    }
}
