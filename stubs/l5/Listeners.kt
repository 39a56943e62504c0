// Stands for the listener queue of Google's tasks library's task and its two latch listeners:
// f_2 opens a latch when the task succeeded, e_2 when it failed, each through its executor.
package l5

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import k1.s_2

interface CompletionListener {
    fun onComplete(task: k_2)
}

class ListenerQueue {
    private val queue = ArrayDeque<CompletionListener>()

    fun a(listener: CompletionListener) = synchronized(queue) { queue.addLast(listener) }

    // Each listener is taken off the queue and runs once.
    fun flush(task: k_2) {
        while (true) {
            val listener = synchronized(queue) { queue.removeFirstOrNull() } ?: return
            listener.onComplete(task)
        }
    }
}

open class LatchListener(
    private val executor: Executor,
    private val latch: s_2,
    private val onSuccess: Boolean
) : CompletionListener {
    override fun onComplete(task: k_2) {
        if (task.e() == onSuccess) executor.execute { (latch.k as CountDownLatch).countDown() }
    }
}

class f_2(executor: Executor, latch: s_2) : LatchListener(executor, latch, true)

class e_2(executor: Executor, latch: s_2) : LatchListener(executor, latch, false)
