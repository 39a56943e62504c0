package threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Finds the first [ThreadContextElement] in the context.
 */
object FindThreadElement : (Any?, CoroutineContext.Element) -> Any? {
    override fun invoke(lastState: Any?, element: CoroutineContext.Element): Any? {
        // The fold visits every element, so the first match is carried through.
        if (lastState != null) return lastState // already found
        // Stays null when the context has no thread element.
        return if (element is ThreadContextElement<*>) element else null
    }
}
