// Stand-ins for factories of Play Core's object graph that SplitInstallComponent wires (Google, not
// served): each makes its object from what its providers give. The Int some take is the case a
// merged factory switched on; each factory here makes one kind of object and needs it not.
package common

import android.content.Context
import internal.ValueProvider
import listeners.ListenerRegistry
import packs.PackRegistry
import splitinstall.LocalStore
import splitinstall.PackConfig
import splitinstall.PackHelper
import splitinstall.PackServiceClient
import splitinstall.PathResolver
import splitinstall.RequestManager
import splitinstall.ResultHandler
import splitinstall.SessionManager
import splitinstall.StatusChecker
import splitinstall.TaskQueue
import splitinstall.CallbackHandler

class RequestBound(val requests: ValueProvider<RequestManager>)

class SessionConfig(val session: SessionManager, val config: PackConfig, val requestBound: RequestBound)

class LocalStoreFactory(context: ValueProvider<Context>, case: Int) :
    ValueProvider<LocalStore> by ValueProvider({ LocalStore(context.get()) })

class PackConfigFactory(context: ValueProvider<Context>, store: ValueProvider<LocalStore>) :
    ValueProvider<PackConfig> by ValueProvider({ PackConfig(context.get(), store.get()) })

class ServiceClientFactory(context: ValueProvider<Context>, helper: ValueProvider<PackHelper>) :
    ValueProvider<PackServiceClient> by ValueProvider({ PackServiceClient(context.get(), helper.get()) })

class TaskQueueFactory(
    config: ValueProvider<PackConfig>,
    requests: ValueProvider<RequestManager>,
    callbacks: ValueProvider<CallbackHandler>,
    helper: ValueProvider<PackHelper>
) : ValueProvider<TaskQueue> by ValueProvider({ TaskQueue(config.get(), requests, callbacks, helper.get()) })

class StatusCheckerFactory(config: ValueProvider<PackConfig>, case: Int) :
    ValueProvider<StatusChecker> by ValueProvider({ StatusChecker(config.get()) })

class ResultHandlerFactory(
    config: ValueProvider<PackConfig>,
    requests: ValueProvider<RequestManager>,
    packs: ValueProvider<PackRegistry>
) : ValueProvider<ResultHandler> by ValueProvider({ ResultHandler(config.get(), requests, packs.get()) })

class RequestBoundFactory(requests: ValueProvider<RequestManager>, case: Int) :
    ValueProvider<RequestBound> by ValueProvider({ RequestBound(requests) })

class SessionConfigFactory(
    session: ValueProvider<SessionManager>,
    config: ValueProvider<PackConfig>,
    requestBound: ValueProvider<RequestBound>
) : ValueProvider<SessionConfig> by ValueProvider({ SessionConfig(session.get(), config.get(), requestBound.get()) })

class PathResolverFactory : ValueProvider<PathResolver> {
    override fun get() = PathResolver()

    companion object {
        @JvmField
        val instance = PathResolverFactory()
    }
}

class ListenerFactory(context: ValueProvider<Context>, case: Int) :
    ValueProvider<ListenerRegistry> by ValueProvider({ ListenerRegistry(context.get()) })
