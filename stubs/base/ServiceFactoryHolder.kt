// Stands for a factory of Play Core's object graph (Google, not served) that gives the service
// factory the callback handler is built with.
package base

import internal.ValueProvider

class ServiceFactory

class ServiceFactoryHolder : ValueProvider<ServiceFactory> {
    override fun get() = ServiceFactory()

    companion object {
        @JvmField
        val instance = ServiceFactoryHolder()
    }
}
