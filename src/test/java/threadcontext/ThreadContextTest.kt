/*
 * Tests prepareThreadContext and updateThreadContext with Value, a ThreadContextElement that puts
 * its string into a ThreadLocal and logs its own value when restored. check() sets the local to
 * old, prepares the context and reads the value seen while it is active. It then calls
 * updateThreadContext with the saved state and expects old back, with restores in the given order.
 */
package threadcontext

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.ThreadContextElement
import org.junit.Assert.*
import org.junit.Test

class ThreadContextTest {
    private val local = ThreadLocal<String?>()
    private val restored = mutableListOf<String>()

    private inner class Value(private val value: String) : ThreadContextElement<String?> {
        // Each instance makes its own key, so several Values stay side by side in one context
        // instead of replacing each other.
        override val key = object : CoroutineContext.Key<Value> {}
        // Returns the previous value as the state to restore, then installs this element's value.
        override fun updateThreadContext(context: CoroutineContext) = local.get().also { local.set(value) }
        override fun restoreThreadContext(context: CoroutineContext, oldState: String?) {
            restored += value
            local.set(oldState)
        }
    }

    private fun check(context: CoroutineContext, during: String?, order: List<String>) {
        local.set("old")
        val state = prepareThreadContext(context, null)
        assertEquals(during, local.get())
        updateThreadContext(context, state)
        assertEquals("old", local.get())
        assertEquals(order, restored)
        restored.clear()
    }

    @Test
    fun elementsAreUpdatedAndRestored() {
        // CoroutineName is no thread context element, so nothing is changed and nothing is
        // restored.
        check(EmptyCoroutineContext + CoroutineName("n"), "old", emptyList())
        check(Value("a") + CoroutineName("n"), "a", listOf("a"))
        // The last element's value, c, is the one seen while the context is active. Restores run
        // in reverse, c, b, then a, so a sets old back last.
        check(Value("a") + CoroutineName("n") + Value("b") + Value("c"), "c", listOf("c", "b", "a"))
    }
}
