package threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Counts each [ThreadContextElement] in the context; while only one has been
 * seen, the element itself stands for the count.
 */
object CountElements : (Any?, CoroutineContext.Element) -> Any? {
    /**
     * With elements A, B and C the state goes 0, A, 2, 3.
     */
    override fun invoke(lastState: Any?, element: CoroutineContext.Element): Any? {
        if (element is ThreadContextElement<*>) {
            val c = lastState as? Int ?: 1 // a lone element counts as one
            return if (c == 0) element else c + 1 // the first element is kept itself
        } else {
            // Other elements leave the state unchanged.
            return lastState
        }
    }
}
