/*
 * Builds, in one constructor, an object graph of bindings, providers and factories for ad
 * requests, signals, settings, renderers and network loading, then hands out three results through
 * the overridden getters. Each object is made from the constructor arguments, from bindings read
 * off the SignalComponent, or from objects built on earlier lines, so statement order is also
 * dependency order. A few shared objects, such as sourceContext, flagProvider, sourceBound,
 * signalSetProvider, measurementState and queueBinding, feed many consumers, and many results are
 * kept in public final fields. getRequestConfig reads the requestConfigProvider built at the end
 * of the main chain, while getAdSettings and getDataStore read straight from the appContext and
 * signalSource arguments.
 */
package app.ads;

import bindings.BindingFactories;
import java.util.LinkedHashMap;

/**
 * Every field is final and assigned during construction, so after the constructor returns the
 * graph's wiring no longer changes; the three getters at the bottom override DependencyGraphBase.
 */
public final class AdsDependencyGraph extends DependencyGraphBase {
    /**
     * Initialised at its declaration, which Java runs before the constructor body, so it already
     * refers to this graph when the constructor wraps it with InstanceBinding.of for the
     * self-bound sources and the third-party renderer factory.
     */
    public final AdsDependencyGraph self = this;
    public final SignalComponent signalComponent;
    /**
     * Kept from the constructor argument; it is also the source for sourceContext, sourceBound,
     * sourceBoundReference, the flags, timing and options factories, settingsProvider, and the
     * data store returned by getDataStore.
     */
    public final SignalSource signalSource;
    /**
     * Kept from the constructor argument; every EventFactory below is built over it, and
     * getAdSettings reads its adSettings field.
     */
    public final AppContext appContext;
    /**
     * One instance is built from signalSource and handed to most providers below, from
     * sourceReference and loaderContext through to the network loader, so they all share it.
     */
    public final SourceContextFactory sourceContext;
    public final Binding flagProvider;
    public final Binding sourceReference;
    public final RequestBuilder requestBuilder;
    public final StoreAccessor storeAccessor;
    public final Binding stateProvider;
    public final Binding contextualState;
    public final Binding measurementState;
    public final Binding cacheProvider;
    public final StoreBackedSource storeSource;
    public final Binding signalSetProvider;
    public final Binding sourceBound;
    public final TopicsApiProvider topicsApiProvider;
    public final ConfigHolder configHolder;
    public final Binding sourceBoundReference;
    public final Binding providerFactory;
    public final ScopedProvider scopedContext;
    public final Binding biddingSignals;
    /**
     * The biddingOnExecutor bindings all come from BindingFactories.onExecutor over the same
     * biddingSignals and executor, differing only in the integer; numbers 12 and 14 are built the
     * same way but stay locals because they go into binding sets.
     */
    public final Binding biddingOnExecutor10;
    public final Binding flagResults;
    public final Binding timedState;
    /**
     * The combinedState bindings all combine flagResults and timedState through the shared
     * executor; 25 and 26 are fields, while 24 is a local consumed by the network listener set.
     */
    public final Binding combinedState25;
    /**
     * The ActionFactory fields all wrap measurementState and differ only in the integer given to
     * each; measurementAction4, 5 and 8 are made the same way but kept as locals because binding
     * sets consume them.
     */
    public final ActionFactory measurementAction1;
    /**
     * Every EventFactory is built over appContext with its own integer; appEvent11, 14 and 15 are
     * locals because they are only added into binding sets.
     */
    public final EventFactory appEvent5;
    public final Binding inspectorThread;
    public final ComposedProvider inspectorComposed;
    public final ViewBinder viewBinder;
    public final Binding boundView;
    public final Binding signalState;
    public final Binding queueBinding;
    public final LoaderHolder loaderHolder;
    public final Binding listenerSource;
    public final RendererHub rendererHub;
    public final Binding rendererHubBinding;
    public final Binding scopedListeners;
    public final Binding renderingUnit;
    public final Binding queueListener;
    public final Binding requestConfigProvider;
    public final ActionFactory measurementAction2;
    public final EventFactory appEvent0;
    /**
     * The ValueFactory bindings all read queueBinding; 0, 1 and 2 are fields, 3 is stored wrapped
     * in CachingBinding.of as cachedQueueValue3, and 4 and 5 are locals placed in the network
     * listener set and the loader set.
     */
    public final ValueFactory queueValue1;
    public final ActionFactory measurementAction0;
    public final EventFactory appEvent8;
    public final SettingsProvider settingsProvider;
    public final ValueFactory queueValue2;
    public final Binding biddingOnExecutor11;
    public final ActionFactory measurementAction7;
    public final EventFactory appEvent7;
    public final EventFactory appEvent13;
    public final ValueFactory queueValue0;
    public final Binding biddingOnExecutor9;
    public final ActionFactory measurementAction6;
    public final EventFactory appEvent4;
    public final EventFactory appEvent17;
    public final EventFactory appEvent19;
    public final EventFactory appEvent16;
    public final Binding cachedQueueValue3;
    public final Binding wrappedListeners18;
    public final Binding biddingOnExecutor13;
    public final Binding combinedState26;
    public final ActionFactory measurementAction3;
    public final EventFactory appEvent9;
    public final EventFactory appEvent1;
    public final Binding hubOnExecutor3;
    public final Binding measurementEventSet;
    public final EventFactory appEvent2;
    public final EmptyHandler emptyHandler;
    public final EventFactory appEvent6;
    public final Binding appEventSet;
    public final EventFactory appEvent18;
    public final EventFactory appEvent3;

    /**
     * The two AdModule parameters are not interchangeable: signalStoreProvider only reaches
     * scopedContext and signalSenderProvider only reaches scopedRequest. adUnitModule reaches only
     * the ProviderFactory, and the two supplier parameters are passed through
     * InstanceBinding.ofNullable before anything reads them.
     */
    public AdsDependencyGraph(
            SignalComponent signalComponent,
            AdModule signalStoreProvider,
            AdModule signalSenderProvider,
            AppContext appContext,
            SignalSource signalSource,
            AdUnitModule adUnitModule,
            BiddingSignalsSupplier biddingSignalsSupplier,
            RendererSupplierFactory rendererSupplierFactory) {
        this.signalComponent = signalComponent;
        this.signalSource = signalSource;
        this.appContext = appContext;
        // Created before anything that reads it, starting with sourceReference two lines down;
        // moving it later would leave those constructors with an unassigned field value.
        this.sourceContext = new SourceContextFactory(signalSource);
        Binding flagStore = signalComponent.flagStore;
        // flagProvider is built from the component's flagStore and reused by requestBuilder,
        // hubSource, queueListener, rendererLoader, the Network provider and the network loader,
        // so all of them get this same instance.
        this.flagProvider = CachingBinding.of(new FlagProvider(flagStore, 16));
        this.sourceReference = CachingBinding.of(new ReferenceProvider(this.sourceContext, 22));
        Binding loaderState = signalComponent.loaderState;
        DispatcherBinding executorBinding = signalComponent.executorBinding;
        StaticBinding defaultSignal = StaticBindings.defaultSignal;
        // loaderContext needs sourceReference and sourceContext already built; it is then reused
        // by requestBuilder, listenerThread, flagResults and the cached renderer supplier holder,
        // so this line must stay ahead of all four.
        Binding loaderContext = CachingBinding.of(new ContextualProvider(loaderState, executorBinding, this.sourceContext, this.sourceReference, defaultSignal, 6));
        InstanceBinding componentInstance = signalComponent.componentInstance;
        ContextBinding contextBinding = signalComponent.contextBinding;
        ClockBinding clockBinding = signalComponent.clockBinding;
        // A single reference to the shared background executor is reused for every provider below
        // that takes an executor, including each onExecutor and combine binding.
        ExecutorBinding executor = SharedExecutors.background;
        // requestBuilder depends on flagProvider and loaderContext, so it must follow them; it is
        // later the first argument to RequestConfigProvider.
        this.requestBuilder = new RequestBuilder(componentInstance, contextBinding, clockBinding, this.sourceContext, defaultSignal, this.flagProvider, loaderContext);
        this.storeAccessor = new StoreAccessor(contextBinding);
        this.stateProvider = CachingBinding.of(Util.stateBinding);
        StaticBinding defaultState = StaticBindings.defaultState;
        // contextualState needs storeAccessor and stateProvider from the two lines above; it is
        // reused by keyedRenderer, biddingSignals and the first-party renderer binding.
        this.contextualState = CachingBinding.of(new ContextualProvider(signalComponent.contextBinding, this.storeAccessor, signalComponent.clockBinding, defaultState, this.stateProvider, 5));
        Binding signalsSource = CachingBinding.of(Util.signalsBinding);
        Binding rendererSource = CachingBinding.of(Util.rendererBinding);
        int defaultCapacity = BindingMap.defaultCapacity;
        // newLinkedHashMap(2) is sized for the two entries put next, and a LinkedHashMap keeps
        // them in insertion order, SIGNALS before RENDERER.
        LinkedHashMap componentMap = InternalUtils.newLinkedHashMap(2);
        componentMap.put(ComponentKind.SIGNALS, signalsSource);
        componentMap.put(ComponentKind.RENDERER, rendererSource);
        BindingMap componentBindings = new BindingMap(componentMap);
        KeyedRendererSource keyedRenderer = new KeyedRendererSource(this.contextualState, componentBindings);
        Binding keyedRendererOnExecutor = CachingBinding.of(new ComposedProvider(executor, keyedRenderer, 15));
        // The two builder arguments match the calls that follow, two add and zero addAll; every
        // BindingSet.builder call in this constructor follows that pattern, for example builder(2,
        // 2) below with two addAll and two add calls.
        BindingSetBuilder listenerBuilder = BindingSet.builder(2, 0);
        listenerBuilder.add(Util.firstListener);
        listenerBuilder.add(Util.secondListener);
        BindingSet listeners = listenerBuilder.build();
        // listenerThread combines loaderContext with the two-listener set just built and the
        // component's threadBinding.
        Binding listenerThread = CachingBinding.of(new ThreadProvider(loaderContext, listeners, signalComponent.threadBinding, 28));
        BindingSetBuilder optionBuilder = BindingSet.builder(1, 0);
        optionBuilder.add(Util.optionListener);
        BindingSet options = optionBuilder.build();
        // stateReference is made once from stateProvider and used twice: inside listenerState on
        // the next line and later inside timedState.
        Binding stateReference = CachingBinding.of(new ReferenceProvider(this.stateProvider, 23));
        Binding listenerState = BindingFactories.combine(listenerThread, executor, CachingBinding.of(new BindingProvider(options, stateReference, 1)), 27);
        // One measurementState is shared by all nine ActionFactory instances, measurementAction0
        // through measurementAction8.
        this.measurementState = CachingBinding.of(new ComposedProvider(signalComponent.measurementBinding, signalComponent.componentInstance, 20));
        ActionFactory measurementAction8 = new ActionFactory(this.measurementState, 8);
        this.cacheProvider = CachingBinding.of(Util.cacheBinding);
        StoreReader storeReader = new StoreReader(signalComponent.contextBinding);
        // storeSource combines the store reader with the component's consent binding and is also
        // passed later to RendererHubBinding, so the conditional signal source and the hub binding
        // share this instance.
        storeSource = new StoreBackedSource(storeReader, signalComponent.consentBinding);
        StoreConditionSource storeCondition = new StoreConditionSource(storeSource, signalComponent.conditionBinding);
        // cacheProvider is reused here and later in RendererHubBinding and the Network provider,
        // so all three receive the same binding.
        ConditionalSource conditional = new ConditionalSource(this.cacheProvider, storeCondition);
        Binding conditionalOnExecutor = CachingBinding.of(new BindingProvider(conditional, executor, 4));
        // Entries are added in mixed order: addAll for keyedRendererOnExecutor and
        // measurementAction8, add for listenerState and conditionalOnExecutor, giving the 2, 2
        // counts passed to the builder.
        BindingSetBuilder signalBuilder = BindingSet.builder(2, 2);
        signalBuilder.addAll(keyedRendererOnExecutor);
        signalBuilder.add(listenerState);
        signalBuilder.addAll(measurementAction8);
        signalBuilder.add(conditionalOnExecutor);
        BindingSet signals = signalBuilder.build();
        SetBackedSource signalSet = new SetBackedSource(signals);
        // signalSetProvider joins the background executor, the component's signals executor and
        // the signal set; signalState, rendererHub, the RTB and third-party renderers,
        // rendererLoader, queryBinding, networkLoader and requestConfigProvider all read this one
        // instance.
        this.signalSetProvider = CachingBinding.of(new JoinedProvider(executor, signalComponent.signalsExecutor, signalSet, 16));
        SettingHandlerFactory measurementNpa = new SettingHandlerFactory(signalComponent.measurementNpaBinding, 10);
        SettingHandlerFactory inspectorServerData = new SettingHandlerFactory(signalComponent.inspectorServerBinding, 7);
        // Two named entries form the early settings map; it becomes the first ConfigHolder
        // argument, while the nine-entry map built below becomes the second.
        BindingMapBuilder earlySettingsBuilder = BindingMap.builder(2);
        earlySettingsBuilder.put("setAppMeasurementNPA", measurementNpa);
        earlySettingsBuilder.put("setInspectorServerData", inspectorServerData);
        BindingMap earlySettings = earlySettingsBuilder.build();
        ContextBinding sourceBoundContext = SignalComponent.contextOf(signalComponent);
        // sourceBound pairs signalSource with the component context; sourceBoundReference further
        // down is the same class built from sourceReference instead, so the two are distinct
        // bindings over the same source.
        this.sourceBound = CachingBinding.of(new SourceBoundFactory(signalSource, sourceBoundContext, 1));
        SettingHandlerFactory cookie = new SettingHandlerFactory(this.sourceBound, 11);
        Binding renderInBrowserBinding = SignalComponent.renderInBrowserOf(signalComponent);
        SettingHandlerFactory renderInBrowser = new SettingHandlerFactory(renderInBrowserBinding, 9);
        // contentOptOutOf is called once per opt-out handler here, and each handler gets its own
        // integer, 3 for the URL entry and 4 for the vertical entry.
        ContentBinding urlOptOutBinding = SignalComponent.contentOptOutOf(signalComponent);
        // Unlike the other handlers placed in the settings map, this one is wrapped in
        // CachingBinding.of, and privacyConsent goes through LazyBinding.of, so the map holds a
        // mix of wrapped and bare values.
        Binding contentUrlOptOut = CachingBinding.of(new SettingHandlerFactory(urlOptOutBinding, 3));
        ContentBinding verticalOptOutBinding = SignalComponent.contentOptOutOf(signalComponent);
        SettingHandlerFactory contentVerticalOptOut = new SettingHandlerFactory(verticalOptOutBinding, 4);
        ContextBinding consentContext = SignalComponent.contextOf(signalComponent);
        SettingHandlerFactory measurementConsent = new SettingHandlerFactory(consentContext, 8);
        Binding gestureInspector = SignalComponent.inspectorOf(signalComponent);
        SettingHandlerFactory inspectorGesture = new SettingHandlerFactory(gestureInspector, 5);
        Binding testModeInspector = SignalComponent.inspectorOf(signalComponent);
        SettingHandlerFactory testMode = new SettingHandlerFactory(testModeInspector, 12);
        Binding privacyConsent = LazyBinding.of(StaticBindings.privacyConsent);
        ContextBinding topicsContext = SignalComponent.contextOf(signalComponent);
        // topicsApiProvider is stored in a field because it is used twice: by the topicsApi
        // setting handler next and by topicsRequest in the handler set, which therefore share it.
        topicsApiProvider = new TopicsApiProvider(topicsContext);
        SettingHandlerFactory topicsApi = new SettingHandlerFactory(topicsApiProvider, 6);
        // builder(9) is sized for the nine puts that follow, each keyed by a string literal.
        BindingMapBuilder settingsBuilder = BindingMap.builder(9);
        settingsBuilder.put("setCookie", cookie);
        settingsBuilder.put("setRenderInBrowser", renderInBrowser);
        settingsBuilder.put("contentUrlOptedOutSetting", contentUrlOptOut);
        settingsBuilder.put("contentVerticalOptedOutSetting", contentVerticalOptOut);
        settingsBuilder.put("setAppMeasurementConsentConfig", measurementConsent);
        settingsBuilder.put("setInspectorGesture", inspectorGesture);
        settingsBuilder.put("setTestMode", testMode);
        settingsBuilder.put("setPrivacyPreservingApiConsent", privacyConsent);
        settingsBuilder.put("invokeGetTopicsApiWithRecordObservation", topicsApi);
        BindingMap settings = settingsBuilder.build();
        // configHolder is later handed to RequestConfigProvider, carrying both settings maps.
        this.configHolder = new ConfigHolder(earlySettings, settings);
        // The four signal parts read off the component go only into the ProviderFactory below.
        SignalComponentSources signalSources = new SignalComponentSources(
                SignalComponent.signalCollectorOf(signalComponent),
                SignalComponent.signalParserOf(signalComponent),
                SignalComponent.signalStoreOf(signalComponent),
                SignalComponent.signalTimerOf(signalComponent));
        sourceBoundReference = CachingBinding.of(new SourceBoundFactory(signalSource, this.sourceReference, 0));
        // providerFactory needs signalSources and sourceBoundReference from the lines above;
        // renderingUnit, recursiveRenderer, rendererSelector and rendererLoader all take this same
        // instance.
        this.providerFactory = CachingBinding.of(new ProviderFactory(adUnitModule, SignalComponent.requestQueueOf(signalComponent), signalSources, sourceBoundReference, SignalComponent.requestCounterOf(signalComponent), 3));
        // contextDispatch is shared by scopedContext on the next line and by the cached renderer
        // supplier holder.
        Binding contextDispatch = CachingBinding.of(new BindingProvider(SignalComponent.contextOf(signalComponent), SignalComponent.dispatcherOf(signalComponent), 21));
        scopedContext = new ScopedProvider(signalStoreProvider, contextDispatch, 4);
        // The supplier parameter goes through ofNullable, while the graph itself is later wrapped
        // with InstanceBinding.of; biddingFlags also reads this same instance.
        InstanceBinding biddingSignalsInstance = InstanceBinding.ofNullable(biddingSignalsSupplier);
        this.biddingSignals = CachingBinding.of(new ComposedProvider(this.contextualState, biddingSignalsInstance, 16));
        this.biddingOnExecutor10 = BindingFactories.onExecutor(this.biddingSignals, executor, 10);
        // flagResults and timedState are each created once and reused by the three combine calls
        // numbered 24, 25 and 26.
        flagResults = CachingBinding.of(new ComposedProvider(loaderContext, SignalComponent.resultCacheOf(signalComponent), 17));
        timedState = CachingBinding.of(new JoinedProvider(stateReference, SignalComponent.signalTimerOf(signalComponent), SignalComponent.dispatcherOf(signalComponent), 1));
        this.combinedState25 = BindingFactories.combine(flagResults, executor, timedState, 25);
        measurementAction1 = new ActionFactory(this.measurementState, 1);
        appEvent5 = new EventFactory(appContext, 5);
        // inspectorThread is reused by inspectorComposed here and by the local inspectorComposed23
        // in the network listener set.
        inspectorThread = CachingBinding.of(new ThreadProvider(SignalComponent.inspectorOf(signalComponent), this.sourceContext, this.sourceReference, 29));
        inspectorComposed = new ComposedProvider(inspectorThread, executor, 24);
        // viewBinder takes sourceBound, and boundView composes the two; both, along with
        // signalState, are later passed to viewContext and rendererHub.
        viewBinder = new ViewBinder(this.sourceBound);
        boundView = CachingBinding.of(new ComposedProvider(this.sourceBound, viewBinder, 29));
        signalState = CachingBinding.of(new ComposedProvider(this.signalSetProvider, this.sourceBound, 27));
        FlagProvider executorFlags2 = new FlagProvider(executor, 2);
        BindingProvider versionedFlags = new BindingProvider(executorFlags2, SignalComponent.versionInfoOf(signalComponent), 13);
        Binding queueState = CachingBinding.of(new ThreadProvider(SignalComponent.requestQueueOf(signalComponent), SignalComponent.dispatcherOf(signalComponent), this.sourceContext, 11));
        // queueBinding pairs the component's request queue with queueState; loaderHolder and every
        // ValueFactory, numbered 0 to 5, read it.
        queueBinding = BindingFactories.pair(SignalComponent.requestQueueOf(signalComponent), queueState, 8);
        loaderHolder = new LoaderHolder(queueBinding);
        // This RendererSupplierHolder takes loaderHolder, contextDispatch and loaderContext, so it
        // must follow all three; the same class is built twice more below with other arguments and
        // integers 2 and 1.
        RendererSupplierHolder cachedRenderer = new RendererSupplierHolder(
                SignalComponent.contextOf(signalComponent),
                loaderHolder,
                SignalComponent.adCacheOf(signalComponent),
                queueBinding,
                contextDispatch,
                this.sourceContext,
                loaderContext,
                SignalComponent.gestureTrackerOf(signalComponent),
                5);
        ListenerFactory loggerListener = new ListenerFactory(SignalComponent.loggerOf(signalComponent), this.sourceContext, SignalComponent.contextOf(signalComponent), SignalComponent.idManagerOf(signalComponent), 18);
        BindingProvider queueContext = new BindingProvider(SignalComponent.requestQueueOf(signalComponent), this.sourceContext, 7);
        BindingSetBuilder defaultSignalBuilder = BindingSet.builder(1, 0);
        defaultSignalBuilder.add(defaultSignal);
        BindingSet defaultSignals = defaultSignalBuilder.build();
        JoinedProvider defaultSignalSource = new JoinedProvider(executor, SignalComponent.contextOf(signalComponent), defaultSignals, 9);
        ListenerFactory sessionListener = new ListenerFactory(executor, SignalComponent.sessionOf(signalComponent), SignalComponent.networkOf(signalComponent), SignalComponent.inspectorDataOf(signalComponent), 19);
        BindingProvider boundOnExecutor = new BindingProvider(this.sourceBound, executor, 15);
        ReferenceProvider defaultSignalReference = new ReferenceProvider(defaultSignals, 29);
        SourceFlagsFactory sourceFlags = new SourceFlagsFactory(signalSource);
        FlagProvider sourceFlagProvider = new FlagProvider(sourceFlags, 7);
        BindingProvider contextOnExecutor = new BindingProvider(SignalComponent.contextOf(signalComponent), executor, 14);
        JoinedProvider viewContext = new JoinedProvider(viewBinder, boundView, SignalComponent.contextOf(signalComponent), 10);
        FlagProvider biddingFlags = new FlagProvider(biddingSignalsInstance, 8);
        ListenerFactory dispatchListener = new ListenerFactory(executor, this.sourceContext, SignalComponent.clockOf(signalComponent), SignalComponent.dispatcherOf(signalComponent), 20);
        BindingProvider executorContext10 = new BindingProvider(executor, SignalComponent.contextOf(signalComponent), 10);
        Binding measurementContext = CachingBinding.of(new JoinedProvider(SignalComponent.measurementOf(signalComponent), SignalComponent.contextOf(signalComponent), executor, 0));
        BindingProvider measurementOnExecutor = new BindingProvider(measurementContext, executor, 8);
        ListenerFactory handlerListener = new ListenerFactory(executor, SignalComponent.contextOf(signalComponent), SignalComponent.clockOf(signalComponent), SignalComponent.handlerOf(signalComponent), 26);
        BindingProvider executorContext20 = new BindingProvider(executor, SignalComponent.contextOf(signalComponent), 20);
        FlagProvider executorFlags5 = new FlagProvider(executor, 5);
        JoinedProvider viewFactoryContext = new JoinedProvider(SignalComponent.viewFactoryOf(signalComponent), executor, SignalComponent.contextOf(signalComponent), 11);
        FlagProvider executorFlags4 = new FlagProvider(executor, 4);
        FlagProvider renderInBrowserFlags = new FlagProvider(SignalComponent.renderInBrowserOf(signalComponent), 6);
        BindingProvider idManagerOnExecutor = new BindingProvider(executor, SignalComponent.idManagerOf(signalComponent), 9);
        // sessionReference is wrapped once and shared by versionedRenderer and the sessionPair
        // used by the RTB renderer.
        Binding sessionReference = CachingBinding.of(new ReferenceProvider(SignalComponent.sessionOf(signalComponent), 25));
        RenderingUnit versionedRenderer = new RenderingUnit(
                executor,
                SignalComponent.versionInfoOf(signalComponent),
                defaultSignal,
                SignalComponent.activityTrackerOf(signalComponent),
                this.sourceBound,
                this.sourceContext,
                sessionReference,
                SignalComponent.sessionOf(signalComponent),
                SignalComponent.displayInfoOf(signalComponent),
                2);
        BindingProvider executorContext19 = new BindingProvider(executor, SignalComponent.contextOf(signalComponent), 19);
        InstanceBinding rendererSupplierInstance = InstanceBinding.ofNullable(rendererSupplierFactory);
        FlagProvider rendererSupplierFlags = new FlagProvider(rendererSupplierInstance, 1);
        BindingProvider stateReference18 = new BindingProvider(this.stateProvider, this.sourceReference, 18);
        ListenerFactory offlineListener = new ListenerFactory(executor, SignalComponent.offlineStoreOf(signalComponent), this.sourceContext, defaultSignal, 22);
        BindingProvider inspectorOnExecutor = new BindingProvider(executor, SignalComponent.inspectorOf(signalComponent), 17);
        RequestBuilderSource instanceRequest = new RequestBuilderSource(executor, SignalComponent.versionInfoOf(signalComponent), defaultSignal, this.sourceBound, this.sourceContext, SignalComponent.instanceOf(signalComponent), 7);
        BindingProvider executorSourceContext = new BindingProvider(executor, this.sourceContext, 16);
        ListenerFactory versionListener = new ListenerFactory(SignalComponent.contextOf(signalComponent), SignalComponent.idManagerOf(signalComponent), SignalComponent.versionInfoOf(signalComponent), executor, 21);
        JoinedProvider preferencesContext = new JoinedProvider(executor, this.sourceContext, SignalComponent.preferencesOf(signalComponent), 8);
        ReferenceProvider contextReference = new ReferenceProvider(SignalComponent.contextOf(signalComponent), 28);
        ListenerFactory clockListener = new ListenerFactory(SignalComponent.contextOf(signalComponent), executor, this.sourceContext, SignalComponent.clockOf(signalComponent), 25);
        FlagProvider executorFlags0 = new FlagProvider(executor, 0);
        RequestBuilderSource topicsRequest = new RequestBuilderSource(SignalComponent.contentOptOutOf(signalComponent), SignalComponent.contextOf(signalComponent), executor, SignalComponent.versionInfoOf(signalComponent), topicsApiProvider, this.sourceContext, 8);
        // builder(37, 1) matches the single addAll of versionedFlags and the 37 add calls that
        // follow; most of the locals above exist only to be added here.
        BindingSetBuilder handlerBuilder = BindingSet.builder(37, 1);
        handlerBuilder.addAll(versionedFlags);
        handlerBuilder.add(cachedRenderer);
        handlerBuilder.add(loggerListener);
        handlerBuilder.add(queueContext);
        handlerBuilder.add(defaultSignalSource);
        handlerBuilder.add(sessionListener);
        handlerBuilder.add(boundOnExecutor);
        handlerBuilder.add(defaultSignalReference);
        handlerBuilder.add(sourceFlagProvider);
        handlerBuilder.add(contextOnExecutor);
        handlerBuilder.add(viewContext);
        handlerBuilder.add(biddingFlags);
        handlerBuilder.add(dispatchListener);
        handlerBuilder.add(executorContext10);
        handlerBuilder.add(measurementOnExecutor);
        handlerBuilder.add(handlerListener);
        // this.signalComponent was assigned from the parameter in the constructor's first
        // statement, so this reads the same object as the parameter used elsewhere.
        handlerBuilder.add(SignalComponent.loggerOf(this.signalComponent));
        handlerBuilder.add(executorContext20);
        handlerBuilder.add(SignalComponent.keyValueStoreOf(this.signalComponent));
        handlerBuilder.add(executorFlags5);
        handlerBuilder.add(viewFactoryContext);
        handlerBuilder.add(executorFlags4);
        handlerBuilder.add(renderInBrowserFlags);
        handlerBuilder.add(idManagerOnExecutor);
        handlerBuilder.add(versionedRenderer);
        handlerBuilder.add(executorContext19);
        handlerBuilder.add(rendererSupplierFlags);
        handlerBuilder.add(stateReference18);
        handlerBuilder.add(offlineListener);
        handlerBuilder.add(inspectorOnExecutor);
        handlerBuilder.add(instanceRequest);
        handlerBuilder.add(executorSourceContext);
        handlerBuilder.add(versionListener);
        handlerBuilder.add(preferencesContext);
        handlerBuilder.add(contextReference);
        handlerBuilder.add(clockListener);
        handlerBuilder.add(executorFlags0);
        handlerBuilder.add(topicsRequest);
        BindingSet handlers = handlerBuilder.build();
        // hubSource combines the component context, the 38-entry handler set, flagProvider and the
        // signal store, and is passed only to rendererHub.
        HubSource hubSource = new HubSource(SignalComponent.contextOf(signalComponent), handlers, this.flagProvider, SignalComponent.signalStoreOf(signalComponent));
        // listenerSource is wrapped twice: with 19 into the listener set given to rendererHub, and
        // with 18 for the wrappedListeners18 field.
        listenerSource = CachingBinding.of(new ListenerFactory(SignalComponent.requestQueueOf(signalComponent), SignalComponent.gestureTrackerOf(signalComponent), this.sourceContext, this.sourceReference, 5));
        Binding wrappedListeners19 = BindingFactories.wrap(listenerSource, 19);
        BindingSetBuilder listenerSetBuilder = BindingSet.builder(0, 1);
        listenerSetBuilder.addAll(wrappedListeners19);
        // The one-entry set built with builder(0, 1) is turned into a binding by fromSet before
        // rendererHub receives it.
        Binding listenerSet = BindingFactories.fromSet(listenerSetBuilder.build(), 3);
        // rendererHub takes eleven inputs, most built earlier, so it can only come after hubSource
        // and listenerSet; it is used by RendererHubBinding and passed directly to
        // RequestConfigProvider.
        rendererHub = new RendererHub(
                this.signalSetProvider,
                SignalComponent.clockOf(signalComponent),
                viewBinder,
                this.storeAccessor,
                boundView,
                signalState,
                SignalComponent.contentOptOutOf(signalComponent),
                this.stateProvider,
                hubSource,
                this.sourceContext,
                listenerSet);
        RendererHubBinding hubBinding = new RendererHubBinding(SignalComponent.contextOf(signalComponent), rendererHub, this.cacheProvider, storeSource, SignalComponent.contentOptOutOf(signalComponent));
        // rendererHubBinding receives contentOptOutOf both inside hubBinding and as its own second
        // argument; hubOnExecutor2 and the hubOnExecutor3 field both wrap this one binding.
        rendererHubBinding = CachingBinding.of(new BindingProvider(hubBinding, SignalComponent.contentOptOutOf(signalComponent), 5));
        Binding hubOnExecutor2 = CachingBinding.of(new BindingProvider(rendererHubBinding, executor, 2));
        // builder(5, 2) matches five add calls and the two addAll calls for measurementAction1 and
        // appEvent5.
        BindingSetBuilder scopedBuilder = BindingSet.builder(5, 2);
        scopedBuilder.add(scopedContext);
        scopedBuilder.add(this.biddingOnExecutor10);
        scopedBuilder.add(this.combinedState25);
        scopedBuilder.addAll(measurementAction1);
        scopedBuilder.addAll(appEvent5);
        scopedBuilder.add(inspectorComposed);
        scopedBuilder.add(hubOnExecutor2);
        BindingSet scoped = scopedBuilder.build();
        // scopedListeners combines appContext with the scoped set and is later one of
        // rendererLoader's inputs.
        scopedListeners = CachingBinding.of(new ScopedProvider(appContext, scoped, 1));
        SourceTimingFactory sourceTiming = new SourceTimingFactory(signalSource);
        Binding timer = CachingBinding.of(Util.timerBinding);
        // renderingUnit needs providerFactory and loaderHolder from earlier; rendererSelector and
        // rendererLoader both take this same instance.
        renderingUnit = CachingBinding.of(new RenderingUnit(
                this.providerFactory,
                SignalComponent.clockOf(signalComponent),
                loaderHolder,
                SignalComponent.adCacheOf(signalComponent),
                this.sourceBound,
                sourceTiming,
                timer,
                SignalComponent.requestQueueOf(signalComponent),
                SignalComponent.measurementOf(signalComponent),
                3));
        // selfInstance is shared by selfBound, firstPartyRenderer and selfOnExecutor, so each of
        // those receives this same graph object.
        InstanceBinding selfInstance = InstanceBinding.of(this.self);
        SelfBoundSource selfBound = new SelfBoundSource(this.sourceBound, selfInstance);
        PairedSource sessionPair = new PairedSource(sessionReference, SignalComponent.sessionOf(signalComponent));
        ListenerFactory rtbRenderer = new ListenerFactory(this.signalSetProvider, SignalComponent.sdkInfoOf(signalComponent), selfBound, sessionPair, 1);
        // queueListener is a field built before firstPartyBinding, which takes it as an argument.
        queueListener = CachingBinding.of(new ListenerFactory(SignalComponent.contextOf(signalComponent), SignalComponent.versionInfoOf(signalComponent), SignalComponent.queueOf(signalComponent), this.flagProvider, 0));
        ReferenceBinding reference = SignalComponent.referenceOf(signalComponent);
        SettingHandlerFactory referenceHandler = new SettingHandlerFactory(reference, 20);
        StaticBinding firstPartyKey = StaticBindings.firstPartyKey;
        Binding firstPartyBinding = CachingBinding.of(new RendererBindingFactory(
                firstPartyKey,
                this.sourceBound,
                SignalComponent.measurementOf(signalComponent),
                queueListener,
                SignalComponent.clockOf(signalComponent),
                SignalComponent.taskQueueOf(signalComponent),
                this.contextualState,
                referenceHandler,
                SignalComponent.servicesInfoOf(signalComponent),
                SignalComponent.featureFlagsOf(signalComponent),
                1));
        RendererSupplierHolder firstPartyRenderer = new RendererSupplierHolder(
                selfInstance,
                this.sourceBound,
                SignalComponent.mediationInfoOf(signalComponent),
                firstPartyBinding,
                this.sourceContext,
                SignalComponent.clockOf(signalComponent),
                StaticBindings.firstPartyOptions,
                SignalComponent.servicesInfoOf(signalComponent),
                2);
        SourceOptionsFactory sourceOptions = new SourceOptionsFactory(signalSource);
        AppContextFactory appContextFactory = new AppContextFactory(appContext);
        ContextualProvider recursiveRenderer = new ContextualProvider(SignalComponent.instanceOf(signalComponent), sourceOptions, appContextFactory, this.providerFactory, sourceBoundReference, 11);
        JoinedProvider selfOnExecutor = new JoinedProvider(this.sourceBound, selfInstance, executor, 2);
        ThirdPartyRendererFactory thirdPartyRenderer = new ThirdPartyRendererFactory(this.signalSetProvider, SignalComponent.sdkInfoOf(signalComponent), SignalComponent.uiExecutorOf(signalComponent), selfOnExecutor);
        // builder(4) matches the four renderer entries; rendererHandlers wraps the finished map,
        // and one rendererHandlers instance is passed to both rendererSelector and rendererLoader.
        BindingMapBuilder rendererBuilder = BindingMap.builder(4);
        rendererBuilder.put("RtbRendererAppOpenInterstitial", rtbRenderer);
        rendererBuilder.put("FirstPartyRendererAppOpenInterstitial", firstPartyRenderer);
        rendererBuilder.put("RecursiveRendererAppOpenInterstitial", recursiveRenderer);
        rendererBuilder.put("ThirdPartyRendererAppOpenInterstitial", thirdPartyRenderer);
        BindingMap renderers = rendererBuilder.build();
        Binding rendererHandlers = CachingBinding.of(new SettingHandlerFactory(renderers, 16));
        // rendererSelector must exist before rendererLoader, which takes it as its last argument.
        RendererSelector rendererSelector = new RendererSelector(SignalComponent.versionInfoOf(signalComponent), rendererHandlers, this.providerFactory, renderingUnit);
        RendererLoader rendererLoader = new RendererLoader(
                SignalComponent.contextOf(signalComponent),
                this.signalSetProvider,
                this.providerFactory,
                scopedListeners,
                renderingUnit,
                SignalComponent.requestCounterOf(signalComponent),
                rendererHandlers,
                SignalComponent.versionInfoOf(signalComponent),
                sourceBoundReference,
                this.flagProvider,
                rendererSelector);
        // queueValue5 and biddingOnExecutor12 form the two-entry loader set that
        // RequestConfigProvider receives as loaderSet.
        ValueFactory queueValue5 = new ValueFactory(queueBinding, 5);
        Binding biddingOnExecutor12 = BindingFactories.onExecutor(this.biddingSignals, executor, 12);
        BindingSetBuilder loaderSetBuilder = BindingSet.builder(2, 0);
        loaderSetBuilder.add(queueValue5);
        loaderSetBuilder.add(biddingOnExecutor12);
        Binding loaderSet = BindingFactories.fromSet(loaderSetBuilder.build(), 2);
        // InstanceBinding.ofNullable is given a literal null here, and the result goes straight to
        // RequestConfigProvider.
        InstanceBinding emptyInstance = InstanceBinding.ofNullable(null);
        StoreBoundSource storeBound = new StoreBoundSource(SignalComponent.contextOf(signalComponent));
        StorageReader storageReader = new StorageReader(SignalComponent.storageOf(signalComponent));
        StaticBinding networkPrimary = StaticBindings.networkPrimary;
        StaticBinding networkSecondary = StaticBindings.networkSecondary;
        // networkRenderer is shared by compositeLoader and loaderReference; storageReader and the
        // two static network bindings are also passed to poolProvider, in a different argument
        // order.
        RendererSupplierHolder networkRenderer = new RendererSupplierHolder(
                SignalComponent.contextOf(signalComponent),
                executor,
                networkPrimary,
                SignalComponent.threadOf(signalComponent),
                storageReader,
                SignalComponent.scriptOf(signalComponent),
                networkSecondary,
                SignalComponent.metricsOf(signalComponent),
                1);
        CompositeLoaderSource compositeLoader = new CompositeLoaderSource(storeBound, networkRenderer, SignalComponent.metricsOf(signalComponent), SignalComponent.contextOf(signalComponent), SignalComponent.clockOf(signalComponent));
        ReferenceSource sourceBoundRef = new ReferenceSource(this.sourceBound);
        LoaderReferenceSource loaderReference = new LoaderReferenceSource(sourceBoundRef, networkRenderer);
        // The Network provider is the single entry in the networks map, keyed "Network".
        NetworkProvider networkProvider = new NetworkProvider(SignalComponent.contextOf(signalComponent), this.sourceContext, loaderReference, executor, SignalComponent.versionInfoOf(signalComponent), this.cacheProvider, this.flagProvider, 2);
        LinkedHashMap networkMap = InternalUtils.newLinkedHashMap(1);
        networkMap.put("Network", networkProvider);
        LazyBindingMap networks = new LazyBindingMap(networkMap);
        ValueFactory queueValue4 = new ValueFactory(queueBinding, 4);
        Binding biddingOnExecutor14 = BindingFactories.onExecutor(this.biddingSignals, executor, 14);
        Binding requestSource = CachingBinding.of(new RequestBuilderSource(
                SignalComponent.contextOf(signalComponent),
                this.sourceContext,
                SignalComponent.clockOf(signalComponent),
                SignalComponent.contentOptOutOf(signalComponent),
                SignalComponent.networkOf(signalComponent),
                SignalComponent.metricsOf(signalComponent),
                1));
        // scopedRequest is the only place the signalSenderProvider parameter is used.
        Binding scopedRequest = CachingBinding.of(new ScopedProvider(signalSenderProvider, requestSource, 0));
        Binding combinedState24 = BindingFactories.combine(flagResults, executor, timedState, 24);
        ActionFactory measurementAction4 = new ActionFactory(this.measurementState, 4);
        EventFactory appEvent14 = new EventFactory(appContext, 14);
        ComposedProvider inspectorComposed23 = new ComposedProvider(inspectorThread, executor, 23);
        StoreWatcher storeWatcher = new StoreWatcher(SignalComponent.contextOf(signalComponent), SignalComponent.viewFactoryOf(signalComponent));
        Binding storeWatcherOnExecutor = CachingBinding.of(new ComposedProvider(storeWatcher, executor, 28));
        // builder(6, 2) matches six add calls and two addAll calls; the resulting networkListeners
        // wrapper is shared by networkAdapters and networkLoader.
        BindingSetBuilder networkListenerBuilder = BindingSet.builder(6, 2);
        networkListenerBuilder.add(queueValue4);
        networkListenerBuilder.add(biddingOnExecutor14);
        networkListenerBuilder.add(scopedRequest);
        networkListenerBuilder.add(combinedState24);
        networkListenerBuilder.addAll(measurementAction4);
        networkListenerBuilder.addAll(appEvent14);
        networkListenerBuilder.add(inspectorComposed23);
        networkListenerBuilder.add(storeWatcherOnExecutor);
        BindingSet networkListenerSet = networkListenerBuilder.build();
        ListenerSetWrapper networkListeners = new ListenerSetWrapper(networkListenerSet);
        NetworkAdapterSource networkAdapters = new NetworkAdapterSource(networks, networkListeners);
        StoreQuerySource storeQuery = new StoreQuerySource(SignalComponent.contextOf(signalComponent), SignalComponent.versionInfoOf(signalComponent));
        QueryWrapper queryWrapper = new QueryWrapper(storeQuery);
        QueryBinding queryBinding = new QueryBinding(queryWrapper, this.signalSetProvider);
        StoreTaskSource storeTask = new StoreTaskSource(SignalComponent.contextOf(signalComponent), SignalComponent.versionInfoOf(signalComponent));
        // Same class as the Network provider above but built from the component's primary and
        // secondary pools, and it feeds only taskBinding.
        NetworkProvider poolProvider = new NetworkProvider(
                SignalComponent.contextOf(signalComponent),
                SignalComponent.primaryPoolOf(signalComponent),
                SignalComponent.secondaryPoolOf(signalComponent),
                networkSecondary,
                storageReader,
                executor,
                networkPrimary,
                3);
        TaskBinding taskBinding = new TaskBinding(storeTask, poolProvider);
        NetworkLoaderSource networkLoader = new NetworkLoaderSource(
                networkListeners,
                taskBinding,
                this.signalSetProvider,
                this.sourceContext,
                SignalComponent.clockOf(signalComponent),
                SignalComponent.metricsOf(signalComponent),
                this.flagProvider,
                SignalComponent.contextOf(signalComponent));
        // requestConfigProvider sits at the end of the main chain and takes thirteen inputs built
        // above, so it must come after all of them; getRequestConfig reads its value.
        requestConfigProvider = CachingBinding.of(new RequestConfigProvider(
                this.requestBuilder,
                this.sourceContext,
                this.signalSetProvider,
                this.configHolder,
                rendererLoader,
                loaderSet,
                emptyInstance,
                compositeLoader,
                rendererHub,
                networkAdapters,
                sourceBoundReference,
                queryBinding,
                networkLoader));
        // From here the constructor only fills the remaining public fields; none of these values
        // are read by another statement in this constructor, so they serve callers of the graph.
        measurementAction2 = new ActionFactory(this.measurementState, 2);
        appEvent0 = new EventFactory(appContext, 0);
        queueValue1 = new ValueFactory(queueBinding, 1);
        measurementAction0 = new ActionFactory(this.measurementState, 0);
        appEvent8 = new EventFactory(appContext, 8);
        settingsProvider = new SettingsProvider(signalSource);
        queueValue2 = new ValueFactory(queueBinding, 2);
        biddingOnExecutor11 = BindingFactories.onExecutor(this.biddingSignals, executor, 11);
        measurementAction7 = new ActionFactory(this.measurementState, 7);
        appEvent7 = new EventFactory(appContext, 7);
        appEvent13 = new EventFactory(appContext, 13);
        queueValue0 = new ValueFactory(queueBinding, 0);
        biddingOnExecutor9 = BindingFactories.onExecutor(this.biddingSignals, executor, 9);
        measurementAction6 = new ActionFactory(this.measurementState, 6);
        appEvent4 = new EventFactory(appContext, 4);
        appEvent17 = new EventFactory(appContext, 17);
        appEvent19 = new EventFactory(appContext, 19);
        appEvent16 = new EventFactory(appContext, 16);
        cachedQueueValue3 = CachingBinding.of(new ValueFactory(queueBinding, 3));
        wrappedListeners18 = BindingFactories.wrap(listenerSource, 18);
        biddingOnExecutor13 = BindingFactories.onExecutor(this.biddingSignals, executor, 13);
        combinedState26 = BindingFactories.combine(flagResults, executor, timedState, 26);
        measurementAction3 = new ActionFactory(this.measurementState, 3);
        appEvent9 = new EventFactory(appContext, 9);
        appEvent1 = new EventFactory(appContext, 1);
        hubOnExecutor3 = CachingBinding.of(new BindingProvider(rendererHubBinding, executor, 3));
        ActionFactory measurementAction5 = new ActionFactory(this.measurementState, 5);
        EventFactory appEvent15 = new EventFactory(appContext, 15);
        // builder(0, 2) matches the two addAll calls, and fromSet turns the set into the
        // measurementEventSet binding.
        BindingSetBuilder measurementEventBuilder = BindingSet.builder(0, 2);
        measurementEventBuilder.addAll(measurementAction5);
        measurementEventBuilder.addAll(appEvent15);
        measurementEventSet = BindingFactories.fromSet(measurementEventBuilder.build(), 1);
        appEvent2 = new EventFactory(appContext, 2);
        emptyHandler = new EmptyHandler();
        appEvent6 = new EventFactory(appContext, 6);
        EventFactory appEvent11 = new EventFactory(appContext, 11);
        BindingSetBuilder appEventBuilder = BindingSet.builder(0, 1);
        appEventBuilder.addAll(appEvent11);
        // This single-entry set goes through fromSetAsync rather than the fromSet used for the
        // other sets.
        appEventSet = BindingFactories.fromSetAsync(appEventBuilder.build(), 26);
        appEvent18 = new EventFactory(appContext, 18);
        appEvent3 = new EventFactory(appContext, 3);
    }

    /**
     * Calls get on requestConfigProvider at each call and casts the result; a value that is not a
     * RequestConfig would make the cast throw ClassCastException.
     */
    @Override
    public final RequestConfig getRequestConfig() {
        return (RequestConfig) requestConfigProvider.get();
    }

    /**
     * Reads adSettings from the appContext given to the constructor at each call, returned as is
     * without the check getDataStore applies.
     */
    @Override
    public final AdSettings getAdSettings() {
        return appContext.adSettings;
    }

    /**
     * Reads the dataStore held by the signalSource passed to the constructor and passes it to
     * InternalUtils.checkNotNull before returning it.
     */
    @Override
    public final DataStore getDataStore() {
        DataStore store = signalSource.dataStore;
        InternalUtils.checkNotNull(store);
        return store;
    }
}
