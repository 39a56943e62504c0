// Stands for the listener queue of Google's tasks library's task and its two latch listeners:
// SuccessLatchListener opens a latch when the task succeeded, FailureLatchListener when it failed,
// each through its executor.
package tasks

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

interface CompletionListener {
    fun onComplete(task: CompletableTask)
}

class ListenerQueue {
    private val queue = ArrayDeque<CompletionListener>()

    fun a(listener: CompletionListener) = synchronized(queue) { queue.addLast(listener) }

    // Each listener is taken off the queue and runs once.
    fun flush(task: CompletableTask) {
        while (true) {
            val listener = synchronized(queue) { queue.removeFirstOrNull() } ?: return
            listener.onComplete(task)
        }
    }
}

open class LatchListener(
    private val executor: Executor,
    private val latch: LatchHolder,
    private val onSuccess: Boolean
) : CompletionListener {
    override fun onComplete(task: CompletableTask) {
        if (task.e() == onSuccess) executor.execute { (latch.k as CountDownLatch).countDown() }
    }
}

class SuccessLatchListener(executor: Executor, latch: LatchHolder) : LatchListener(executor, latch, true)

class FailureLatchListener(executor: Executor, latch: LatchHolder) : LatchListener(executor, latch, false)
