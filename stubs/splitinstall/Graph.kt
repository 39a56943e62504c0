// Stand-ins for Play Core's object graph in this package (Google, not served): the module that
// gives the context, the factories SplitInstallComponent wires and the objects they make. Each
// object keeps what it was built from. The request manager and the callback handler are kept as
// providers, since the graph reaches them again through themselves.
package splitinstall

import android.content.Context
import base.ServiceFactory
import common.SessionConfig
import internal.ValueProvider
import java.util.concurrent.Executor
import listeners.ListenerRegistry
import packs.PackRegistry

class ContextModule(@JvmField val context: Context)

class ModuleContextProvider(module: ContextModule) : ValueProvider<Context> by ValueProvider({ module.context })

class LocalStore(val context: Context)

class PackConfig(val context: Context, val store: LocalStore)

class PackHelper

class PathResolver

class StatusChecker(val config: PackConfig)

class SizeChecker(val config: PackConfig)

class RequestManager(val context: Context, val client: PackServiceClient, val service: RemoteService)

class SessionManager(
    val config: PackConfig,
    val requests: ValueProvider<RequestManager>,
    val helper: PackHelper,
    val executor: Executor
)

class TaskQueue(
    val config: PackConfig,
    val requests: ValueProvider<RequestManager>,
    val callbacks: ValueProvider<CallbackHandler>,
    val helper: PackHelper
)

class ChunkHandler(
    val config: PackConfig,
    val requests: ValueProvider<RequestManager>,
    val session: SessionManager,
    val executor: Executor,
    val helper: PackHelper
)

class ResultHandler(val config: PackConfig, val requests: ValueProvider<RequestManager>, val packs: PackRegistry)

class Installer(
    val session: SessionManager,
    val requests: ValueProvider<RequestManager>,
    val queue: TaskQueue,
    val status: StatusChecker,
    val size: SizeChecker,
    val chunks: ChunkHandler,
    val results: ResultHandler,
    val sessionConfig: SessionConfig
)

class CallbackHandler(
    val context: Context,
    val session: SessionManager,
    val installer: Installer,
    val requests: ValueProvider<RequestManager>,
    val helper: PackHelper,
    val paths: PathResolver,
    val packs: PackRegistry,
    val executor: Executor,
    val services: ServiceFactory
)

class RemoteService(
    val packageName: String,
    val callbacks: ValueProvider<CallbackHandler>,
    val helper: PackHelper,
    val context: Context,
    val store: LocalStore,
    val executor: Executor
)

class PackManager(
    val config: PackConfig,
    val requests: ValueProvider<RequestManager>,
    val callbacks: ValueProvider<CallbackHandler>,
    val listeners: ListenerRegistry,
    val session: SessionManager,
    val helper: PackHelper,
    val paths: PathResolver,
    val executor: Executor
)

object SingletonFactories {
    @JvmField
    val helperFactory = ValueProvider { PackHelper() }

    @JvmField
    val packRegistryFactory = ValueProvider { PackRegistry() }
}

class SessionManagerFactory(
    config: ValueProvider<PackConfig>,
    requests: ValueProvider<RequestManager>,
    helper: ValueProvider<PackHelper>,
    executor: ValueProvider<Executor>
) : ValueProvider<SessionManager> by ValueProvider({
    SessionManager(config.get(), requests, helper.get(), executor.get())
})

class ChunkHandlerFactory(
    config: ValueProvider<PackConfig>,
    requests: ValueProvider<RequestManager>,
    session: ValueProvider<SessionManager>,
    executor: ValueProvider<Executor>,
    helper: ValueProvider<PackHelper>
) : ValueProvider<ChunkHandler> by ValueProvider({
    ChunkHandler(config.get(), requests, session.get(), executor.get(), helper.get())
})

class InstallerFactory(
    session: ValueProvider<SessionManager>,
    requests: ValueProvider<RequestManager>,
    queue: ValueProvider<TaskQueue>,
    status: ValueProvider<StatusChecker>,
    size: ValueProvider<SizeChecker>,
    chunks: ValueProvider<ChunkHandler>,
    results: ValueProvider<ResultHandler>,
    sessionConfig: ValueProvider<SessionConfig>
) : ValueProvider<Installer> by ValueProvider({
    Installer(session.get(), requests, queue.get(), status.get(), size.get(), chunks.get(), results.get(), sessionConfig.get())
})

class CallbackHandlerFactory(
    context: ValueProvider<Context>,
    session: ValueProvider<SessionManager>,
    installer: ValueProvider<Installer>,
    requests: ValueProvider<RequestManager>,
    helper: ValueProvider<PackHelper>,
    paths: ValueProvider<PathResolver>,
    packs: ValueProvider<PackRegistry>,
    executor: ValueProvider<Executor>,
    services: ValueProvider<ServiceFactory>
) : ValueProvider<CallbackHandler> by ValueProvider({
    CallbackHandler(
        context.get(), session.get(), installer.get(), requests, helper.get(), paths.get(), packs.get(),
        executor.get(), services.get()
    )
})

class RemoteServiceFactory(
    packageName: ValueProvider<String>,
    callbacks: ValueProvider<CallbackHandler>,
    helper: ValueProvider<PackHelper>,
    context: ValueProvider<Context>,
    store: ValueProvider<LocalStore>,
    executor: ValueProvider<Executor>
) : ValueProvider<RemoteService> by ValueProvider({
    RemoteService(packageName.get(), callbacks, helper.get(), context.get(), store.get(), executor.get())
})

// Makes the request manager.
class RequestManagerFactory(
    context: ValueProvider<Context>,
    client: ValueProvider<PackServiceClient>,
    service: ValueProvider<RemoteService>
) : ValueProvider<RequestManager> by ValueProvider({ RequestManager(context.get(), client.get(), service.get()) })

class PackManagerFactory(
    config: ValueProvider<PackConfig>,
    requests: ValueProvider<RequestManager>,
    callbacks: ValueProvider<CallbackHandler>,
    listeners: ValueProvider<ListenerRegistry>,
    session: ValueProvider<SessionManager>,
    helper: ValueProvider<PackHelper>,
    paths: ValueProvider<PathResolver>,
    executor: ValueProvider<Executor>
) : ValueProvider<PackManager> by ValueProvider({
    PackManager(config.get(), requests, callbacks, listeners.get(), session.get(), helper.get(), paths.get(), executor.get())
})
