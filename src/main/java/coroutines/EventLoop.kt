/*
 * A dispatcher base that keeps a FIFO ring buffer of DispatchedTask objects and a use count.
 * enqueue appends and grows the buffer, and processNextTask runs one task per call. The use count
 * packs two counters into one Long, and shutdown runs once it falls to zero after a request.
 */
package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import threadcontext.ArrayQueue

abstract class EventLoop : CoroutineDispatcher() {
    /**
     * The low 32 bits count confined uses, and the bits above count unconfined ones.
     */
    var useCount = 0L

    var shutdownRequested = false
    var queue: ArrayQueue<DispatchedTask<*>>? = null

    fun enqueue(task: DispatchedTask<*>) {
        val queue = queue ?: ArrayQueue<DispatchedTask<*>>().also {
            queue = it
        }
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        // The mask wraps the index as a modulo only while the capacity is a power of two, and
        // doubling keeps that so.
        queue.tail = (tail + 1) and (elements.size - 1)
        val head = queue.head
        if (queue.tail == head) {
            // The ring buffer is full: unroll it into an array twice as large
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            // Example: with capacity 4 and head 2, slots 2..3 go to 0..1, then slots 0..1 go to
            // 2..3, giving head 0 and tail 4 in an array of 8.
            elements.copyInto(newElements, startIndex = head)
            val oldElements = queue.elements
            val oldHead = queue.head
            oldElements.copyInto(newElements, destinationOffset = oldElements.size - oldHead, endIndex = oldHead)
            queue.elements = newElements
            queue.head = 0
            queue.tail = size
        }
    }

    fun processNextTask(): Boolean {
        val queue = queue ?: return false
        val head = queue.head
        var element: Any? = null
        if (head != queue.tail) {
            val elements = queue.elements
            element = elements[head]
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
        }
        val task = element as DispatchedTask<*>? ?: return false
        task.run()
        return true
    }

    // Hook run once the last use ends after a shutdown was requested
    open fun shutdown() {}

    fun decrementUseCount(unconfined: Boolean) {
        useCount -= useCountDelta(unconfined)
        if (useCount > 0) return
        if (shutdownRequested) shutdown()
    }

    fun useCountDelta(unconfined: Boolean): Long = if (unconfined) (1L shl 32) else 1L

    fun incrementUseCount(unconfined: Boolean) {
        useCount += useCountDelta(unconfined)
        if (!unconfined) shutdownRequested = true
    }

    fun hasActiveUnconfined() = useCount >= useCountDelta(true)


}
