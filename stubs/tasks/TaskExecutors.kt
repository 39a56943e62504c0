// Stands for the executor of Google's tasks library that runs a listener at once on the thread
// that completes the task.
package tasks

import java.util.concurrent.Executor

object TaskExecutors {
    @JvmField
    val a = Executor { it.run() }
}
