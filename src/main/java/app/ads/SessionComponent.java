/*
 * Wires a per-session object graph. The constructor builds, in dependency order, a web of
 * ValueProvider and factory objects from the root graph, the user graph, the session config and
 * the context holder; the public methods later call get on these providers. Contributions from the
 * user graph and locally built dispatchers are gathered by ProviderSetBuilder into sets that feed
 * the header, status, bundle, parameter, log, file and other bundles. createSession gathers
 * network, error, module and job parts into a Session, and buildRequestParams and
 * buildResponseParams pull the same ten bundles into their parameter objects.
 */
package app.ads;

import android.content.Context;

import java.util.Set;

public final class SessionComponent extends BaseComponent {

    /**
     * userGraph and rootGraph are read again in the public methods for values the constructor did
     * not wrap, such as metrics, loaders, clientMetadata, fileHeader and consentLazy2.
     */
    public final UserGraph userGraph;

    public final SessionConfig config;

    public final RootGraph rootGraph;

    public final ContextHolder contextHolder;

    /**
     * Read only in createSession, where getValue supplies the int passed to Session as nextId on
     * each call.
     */
    public final policy.FallbackPolicy clock;

    /**
     * listPool feeds the ResponseFactory behind kitPoolHolder, and batchPool feeds the
     * ContextFactory behind kitModuleCreatorLazy.
     */
    public final ObjectPool listPool;

    public final ObjectPool batchPool;

    /**
     * Built from config and passed to many factories in the constructor, so those providers share
     * this single IoHelper instance.
     */
    public final IoHelper ioHelper;

    public final ValueProvider sessionProvider;

    public final ValueProvider clientProvider;

    public final ValueProvider requestProvider;

    /**
     * Set of header contributions; both getHeaderSet and createSession resolve it, and the
     * kit-holder set adapts it.
     */
    public final ValueProvider headerSet;

    public final ValueProvider settingsProvider;

    public final ValueProvider optionsProvider;

    public final ValueProvider defaultValueProvider;

    public final ValueProvider dispatcherProvider;

    public final ResolverFactory resolverHolder;

    /**
     * Shared by six LinkFactory wrappers over backgroundExec with different trailing integers,
     * each feeding a different set: bundle, status, param, score, log and capability.
     */
    public final ValueProvider routerProvider;

    public final LinkFactory routeDispatcher;

    public final LinkFactory scheduleDispatcher;

    public final ValueProvider authProvider;

    public final ValueProvider tokenProvider;

    public final ValueProvider cookieProvider;

    public final ValueProvider statusProvider;

    /**
     * Holds the state provider. createSession casts its value to StoredSession and asks
     * contextHolder for that session's modules. Four StateDispatcherFactory wrappers (trailing 8,
     * 3, 0, 9) feed it into the bundle, host, capability and kit-executor sets.
     */
    public final ValueProvider sessionStore;

    public final ValueProvider responseProvider;

    public final ValueProvider bundleProvider;

    public final ValueProvider paramProvider;

    public final ValueProvider scoreProvider;

    public final ValueProvider countProvider;

    public final ValueProvider logProvider;

    public final ValueProvider fileProvider;

    public final ValueProvider gateProvider;

    public final ValueProvider hostProvider;

    /**
     * Holds the CapabilityFactory provider; createSession binds its ImageModule to the background
     * executor, and the kit-holder set reads it through this field.
     */
    public final ValueProvider imageProvider;

    public final ValueProvider jobProvider;

    public final ValueProvider kitProvider;

    /**
     * Pairs the file set with a multibinding over adapted headers and an image state dispatcher;
     * it is the last field assigned.
     */
    public final ValueProvider listProvider;

    /**
     * Builds only provider and factory objects; values are produced when the public methods call
     * get. Several fields are read back through this later in the constructor, so reordering
     * statements can pass a still-null field into a factory.
     */
    public SessionComponent(RootGraph root, UserGraph user, SessionConfig config, ContextHolder contextHolder, policy.FallbackPolicy clock) {
        this.rootGraph = root;
        this.userGraph = user;
        this.config = config;
        this.contextHolder = contextHolder;
        this.clock = clock;
        this.listPool = new ObjectPool(15);
        this.batchPool = new ObjectPool(18);
        IoHelper ioHelperLocal = new IoHelper(config);
        this.ioHelper = ioHelperLocal;

        ValueProvider measurementLazy = user.contextProvider;
        DeferredBinding reqInit = root.requestInit;
        // Combines the user's contextProvider, ioHelper and root.requestInit. WrapperFactory views
        // of it with 1 and 2 go into the header set here and into the log set further down.
        ValueProvider sessionProviderLocal = Memoizer.memoize(new TriFactory(measurementLazy, ioHelperLocal, reqInit, 17));
        this.sessionProvider = sessionProviderLocal;

        ValueProvider sessionHolderInner = Memoizer.memoize(new WrapperFactory(sessionProviderLocal, 1));

        ValueProvider clockProvider = Memoizer.memoize(new DerivedFactory(root.clockSource, 13));

        ValueProvider clientProviderLocal = Memoizer.memoize(new DerivedFactory(ioHelperLocal, 14));
        this.clientProvider = clientProviderLocal;

        RetryPolicy retryConf = SharedFactories.retryPolicy;
        // Client chain: clientProviderInner adds the environment and the shared retry policy to
        // the client. listPoolHolder and batchPoolHolder build on it, and requestProviderLocal
        // joins both with the clock provider, shared state and time source.
        ValueProvider clientProviderInner = Memoizer.memoize(new TriFactory(root.environment, clientProviderLocal, retryConf, 4));
        ValueProvider listPoolHolder = Memoizer.memoize(new LinkFactory(root.globalConfig, clientProviderInner, 5));
        TaskExecutor exec = CoreUtils.mainExecutor;
        ValueProvider batchPoolHolder = Memoizer.memoize(new TriFactory(clientProviderInner, clockProvider, exec, 2));

        ValueProvider requestProviderLocal = Memoizer.memoize(new ComponentFactory(clockProvider, listPoolHolder, root.sharedState, batchPoolHolder, root.timeSource, 0));
        this.requestProvider = requestProviderLocal;

        TaskExecutor backgroundExec = CoreUtils.backgroundExecutor;
        // The request/client pair is wrapped by withExecutor three times: 5 here for the header
        // set, 3 for the status set, and 6 for the kit-executor set. Each call yields a separate
        // provider added as a collection contribution.
        ValueProvider requestHolder = providers.ProviderFactories.withExecutor(requestProviderLocal, backgroundExec, clientProviderLocal, 5);

        int onLen = ProviderSet.sizeHint;
        // In every ProviderSetBuilder here, the two constructor arguments equal the number of
        // addProvider and then addCollectionProvider calls that follow: 1 and 3 for these four
        // adds. Keep them matched when adding or removing a contribution.
        ProviderSetBuilder headersOn = new ProviderSetBuilder(1, 3);
        headersOn.addCollectionProvider(user.headerSources);
        headersOn.addCollectionProvider(user.extraHeaderSources);
        headersOn.addProvider(sessionHolderInner);
        headersOn.addCollectionProvider(requestHolder);

        // Must be assigned here, because headersProvider near the end of the constructor reads
        // this.headerSet rather than a local.
        ValueProvider headerSetLocal = providers.ProviderFactories.fromSet(headersOn.build(), 23);
        this.headerSet = headerSetLocal;

        // fromPair combines settingsLocal with root.sharedState six times with different trailing
        // integers. Each result lands in a different set: bundle through optionsProvider, then
        // consents, param, count, file and capability.
        ValueProvider settingsLocal = Memoizer.memoize(SharedFactories.settingsFactory);
        this.settingsProvider = settingsLocal;

        ValueProvider optionsProviderLocal = providers.ProviderFactories.fromPair(settingsLocal, root.sharedState, 18);
        this.optionsProvider = optionsProviderLocal;

        CookieStoreFactory cookieMgr = new CookieStoreFactory(config);
        SessionCookieFactory sessionCookieMgr = new SessionCookieFactory(config);
        GlobalConfig globalConfig = root.globalConfig;
        ValueProvider configRoot = Memoizer.memoize(new AdaptingFactory(globalConfig, 24));

        // Assigned before DispatcherFactory reads this.defaultValueProvider and before KitFactory
        // receives it; moving it down would hand null to both.
        this.defaultValueProvider = Memoizer.memoize(DefaultValueFactory.INSTANCE);

        JsonReaderConfig jsonReaderConf = root.jsonReaderConfig;
        ValueProvider scopeFactory = root.scopeFactory;
        ValueProvider dispatchersLazy = root.dispatchers;

        ValueProvider dispatcherProviderLocal = Memoizer.memoize(new DispatcherFactory(globalConfig, jsonReaderConf, configRoot, this.defaultValueProvider, backgroundExec, scopeFactory, dispatchersLazy, 0));
        this.dispatcherProvider = dispatcherProviderLocal;

        ValueProvider jsonLazy = root.json;
        ValueProvider jsonFactoryLazy = root.jsonFactory;

        // Joins the JSON providers, ioHelper, the session cookie factory, the dispatcher and the
        // user dispatchers; only RouterFactory consumes it.
        ValueProvider adapterProvider = Memoizer.memoize(new AdapterFactory(jsonLazy, jsonFactoryLazy, ioHelperLocal, sessionCookieMgr, dispatcherProviderLocal, user.userDispatchers, 10));

        CallbackContextFactory contextForCallbacks = new CallbackContextFactory(contextHolder, 1);
        // A field because RouterFactory and the cookie ComponentFactory both read it through this,
        // so it must be set before either is built.
        this.resolverHolder = new ResolverFactory(contextHolder);

        // Every later router dispatcher reads this field, so this assignment has to precede
        // routeDispatcher and the five other LinkFactory wrappers.
        this.routerProvider = Memoizer.memoize(new RouterFactory(globalConfig, root.sharedState, root.dispatchers, cookieMgr, ioHelperLocal, user.routerConfig, adapterProvider, contextForCallbacks, resolverHolder, root.analytics, user.routerOptions, user.userDispatchers, user.routerSettings));

        this.routeDispatcher = new LinkFactory(routerProvider, backgroundExec, 11);

        ValueProvider nProvider = Memoizer.memoize(new LinkFactory(ioHelperLocal, root.notifier, 4));
        this.scheduleDispatcher = new LinkFactory(nProvider, backgroundExec, 26);

        // authProvider and tokenProvider share globalConfig, network state, the cookie factory,
        // ioHelper and JSON. withExecutor pairs them four times (15, 14, 13, 12) for the status,
        // param, host and capability-load sets.
        ValueProvider authProviderLocal = Memoizer.memoize(new AdapterFactory(globalConfig, root.networkState, root.fileHeader, cookieMgr, ioHelperLocal, jsonLazy, 3));
        this.authProvider = authProviderLocal;

        ValueProvider tokenProviderLocal = Memoizer.memoize(new DispatcherFactory(globalConfig, root.networkState, cookieMgr, ioHelperLocal, jsonLazy, root.errorMetadata, user.tokenConfig, 4));
        this.tokenProvider = tokenProviderLocal;

        ValueProvider tokenHolder = providers.ProviderFactories.withExecutor(authProviderLocal, backgroundExec, tokenProviderLocal, 15);

        ValueProvider settingsHolder = Memoizer.memoize(new LinkFactory(settingsLocal, root.sharedState, 20));

        ValueProvider optionsHolder = providers.ProviderFactories.fromPair(settingsLocal, root.sharedState, 23);

        ProviderSetBuilder consentsOn = new ProviderSetBuilder(1, 1);
        consentsOn.addCollectionProvider(user.consentSources);
        consentsOn.addProvider(optionsHolder);
        ProviderSet consents = consentsOn.build();
        // Consent contributions are built into a set first, then wrapped with ioHelper and
        // backgroundExec, so the status set receives them as one dispatcher.
        ValueProvider consentsWrap = Memoizer.memoize(new LinkFactory(consents, ioHelperLocal, 27));
        LinkFactory consentsDispatcher = new LinkFactory(consentsWrap, backgroundExec, 6);

        LinkFactory routerDispatcherLocal = new LinkFactory(routerProvider, backgroundExec, 13);

        ValueProvider clientHolderLocal = providers.ProviderFactories.withExecutor(requestProviderLocal, backgroundExec, clientProviderLocal, 3);

        // Feeds three StateDispatcherFactory wrappers (4, 5, 6) used by the status, log and file
        // sets.
        ValueProvider cookieProviderLocal = Memoizer.memoize(new ComponentFactory(globalConfig, resolverHolder, ioHelperLocal, root.environment, SharedFactories.fallbackRetryPolicy, 2));
        this.cookieProvider = cookieProviderLocal;
        StateDispatcherFactory cookieDispatcher = new StateDispatcherFactory(contextHolder, cookieProviderLocal, 4);

        // Seven single contributions (two user sources, token, settings, consents, router and
        // cookie dispatchers) plus three collections (two user collections and the request/client
        // holder).
        ProviderSetBuilder statusOn = new ProviderSetBuilder(7, 3);
        statusOn.addProvider(user.statusSource);
        statusOn.addProvider(user.extraStatusSource);
        statusOn.addCollectionProvider(user.statusSources);
        statusOn.addCollectionProvider(user.extraStatusSources);
        statusOn.addProvider(tokenHolder);
        statusOn.addProvider(settingsHolder);
        statusOn.addProvider(consentsDispatcher);
        statusOn.addProvider(routerDispatcherLocal);
        statusOn.addCollectionProvider(clientHolderLocal);
        statusOn.addProvider(cookieDispatcher);

        ValueProvider statusProviderLocal = providers.ProviderFactories.fromSet(statusOn.build(), 22);
        this.statusProvider = statusProviderLocal;

        StateManagerFactory stateMgr = new StateManagerFactory(config);
        // Built from the finished status set, so every status contribution must be added before
        // this point; the result becomes sessionStore.
        ValueProvider stateProvider = Memoizer.memoize(new ComponentFactory(statusProviderLocal, ioHelperLocal, root.dispatchers, backgroundExec, stateMgr, 1));
        this.sessionStore = stateProvider;

        StateDispatcherFactory stateDispatcher = new StateDispatcherFactory(contextHolder, stateProvider, 8);

        PayloadFactory payloadFactory = new PayloadFactory(root.globalConfig, user.eventScope);
        PayloadResolver payloadResolver = new PayloadResolver(contextHolder);

        // Wrapped by ResponseFactory for the bundle set below; createSession also binds its module
        // to the background executor.
        ValueProvider responseProviderLocal = Memoizer.memoize(new ComponentFactory(payloadFactory, root.globalConfig, root.transport, payloadResolver, SharedFactories.fallbackRetryPolicy, 3));
        this.responseProvider = responseProviderLocal;

        ResponseFactory responseDispatcher = new ResponseFactory(contextHolder, responseProviderLocal, backgroundExec, 2);

        // Complete before KitFactory and bundleWrap use bundleProviderLocal, so the file set and
        // kit provider both see it.
        ProviderSetBuilder bundleInit = new ProviderSetBuilder(5, 3);
        bundleInit.addProvider(user.bundleSource);
        bundleInit.addCollectionProvider(user.bundleSources);
        bundleInit.addCollectionProvider(user.extraBundleSources);
        bundleInit.addProvider(optionsProviderLocal);
        bundleInit.addProvider(routeDispatcher);
        bundleInit.addProvider(scheduleDispatcher);
        bundleInit.addCollectionProvider(stateDispatcher);
        bundleInit.addProvider(responseDispatcher);

        ValueProvider bundleProviderLocal = providers.ProviderFactories.fromSet(bundleInit.build(), 24);
        this.bundleProvider = bundleProviderLocal;

        ValueProvider authTokenHolder = providers.ProviderFactories.withExecutor(authProviderLocal, backgroundExec, tokenProviderLocal, 14);

        ValueProvider scopeOptions = providers.ProviderFactories.fromPair(settingsLocal, root.sharedState, 17);

        ValueProvider rendererHolder = Memoizer.memoize(new LinkFactory(root.renderer, user.eventScope, 16));

        ValueProvider rendererDispatcher = Memoizer.memoize(new LinkFactory(rendererHolder, backgroundExec, 24));

        LinkFactory rawRouterDispatcher = new LinkFactory(routerProvider, backgroundExec, 10);

        // Five singles (two user sources, auth/token holder, settings options, router dispatcher)
        // and three collections (two user collections and the renderer dispatcher).
        ProviderSetBuilder paramOn = new ProviderSetBuilder(5, 3);
        paramOn.addProvider(user.paramSource);
        paramOn.addProvider(user.extraParamSource);
        paramOn.addCollectionProvider(user.paramSources);
        paramOn.addCollectionProvider(user.extraParamSources);
        paramOn.addProvider(authTokenHolder);
        paramOn.addProvider(scopeOptions);
        paramOn.addCollectionProvider(rendererDispatcher);
        paramOn.addProvider(rawRouterDispatcher);

        ValueProvider paramProviderLocal = providers.ProviderFactories.fromSet(paramOn.build(), 21);
        this.paramProvider = paramProviderLocal;

        LinkFactory dismissDispatcher = new LinkFactory(routerProvider, backgroundExec, 15);

        ProviderSetBuilder adinfoOn = new ProviderSetBuilder(1, 1);
        adinfoOn.addCollectionProvider(user.scoreSources);
        adinfoOn.addProvider(dismissDispatcher);

        // Score, count and host contributions go through fromMultibinding rather than fromSet;
        // this one merges the user's scoreSources with the router dispatcher.
        ValueProvider adinfoProviderLocal = providers.ProviderFactories.fromMultibinding(adinfoOn.build(), 5);
        this.scoreProvider = adinfoProviderLocal;

        ValueProvider jsonFactoryForScore = root.jsonFactory;
        ValueProvider scoreManager = Memoizer.memoize(new LinkFactory(ioHelperLocal, jsonFactoryForScore, 28));
        LinkFactory scoreDispatcher = new LinkFactory(scoreManager, backgroundExec, 9);
        ProviderSetBuilder scoreOn = new ProviderSetBuilder(1, 1);
        scoreOn.addCollectionProvider(user.scoreManagerSources);
        scoreOn.addProvider(scoreDispatcher);
        ProviderSet scores = scoreOn.build();
        Memoizer.memoize(new AdaptingFactory(scores, 7));

        ValueProvider countOptions = providers.ProviderFactories.fromPair(settingsLocal, root.sharedState, 25);
        ProviderSetBuilder countOn = new ProviderSetBuilder(1, 1);
        countOn.addCollectionProvider(user.countSources);
        countOn.addProvider(countOptions);
        ValueProvider countProviderLocal = providers.ProviderFactories.fromMultibinding(countOn.build(), 6);
        this.countProvider = countProviderLocal;

        ValueProvider sessionIdHolder = Memoizer.memoize(new WrapperFactory(sessionProviderLocal, 2));
        LinkFactory loggerDispatcher = new LinkFactory(routerProvider, backgroundExec, 14);
        StateDispatcherFactory loggerStateDispatcher = new StateDispatcherFactory(contextHolder, cookieProviderLocal, 5);

        ContextFactory loggerContextDispatcher = new ContextFactory(contextHolder, user.contextProvider, root.environment, ioHelperLocal, user.eventScope, 2);

        // Eight singles, including the session view, router, cookie-state and context dispatchers,
        // plus four user collections.
        ProviderSetBuilder loggerOn = new ProviderSetBuilder(8, 4);
        loggerOn.addProvider(user.logSource);
        loggerOn.addCollectionProvider(user.logSources);
        loggerOn.addProvider(user.auxLogSource);
        loggerOn.addProvider(user.extraLogSource);
        loggerOn.addCollectionProvider(user.auxLogSources);
        loggerOn.addCollectionProvider(user.extraLogSources);
        loggerOn.addCollectionProvider(user.lateLogSources);
        loggerOn.addProvider(user.lateLogSource);
        loggerOn.addProvider(sessionIdHolder);
        loggerOn.addProvider(loggerDispatcher);
        loggerOn.addProvider(loggerStateDispatcher);
        loggerOn.addProvider(loggerContextDispatcher);

        ValueProvider logProviderLocal = providers.ProviderFactories.fromSet(loggerOn.build(), 25);
        this.logProvider = logProviderLocal;

        // Exposes the whole bundle set as a single file contribution, so the file set depends on
        // bundleProviderLocal being built first.
        WrapperFactory bundleWrap = new WrapperFactory(providers.ProviderFactories.fromSingle(bundleProviderLocal, 17), 0);

        ValueProvider configOptionsScope = providers.ProviderFactories.fromPair(settingsLocal, root.sharedState, 22);

        StateDispatcherFactory attachmentStateDispatcher = new StateDispatcherFactory(contextHolder, cookieProviderLocal, 6);

        ProviderSetBuilder attachmentOn = new ProviderSetBuilder(3, 1);
        attachmentOn.addCollectionProvider(user.fileSources);
        attachmentOn.addProvider(bundleWrap);
        attachmentOn.addProvider(configOptionsScope);
        attachmentOn.addProvider(attachmentStateDispatcher);

        ValueProvider fileProviderLocal = providers.ProviderFactories.fromSet(attachmentOn.build(), 28);
        this.fileProvider = fileProviderLocal;

        ProviderSetBuilder eligibilityOn = new ProviderSetBuilder(0, 1);
        eligibilityOn.addCollectionProvider(user.gateSources);
        ProviderSet eligibility = eligibilityOn.build();
        // Built only from the user's gateSources.
        ValueProvider eligibilityLocal = Memoizer.memoize(new GateFactory(eligibility));
        this.gateProvider = eligibilityLocal;

        ValueProvider eligibilityTokenHolder = providers.ProviderFactories.withExecutor(authProviderLocal, backgroundExec, tokenProviderLocal, 13);
        StateDispatcherFactory eligibilityStateDispatcher = new StateDispatcherFactory(contextHolder, stateProvider, 3);

        ProviderSetBuilder endpointsOn = new ProviderSetBuilder(1, 1);
        endpointsOn.addProvider(eligibilityTokenHolder);
        endpointsOn.addCollectionProvider(eligibilityStateDispatcher);

        ValueProvider endpointsProviderLocal = providers.ProviderFactories.fromMultibinding(endpointsOn.build(), 0);
        this.hostProvider = endpointsProviderLocal;

        ValueProvider endpointOptions = providers.ProviderFactories.fromPair(settingsLocal, root.sharedState, 19);
        LinkFactory capabilityDispatcher = new LinkFactory(routerProvider, backgroundExec, 12);
        StateDispatcherFactory capabilityStateDispatcher = new StateDispatcherFactory(contextHolder, stateProvider, 0);

        // Assigned here because the kit-holder StateDispatcherFactory at the end reads this field;
        // it also feeds a state dispatcher into the capability set.
        ValueProvider capabilityExecutor = Memoizer.memoize(new CapabilityFactory(root.globalConfig, user.userDispatchers, 24));
        this.imageProvider = capabilityExecutor;
        StateDispatcherFactory capabilityResultDispatcher = new StateDispatcherFactory(contextHolder, capabilityExecutor, 1);

        ProviderSetBuilder capabilityOn = new ProviderSetBuilder(3, 2);
        capabilityOn.addCollectionProvider(user.capabilitySources);
        capabilityOn.addProvider(endpointOptions);
        capabilityOn.addProvider(capabilityDispatcher);
        capabilityOn.addCollectionProvider(capabilityStateDispatcher);
        capabilityOn.addProvider(capabilityResultDispatcher);
        ProviderSet capabilityProvider = capabilityOn.build();

        CapabilitySetFactory capabilityFactory = new CapabilitySetFactory(capabilityProvider);
        ValueProvider capabilityTokenHolder = providers.ProviderFactories.withExecutor(authProviderLocal, backgroundExec, tokenProviderLocal, 12);
        ProviderSetBuilder capabilityLoadOn = new ProviderSetBuilder(1, 0);
        capabilityLoadOn.addProvider(capabilityTokenHolder);
        ProviderSet capabilityLoad = capabilityLoadOn.build();

        // Joins the capability set, a one-entry set holding the auth/token holder, the background
        // executor and root dispatchers.
        ValueProvider jobProviderLocal = Memoizer.memoize(new JobFactory(capabilityFactory, capabilityLoad, backgroundExec, root.dispatchers, 6));
        this.jobProvider = jobProviderLocal;

        ValueProvider kitExecutorHolder = providers.ProviderFactories.withExecutor(requestProviderLocal, backgroundExec, clientProviderLocal, 6);
        StateDispatcherFactory kitExecutorStateDispatcher = new StateDispatcherFactory(contextHolder, stateProvider, 9);

        ProviderSetBuilder kitExecutorOn = new ProviderSetBuilder(0, 3);
        kitExecutorOn.addCollectionProvider(user.kitExecutorSources);
        kitExecutorOn.addCollectionProvider(kitExecutorHolder);
        kitExecutorOn.addCollectionProvider(kitExecutorStateDispatcher);
        ProviderSet kitExecutorLoad = kitExecutorOn.build();

        ValueProvider kitModuleHolderLazy = Memoizer.memoize(new TriFactory(user.contextProvider, kitExecutorLoad, ioHelperLocal, 18));

        ValueProvider kitModuleCreatorLazy = Memoizer.memoize(new ContextFactory(batchPool, user.contextProvider, root.environment, ioHelperLocal, root.moduleInit, 1));

        ValueProvider kitPoolHolder = Memoizer.memoize(new ResponseFactory(listPool, user.contextProvider, kitModuleCreatorLazy, 1));

        StateDispatcherFactory kitModuleDispatcher = new StateDispatcherFactory(contextHolder, root.sharedState, 10);

        ProviderSetBuilder kitModuleOn = new ProviderSetBuilder(1, 1);
        kitModuleOn.addCollectionProvider(user.kitModuleSources);
        kitModuleOn.addProvider(kitModuleDispatcher);
        ProviderSet kitModuleProviderLoad = kitModuleOn.build();

        ValueProvider kitModulePoolHolder = Memoizer.memoize(new DerivedFactory(kitModuleProviderLoad, 29));

        // KitFactory receives nineteen inputs before the trailing integer: finished providers from
        // above (param, bundle, file, request, count, dispatcher, default value), kit-specific
        // holders and user and root values. Many share the ValueProvider type, so argument order
        // is checked only at runtime.
        ValueProvider kitRegistryFactoryLazy = Memoizer.memoize(new KitFactory(paramProviderLocal, bundleProviderLocal, user.kitInput, fileProviderLocal, user.consentLazy2, root.sharedState, kitModuleHolderLazy, requestProviderLocal, kitPoolHolder, kitModuleCreatorLazy, root.analytics, kitModulePoolHolder, root.json, root.jsonFactory, root.fileHeader, root.errorMetadata, countProviderLocal, dispatcherProviderLocal, defaultValueProvider, 2));
        this.kitProvider = kitRegistryFactoryLazy;

        // The header set is adapted twice, with 11 and then 9, before joining the image state
        // dispatcher in the kit-holder set.
        ValueProvider headersProvider = Memoizer.memoize(new AdaptingFactory(headerSet, 11));
        AdaptingFactory headersDispatcher = new AdaptingFactory(headersProvider, 9);
        StateDispatcherFactory kitHolderStateDispatcher = new StateDispatcherFactory(contextHolder, imageProvider, 2);
        ProviderSetBuilder kitHolderOn = new ProviderSetBuilder(1, 1);
        kitHolderOn.addCollectionProvider(headersDispatcher);
        kitHolderOn.addProvider(kitHolderStateDispatcher);
        ProviderSet kitHolderLoad = kitHolderOn.build();
        ValueProvider kitProviderLocal = providers.ProviderFactories.fromPair(fileProviderLocal, providers.ProviderFactories.fromMultibinding(kitHolderLoad, 4), 29);
        this.listProvider = kitProviderLocal;
    }

    @Override
    public final StatusSnapshot getStatusSnapshot() {
        // Returns the resolved status set, cast to StatusSnapshot; a value of another type throws
        // ClassCastException.
        return (StatusSnapshot) statusProvider.get();
    }

    @Override
    public final Session createSession() {
        SessionConfig cfg = config;
        // info and origin are each read and passed to Checks.notNull here; origin is read again
        // for ErrorInfo and info again for ErrorBundle.
        SessionInfo sessionInfo = (SessionInfo) cfg.info;
        Checks.notNull(sessionInfo);
        SessionOrigin sessionOrigin = (SessionOrigin) cfg.origin;
        Checks.notNull(sessionOrigin);

        HeaderSet headers = (HeaderSet) headerSet.get();
        LogBundle logBundle = (LogBundle) logProvider.get();

        UserGraph user = userGraph;
        MetricsSink metrics = user.parentGraph.metrics;

        SessionOrigin localCopy = (SessionOrigin) cfg.origin;
        Checks.notNull(localCopy);
        String sessionName = (String) cfg.name;
        ClientMetadata clientMetadata = (ClientMetadata) user.clientMetadata.get();
        SessionQualifier qualifier = cfg.qualifier();
        String fmt = (String) user.label.get();
        ErrorInfo errorInfo = new ErrorInfo(localCopy, sessionName, clientMetadata, qualifier, fmt);

        SessionSettings settings = (SessionSettings) settingsProvider.get();

        // Loader set: the parent graph's loaders plus the user's FileLoader bound to the primary
        // listener executor.
        FrozenSetBuilder loaderBuilder = FrozenSet.builderWithExpectedSize(2);
        loaderBuilder.addAll(user.parentGraph.loaders);
        FileLoader fileLoader = (FileLoader) user.fileLoader.get();
        ListenerExecutor primaryExecutor = ListenerExecutors.primary;
        Checks.notNull(primaryExecutor);
        loaderBuilder.add(new ListenerBinding(fileLoader, primaryExecutor));

        FrozenSet loaders = loaderBuilder.build();
        LoaderBundle loaderBundle = new LoaderBundle(loaders);

        ScoreBundle scoreBundle = (ScoreBundle) scoreProvider.get();

        // Argument order follows the NetworkBundle constructor, which takes several objects of
        // unrelated types.
        network.NetworkBundle networkBundle = new network.NetworkBundle(sessionInfo, sessionOrigin, headers, logBundle, metrics, errorInfo, settings, loaderBundle, scoreBundle);

        Context context = (Context) user.contextProvider.get();
        ContextHolder contextHolderOuter = this.contextHolder;
        ContextState state = (ContextState) contextHolderOuter.state;
        // getValue runs once per createSession call, so each Session gets whatever value it
        // returns at that moment.
        int nextId = clock.getValue();
        RootGraph rootG = rootGraph;

        FileHeader fileHeader = (FileHeader) rootG.fileHeader.get();
        SessionInfo errorSessionInfo = (SessionInfo) cfg.info;
        Checks.notNull(errorSessionInfo);

        ErrorMetadata errorMetadata = (ErrorMetadata) rootG.errorMetadata.get();
        ErrorBundle errorBundle = new ErrorBundle(fileHeader, errorSessionInfo, errorMetadata);
        ModuleWrapper moduleWrapper = (ModuleWrapper) contextHolderOuter.moduleWrapper;

        // Module registry: the modules contextHolder reports for the stored session, then the
        // response and image modules, both on the background listener executor.
        FrozenSetBuilder registryBuilder = FrozenSet.builderWithExpectedSize(3);

        StoredSession sessionStore = (StoredSession) this.sessionStore.get();
        Set moduleSet = contextHolderOuter.modulesFor(sessionStore);
        Checks.notNull(moduleSet);
        registryBuilder.addAll(moduleSet);

        ResponseModule responseModule = (ResponseModule) responseProvider.get();
        ListenerExecutor respTag = ListenerExecutors.background;
        registryBuilder.add(new ListenerBinding(responseModule, respTag));

        ImageModule imageModule = (ImageModule) imageProvider.get();
        registryBuilder.add(new ListenerBinding(imageModule, respTag));

        FrozenSet registry = registryBuilder.build();
        ModuleRegistry wrapper = new ModuleRegistry(registry);

        JobBundle job = (JobBundle) jobProvider.get();
        SessionMetadata metadata = ((MetadataHolder) rootG.metadataHolder.get()).metadata;

        return new Session(networkBundle, context, state, nextId, errorBundle, moduleWrapper, wrapper, job, metadata);
    }

    public final HeaderSet getHeaderSet() {
        return (HeaderSet) headerSet.get();
    }

    /**
     * Resolves ten providers in the order of the RequestParams constructor; buildResponseParams
     * pulls the same ten in the same order, so both lists must stay aligned with their
     * constructors.
     */
    public final RequestParams buildRequestParams() {
        return new RequestParams(
                (ParamBundle) paramProvider.get(),
                (CountBundle) countProvider.get(),
                (StatusSnapshot) statusProvider.get(),
                (BundleSet) bundleProvider.get(),
                (LogBundle) logProvider.get(),
                (ConsentBundle) userGraph.consentLazy2.get(),
                (FileBundle) fileProvider.get(),
                (GateBundle) gateProvider.get(),
                (HostBundle) hostProvider.get(),
                (JobBundle) jobProvider.get());
    }

    public final ResponseParams buildResponseParams() {
        return new ResponseParams(
                (ParamBundle) paramProvider.get(),
                (CountBundle) countProvider.get(),
                (StatusSnapshot) statusProvider.get(),
                (BundleSet) bundleProvider.get(),
                (LogBundle) logProvider.get(),
                (ConsentBundle) userGraph.consentLazy2.get(),
                (FileBundle) fileProvider.get(),
                (GateBundle) gateProvider.get(),
                (HostBundle) hostProvider.get(),
                (JobBundle) jobProvider.get());
    }
}
