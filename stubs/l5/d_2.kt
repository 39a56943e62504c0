// Stands for the executor of Google's tasks library that runs a listener at once on the thread
// that completes the task.
package l5

import java.util.concurrent.Executor

object d_2 {
    @JvmField
    val a = Executor { it.run() }
}
