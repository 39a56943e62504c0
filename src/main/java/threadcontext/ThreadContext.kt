package threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Marker for a context with no thread elements, so restoring does nothing.
 */
@JvmField
val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

/**
 * Restores the thread state saved by [prepareThreadContext] for every
 * [ThreadContextElement] of the context, going through them in reverse order.
 */
fun updateThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return

    if (oldState is ThreadState) {
        // Reverse order restores the most recently updated element first.
        for (i in oldState.elements.size - 1 downTo 0) {
            val element = oldState.elements[i]!!
            val value = oldState.values[i]
            element.restoreThreadContext(context, value)
        }
    } else {
        @Suppress("UNCHECKED_CAST")
        val element = context.fold(null, FindThreadElement) as ThreadContextElement<Any?>
        element.restoreThreadContext(context, oldState)
    }
}

/**
 * Counts the [ThreadContextElement]s in the context: 0 if there are none,
 * the element itself if there is exactly one, else their number.
 */
fun countThreadElements(context: CoroutineContext): Any {
    return context.fold<Any?>(0, CountElements)!!
}

/**
 * Updates the thread state for the [ThreadContextElement]s of the context and
 * returns the old state, which is later handed to [updateThreadContext].
 */
fun prepareThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A null old state means the elements have not been counted yet.
    var state = oldState
    if (state == null) {
        state = countThreadElements(context)
    }
    // Zero means no elements; an Int means two or more, since a single element is passed as
    // itself.
    return if (state === 0) {
        NO_THREAD_ELEMENTS
    } else if (state is Int) {
        // The count sizes the arrays that AppendThreadElements fills.
        context.fold(ThreadState(context, state), AppendThreadElements)
    } else {
        @Suppress("UNCHECKED_CAST")
        (state as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}
