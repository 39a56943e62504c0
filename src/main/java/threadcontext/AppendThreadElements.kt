package threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Updates each [ThreadContextElement] of the context and records it together with
 * its old value in the [ThreadState], which is modified and returned as result.
 */
object AppendThreadElements : (Any?, CoroutineContext.Element) -> Any? {
    override fun invoke(lastState: Any?, element: CoroutineContext.Element): Any? {
        val threadState = lastState as ThreadState
        if (element is ThreadContextElement<*>) {
            @Suppress("UNCHECKED_CAST")
            element as ThreadContextElement<Any?>
            // The value returned here is the one later passed to restoreThreadContext.
            val oldValue = element.updateThreadContext(threadState.context)
            threadState.values[threadState.index] = oldValue
            // The index advances only for thread elements, so it never exceeds the count the
            // arrays were sized for.
            threadState.elements[threadState.index++] = element
        }
        return threadState
    }
}
