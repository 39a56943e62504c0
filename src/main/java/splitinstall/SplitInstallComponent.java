/*
 * Builds this module's object graph once, in the constructor. Each binding is a ValueProvider made
 * from a factory that receives the providers it depends on. Two bindings, requestProvider and
 * callbackProvider, start as empty DelegateProviders so that factories on a dependency cycle can
 * take them early, and they are bound once their targets exist. The resulting providers stay in
 * public fields, and the graph ends by handing managerProvider and contextProvider to a
 * PackManagerBinder.
 */
package splitinstall;

import android.content.Context;

import java.util.concurrent.Executor;

import base.ServiceFactoryHolder;
import common.ListenerFactory;
import common.LocalStoreFactory;
import common.PackConfigFactory;
import common.PathResolverFactory;
import common.RequestBoundFactory;
import common.ResultHandlerFactory;
import common.ServiceClientFactory;
import common.SessionConfigFactory;
import common.StatusCheckerFactory;
import common.TaskQueueFactory;
import executors.ExecutorFactory;
import helpers.SizeCheckerFactory;
import internal.CachingProvider;
import internal.DelegateProvider;
import internal.ValueProvider;
import listeners.ListenerRegistry;
import packs.PackRegistry;
import services.PackManagerBinder;
import util.ContextStringFactory;

public final class SplitInstallComponent {
   /**
    * The module is kept only as a field; the context binding comes from the ModuleContextProvider
    * that wraps it.
    */
   public final ContextModule module;
   public ValueProvider<Context> contextProvider;
   public ValueProvider<LocalStore> storeProvider;
   public ValueProvider<PackConfig> configProvider;
   public ValueProvider<PackHelper> helperProvider;
   public ValueProvider<PackServiceClient> clientProvider;
   public ValueProvider<String> stringProvider;
   public ValueProvider<RequestManager> requestProvider;
   public ValueProvider<Executor> executorProvider;
   public ValueProvider<SessionManager> sessionProvider;
   public ValueProvider<CallbackHandler> callbackProvider;
   public ValueProvider<TaskQueue> queueProvider;
   public ValueProvider<StatusChecker> statusProvider;
   public ValueProvider<SizeChecker> sizeProvider;
   public ValueProvider<ChunkHandler> chunkProvider;
   public ValueProvider<PackRegistry> packProvider;
   public ValueProvider<ResultHandler> resultProvider;
   public ValueProvider<Installer> installerProvider;
   public ValueProvider<PathResolver> pathProvider;
   public ValueProvider<RemoteService> serviceProvider;
   public ValueProvider<ListenerRegistry> listenerProvider;
   public ValueProvider<PackManager> managerProvider;

   /**
    * Order matters: a field must be assigned before any factory that receives it is built. Local
    * providers such as requestBound, sessionConfig, serviceFactory, callbackHandler and requestManagerProvider
    * are not kept as fields. They are reachable only through the factories that take them.
    */
   public SplitInstallComponent(ContextModule module) {
      this.module = module;
      ModuleContextProvider moduleContext = new ModuleContextProvider(module);
      // Unlike the other bindings, the context provider is stored unwrapped, and the same object
      // is passed straight to LocalStoreFactory.
      this.contextProvider = moduleContext;
      // provider is a raw ValueProvider reused for every binding, so each assignment to a typed
      // field is unchecked and a type mismatch would surface later, where the value is used.
      ValueProvider provider = new LocalStoreFactory(moduleContext, 5);
      // The factory is wrapped in a CachingProvider unless it already is one, so a factory such as
      // SingletonFactories.helperFactory that is already a CachingProvider is stored as is rather
      // than wrapped twice; every binding below repeats this step.
      this.storeProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      provider = new PackConfigFactory(this.contextProvider, this.storeProvider);
      this.configProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      provider = SingletonFactories.helperFactory;
      this.helperProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      provider = new ServiceClientFactory(this.contextProvider, this.helperProvider);
      this.clientProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      provider = new ContextStringFactory(this.contextProvider, 5);
      this.stringProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      // Empty placeholder, handed to several factories before its target exists. It is later bound
      // to requestManagerProvider, which needs serviceProvider, which needs callbackProvider. That chain leads
      // back through installerProvider and sessionProvider to this provider, so it cannot be built
      // directly here.
      this.requestProvider = new DelegateProvider<>();
      provider = ExecutorFactory.instance;
      this.executorProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      // SessionManagerFactory receives requestProvider while it still has no delegate, so nothing
      // may ask requestProvider for a value until it is bound further down.
      provider = new SessionManagerFactory(this.configProvider, this.requestProvider, this.helperProvider, this.executorProvider);
      this.sessionProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      // Second placeholder: TaskQueueFactory, CallbackHandler's dependents and later
      // PackManagerFactory take callbackProvider before CallbackHandlerFactory exists.
      this.callbackProvider = new DelegateProvider<>();
      provider = new TaskQueueFactory(this.configProvider, this.requestProvider, this.callbackProvider, this.helperProvider);
      this.queueProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      provider = new StatusCheckerFactory(this.configProvider, 4);
      this.statusProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      provider = new SizeCheckerFactory(this.configProvider, 5);
      this.sizeProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      provider = new ChunkHandlerFactory(this.configProvider, this.requestProvider, this.sessionProvider, this.executorProvider, this.helperProvider);
      this.chunkProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      provider = SingletonFactories.packRegistryFactory;
      this.packProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      provider = new ResultHandlerFactory(this.configProvider, this.requestProvider, this.packProvider);
      this.resultProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      provider = new RequestBoundFactory(this.requestProvider, 4);
      // requestBound feeds only SessionConfigFactory, and sessionConfig feeds only
      // InstallerFactory.
      ValueProvider requestBound = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      provider = new SessionConfigFactory(this.sessionProvider, this.configProvider, requestBound);
      ValueProvider sessionConfig = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      // InstallerFactory needs the queue, status, size, chunk and result bindings plus the local
      // sessionConfig, so each of them has to be assigned above this line.
      provider = new InstallerFactory(this.sessionProvider, this.requestProvider, this.queueProvider, this.statusProvider, this.sizeProvider, this.chunkProvider, this.resultProvider, sessionConfig);
      this.installerProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      provider = PathResolverFactory.instance;
      this.pathProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      provider = ServiceFactoryHolder.instance;
      ValueProvider serviceFactory = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      // CallbackHandlerFactory is the target for callbackProvider; it takes installerProvider,
      // which already reaches the still unbound requestProvider through several factories.
      provider = new CallbackHandlerFactory(this.contextProvider, this.sessionProvider, this.installerProvider, this.requestProvider, this.helperProvider, this.pathProvider, this.packProvider, this.executorProvider, serviceFactory);
      ValueProvider callbackHandler = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
      // Delegates close the dependency cycles once their targets exist.
      DelegateProvider callbackDelegate = (DelegateProvider) this.callbackProvider;
      // Binding happens once: a delegate that is already set leads to the IllegalStateException in
      // the matching else instead of being replaced.
      if (callbackDelegate.delegate == null) {
         callbackDelegate.delegate = callbackHandler;
         // RemoteServiceFactory is built only after callbackProvider is bound, and the resulting
         // serviceProvider is what RequestManagerFactory needs next.
         provider = new RemoteServiceFactory(this.stringProvider, this.callbackProvider, this.helperProvider, this.contextProvider, this.storeProvider, this.executorProvider);
         this.serviceProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
         DelegateProvider requestDelegate = (DelegateProvider) this.requestProvider;
         provider = new RequestManagerFactory(this.contextProvider, this.clientProvider, this.serviceProvider);
         ValueProvider requestManagerProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
         // Same one-time rule for the request delegate. serviceProvider and requestManagerProvider must be
         // built first, because requestManagerProvider is the target.
         if (requestDelegate.delegate == null) {
            // From here on, every factory that received requestProvider earlier resolves through
            // requestManagerProvider.
            requestDelegate.delegate = requestManagerProvider;
            provider = new ListenerFactory(this.contextProvider, 6);
            this.listenerProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
            // PackManagerFactory is the last binding; it takes both former placeholders, now
            // bound, along with the listener registry built just above.
            provider = new PackManagerFactory(
                     this.configProvider, this.requestProvider, this.callbackProvider, this.listenerProvider, this.sessionProvider, this.helperProvider, this.pathProvider, this.executorProvider
            );
            this.managerProvider = provider instanceof CachingProvider ? provider : new CachingProvider<>(provider);
            // The binder is constructed and its reference discarded; the component keeps no field
            // for it.
            new PackManagerBinder(this.managerProvider, this.contextProvider);
         } else {
            throw new IllegalStateException();
         }
      } else {
         throw new IllegalStateException();
      }
   }
}
