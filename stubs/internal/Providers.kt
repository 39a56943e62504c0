// Stands for the provider types of Play Core's object graph (Google, not served): ValueProvider
// gives an object, CachingProvider makes its provider's object once and gives it ever after,
// DelegateProvider forwards to a provider bound to it later (so a cycle can be closed).
package internal

fun interface ValueProvider<T> {
    fun get(): T
}

class CachingProvider<T>(private val provider: ValueProvider<T>) : ValueProvider<T> {
    @Volatile
    private var instance: Any? = UNINITIALIZED

    override fun get(): T {
        var value = instance
        if (value === UNINITIALIZED) {
            synchronized(this) {
                value = instance
                if (value === UNINITIALIZED) {
                    value = provider.get()
                    instance = value
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    companion object {
        @JvmField
        val UNINITIALIZED = Any()
    }
}

class DelegateProvider<T> : ValueProvider<T> {
    @JvmField
    var delegate: ValueProvider<T>? = null

    override fun get(): T = (delegate ?: throw IllegalStateException("Delegate not bound")).get()
}
