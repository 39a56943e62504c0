// Stands for Play Core's remote task (Google, not served): one call to the Play Store's service,
// run as a Runnable; whatever the call throws fails the task's completion.
package internal

import common.TaskCompletion

abstract class RemoteTask(private val completion: TaskCompletion<*>?) : Runnable {
    abstract fun execute()

    override fun run() {
        try {
            execute()
        } catch (e: Exception) {
            completion?.fail(e)
        }
    }
}
