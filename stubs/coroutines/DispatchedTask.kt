// Stands for kotlinx.coroutines' internal DispatchedTask: a queued task that, when run, resumes its
// continuation with the value it was dispatched with.
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class DispatchedTask<T>(private val continuation: Continuation<T>, private val value: T) : Runnable {
    override fun run() = continuation.resume(value)
}
