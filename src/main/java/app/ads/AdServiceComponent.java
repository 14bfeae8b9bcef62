/*
 * Builds a graph of provider objects for ad loading on top of a parent SignalComponent, all in one
 * constructor, and exposes it through getAdComponent, getSettings and getHostContext. Each
 * provider is created only after the providers it takes as arguments. Shared ones, such as
 * requestQueue, signalState, signalCollection and the background executor source, are passed as
 * the same instance to many consumers. Providers are grouped into sets built with SetProvider
 * builders, and into maps keyed by TaskType or by string names for commands, renderers and the
 * network adapter. These groups feed ResponseProcessor, RendererSelector and NetworkDispatcher,
 * and all three end up in the AdComponentBinding behind adComponent.
 */
package app.ads;

import java.util.LinkedHashMap;
import providers.ProviderFactories;

/**
 * Wires the providers of the ad service graph on top of the parent signal component.
 */
public final class AdServiceComponent extends BaseComponent {
    /**
     * Holds the component itself so the constructor can wrap it with InstanceProvider.of and hand
     * it to thirdPartyTask, rewardedTask, rtbBinding and firstPartyRenderer. Field initializers
     * run before the constructor body, so the field is already set when the body reads it.
     */
    public final AdServiceComponent self = this;
    /**
     * Same object as the constructor's parent argument. The constructor reads parent sources
     * through both names, and either name reaches identical fields.
     */
    public final SignalComponent parentComponent;
    /**
     * The constructor's context argument. Besides seeding signalSourceProvider, signalState,
     * signalWatcher and the other context-based readers, getHostContext reads it directly.
     */
    public final SignalSource signalSource;
    /**
     * Backs getSettings and every AppContextProvider built in the constructor. Each of those
     * providers receives this same instance with a different integer argument.
     */
    public final AppContext appContext;
    public final SignalSourceProvider signalSourceProvider;
    public final SingleDependencyProvider sourceBinding;
    public final ValueProvider requestQueue;
    public final ValueProvider signalTimer;
    public final ValueProvider preferencesBinding;
    public final RequestBinding requestBinding;
    public final ContextBinding contextBinding;
    public final SingleDependencyProvider signalBinding;
    public final ValueProvider clockProvider;
    public final ValueProvider taskBinding;
    public final ValueProvider signalsExecutor;
    public final ValueProvider rendererExecutor;
    public final ValueProvider executorSelection;
    public final ValueProvider signalSetBinding;
    public final SetProvider loaderEntries;
    public final ValueProvider clockBinding;
    public final ValueProvider loaderEntriesBinding;
    public final ValueProvider signalCollectorSource;
    public final ValueProvider measurementBinding;
    public final ListenerProvider measurementListener;
    public final ValueProvider configProvider;
    public final ConfigReader configReader;
    public final ConfigParser configParser;
    public final ConfigLoader configLoaderBinding;
    public final ConfigResolver configResolver;
    public final ValueProvider resolvedConfig;
    /**
     * Built over collectorSet, whose four entries (executorSelection, signalCollectorSource,
     * measurementListener, resolvedConfig) must exist first. Its assignment therefore comes well
     * after the field declarations that precede it here.
     */
    public final SignalCollector signalCollector;
    public final ValueProvider signalCollection;
    public final CommandProvider appMeasurementNpaCommand;
    public final CommandProvider inspectorServerDataCommand;
    public final ProviderMap earlyCommands;
    public final ValueProvider signalState;
    public final CommandProvider cookieCommand;
    public final CommandProvider renderInBrowserCommand;
    public final ValueProvider contentUrlOptOutCommand;
    public final CommandProvider contentVerticalOptOutCommand;
    public final CommandProvider measurementConsentCommand;
    public final CommandProvider inspectorGestureCommand;
    public final CommandProvider testModeCommand;
    public final ValueProvider privacyConsentCommand;
    public final TopicsSource topicsSource;
    public final CommandProvider topicsCommand;
    /**
     * Receives two distinct ProviderMap objects: earlyCommands with two names and a second map
     * with nine. A name placed in both would be held once in each map.
     */
    public final CommandRouter commandRouter;
    public final NetworkBinding networkBinding;
    public final ValueProvider signalWatcher;
    public final ValueProvider adLoader;
    public final ListenerBinding resumeListeners;
    public final InstanceProvider lifecycle;
    public final ValueProvider taskLifecycle;
    public final ValueProvider taskListener;
    public final ValueProvider preferencesReader;
    public final ValueProvider clockTask;
    public final ValueProvider preferencesListener;
    public final ListenerProvider measurementStartListener;
    public final AppContextProvider appContextListener;
    public final ValueProvider inspectorBinding;
    public final LinkedProvider inspectorListener;
    public final StateBinding stateBinding;
    public final ValueProvider stateTracker;
    public final ValueProvider collectionState;
    public final SimpleProvider executorBinding;
    public final PairProvider adapterExecutors;
    public final ValueProvider loaderSource;
    public final LoaderBinding loaderContext;
    public final EightWayBinding cacheAdapter;
    public final FourWayBinding reportAdapter;
    public final PairProvider executorAdapter;
    public final TaskBinding sourceAdapter;
    public final FourWayBinding trackerAdapter;
    public final PairProvider stateAdapter;
    public final SingleDependencyProvider sourceSetAdapter;
    public final SignalSourceReader signalSourceReader;
    public final SimpleProvider readerAdapter;
    public final PairProvider contextAdapter;
    public final TaskBinding stateTrackerAdapter;
    public final SimpleProvider lifecycleAdapter;
    public final FourWayBinding clockAdapter;
    public final PairProvider backgroundAdapter;
    public final PairProvider clientAdapter;
    public final FourWayBinding windowAdapter;
    public final PairProvider contextExecutorAdapter;
    public final SimpleProvider backgroundTaskAdapter;
    public final TaskBinding attributionAdapter;
    public final SimpleProvider backgroundJobAdapter;
    public final SimpleProvider browserAdapter;
    public final PairProvider versionAdapter;
    public final ValueProvider uiBinding;
    public final NineWayBinding uiAdapter;
    public final PairProvider contextJobAdapter;
    public final SimpleProvider configAdapter;
    public final PairProvider timerAdapter;
    public final FourWayBinding packageAdapter;
    public final PairProvider inspectorAdapter;
    public final SixWayBinding signalStateAdapter;
    public final PairProvider signalSourceAdapter;
    public final ValueProvider telemetryBinding;
    public final ResponseProcessor responseProcessor;
    public final ValueProvider configEvaluation;
    public final ValueProvider appContextListeners;
    public final SignalSourceMonitor signalSourceMonitor;
    public final ValueProvider flagProvider;
    public final ValueProvider adLoaderBinding;
    public final RendererBinding thirdPartyRenderer;
    public final FourWayBinding rtbRewardedRenderer;
    public final ValueProvider storageBinding;
    /**
     * Takes eleven inputs, including appContextListeners, rendererCommand and rendererFallback.
     * All of them must be assigned before it, so it is built near the end of the renderer section.
     */
    public final RendererSelector rendererSelector;
    public final ValueProvider loaderListeners;
    public final InstanceProvider emptyInstance;
    public final NetworkConfigBinding networkConfig;
    public final NetworkLoader networkLoader;
    /**
     * Holds exactly one entry, keyed "Network", whose value is the SevenWayBinding built from
     * networkStateBinding and shared sources.
     */
    public final LazyProviderMap networkAdapters;
    public final LoaderProvider loaderListener;
    /**
     * Pairs networkAdapters with the networkListeners collection. QueryRunner receives that same
     * collection instance, so both observe one listener set.
     */
    public final NetworkDispatcher networkDispatcher;
    /**
     * Top of the graph and the value behind getAdComponent. It is assigned only after all thirteen
     * of its dependencies exist.
     */
    public final ValueProvider adComponent;
    public final ListenerProvider measurementClickListener;
    public final AppContextProvider appContextClickListener;
    public final LoaderProvider loaderClickListener;
    public final ListenerProvider measurementImpressionListener;
    public final AppContextProvider appContextImpressionListener;
    public final SingleDependencyProvider listenerBinding;
    public final SignalSourceWatcher signalSourceWatcher;
    public final LoaderProvider loaderImpressionListener;
    public final ValueProvider taskImpressionListener;
    public final ListenerProvider measurementOpenListener;
    public final AppContextProvider appContextOpenListener;
    public final AppContextProvider appContextCloseListener;
    public final LoaderProvider loaderOpenListener;
    public final ValueProvider taskOpenListener;
    public final ListenerProvider measurementCloseListener;
    public final AppContextProvider appContextLoadListener;
    public final AppContextProvider appContextFailureListener;
    public final AppContextProvider appContextRewardListener;
    public final AppContextProvider appContextVideoListener;
    public final ValueProvider loaderCloseListener;
    public final ValueProvider telemetryListener;
    public final ValueProvider taskCloseListener;
    public final ValueProvider preferencesCloseListener;
    public final ListenerProvider measurementLoadListener;
    public final AppContextProvider appContextAdListener;
    public final AppContextProvider appContextPaidListener;
    public final ValueProvider configListener;
    public final ValueProvider measurementListeners;
    public final AppContextProvider appContextMetadataListener;
    public final DefaultBinding defaultBinding;
    public final AppContextProvider appContextAppEventListener;
    public final ValueProvider appContextListenerSet;
    public final AppContextProvider appContextPositionListener;
    public final AppContextProvider appContextSwipeListener;

    /**
     * parent supplies most shared sources. activityResumer feeds resumeListeners, activityStarter
     * feeds activityStartListener, context becomes signalSource, and bridgeFactory feeds adLoader.
     * lifecycleProvider and configLoader pass through InstanceProvider.ofNullable. Assignments
     * follow dependency order: Java rejects reading a blank final field, even as this.field,
     * before it is definitely assigned, so moving a line above the field it reads will not
     * compile.
     */
    public AdServiceComponent(SignalComponent parent, ContextSupplier activityResumer, ContextSupplier activityStarter, AppContext appContext, SignalSource context, BridgeFactory bridgeFactory, LifecycleSource lifecycleProvider, ConfigSource configLoader) {
        this.parentComponent = parent;
        this.signalSource = context;
        this.appContext = appContext;
        // signalSourceProvider wraps context and is the most widely shared input below.
        // sourceBinding (integer 17) and signalBinding (integer 16) are separate
        // SingleDependencyProviders over it. sourceBinding feeds preferencesBinding,
        // requestBinding, sourceSet, uiAdapter, packageAdapter and signalStateAdapter, while
        // signalBinding feeds only taskBinding.
        this.signalSourceProvider = new SignalSourceProvider(context);
        this.sourceBinding = new SingleDependencyProvider(this.signalSourceProvider, 17);
        // requestQueue is one instance shared by requestBinding, adapterRegistry, storageBinding,
        // networkSignals, rendererSelector and queryRunner.
        this.requestQueue = CachedProvider.of(new SimpleProvider(parent.requestQueueSource, 16));
        this.signalTimer = CachedProvider.of(new SingleDependencyProvider(this.signalSourceProvider, 22));
        NetworkStatusSource networkStatus = parent.networkStatus;
        // preferencesBinding takes signalTimer and sourceBinding, so both are assigned on the
        // lines above. The networkStatus local read from the parent is reused later for
        // networkStatusBinding, clockTask, loaderSource and clockAdapter.
        this.preferencesBinding = CachedProvider.of(new FiveWayBinding(parent.preferencesSource, networkStatus, this.signalSourceProvider, this.signalTimer, this.sourceBinding, 6));
        InstanceProvider appInfo = parent.appInfo;
        AppContextSource contextSource = parent.contextSource;
        ClockSource clock = parent.clock;
        // background comes from the static ExecutorHolder rather than from the parent. The same
        // value is passed to most executor-taking bindings for the rest of the constructor.
        ExecutorSource background = ExecutorHolder.background;
        this.requestBinding = new RequestBinding(appInfo, contextSource, clock, this.signalSourceProvider, this.sourceBinding, this.requestQueue, this.preferencesBinding);
        this.contextBinding = new ContextBinding(contextSource);
        this.signalBinding = new SingleDependencyProvider(this.signalSourceProvider, 16);
        this.clockProvider = CachedProvider.of(StaticProviders.clockSource);
        // taskBinding needs contextBinding, signalBinding and clockProvider, which is why those
        // three are assigned just before it. taskBinding later also feeds taskLifecycle and
        // firstPartyBinding.
        this.taskBinding = CachedProvider.of(new FiveWayBinding(contextSource, this.contextBinding, clock, this.signalBinding, this.clockProvider, 5));
        this.signalsExecutor = CachedProvider.of(StaticProviders.signalsExecutorSource);
        this.rendererExecutor = CachedProvider.of(StaticProviders.rendererExecutorSource);
        int mapSizeHint = ProviderMap.sizeHint;
        // Maps TaskType.SIGNALS and TaskType.RENDERER to their executor providers. Each provider
        // is checked before insertion, so a null one stops construction with
        // NullPointerException("provider") instead of entering the map. LinkedHashMap keeps
        // SIGNALS ahead of RENDERER in iteration order.
        LinkedHashMap executorMap = Checks.newMap(2);
        TaskType signalsType = TaskType.SIGNALS;
        ValueProvider signalsExecutor = this.signalsExecutor;
        if (signalsExecutor == null) {
            throw new NullPointerException("provider");
        }
        executorMap.put(signalsType, signalsExecutor);
        TaskType rendererType = TaskType.RENDERER;
        ValueProvider rendererExecutor = this.rendererExecutor;
        if (rendererExecutor == null) {
            throw new NullPointerException("provider");
        }
        executorMap.put(rendererType, rendererExecutor);
        ProviderMap executors = new ProviderMap(executorMap);
        // executorSelector receives taskBinding and the two-entry TaskType map. The LinkedProvider
        // pairs it with background, and the result joins collectorSet as a collection provider
        // rather than a single one.
        ExecutorSelector executorSelector = new ExecutorSelector(this.taskBinding, executors);
        this.executorSelection = CachedProvider.of(new LinkedProvider(background, executorSelector, 15));
        // The two SetProvider.builder arguments here and for every later set match the number of
        // addProvider and addCollectionProvider calls that follow. Here that is 2 and 0; for
        // adapters it is 37 and 1. Keep the arguments in step when an entry is added or removed.
        SetProviderBuilder signalSetBuilder = SetProvider.builder(2, 0);
        signalSetBuilder.addProvider(StaticProviders.signalEntrySource);
        signalSetBuilder.addProvider(StaticProviders.signalExtraSource);
        SetProvider signalSet = signalSetBuilder.build();
        ValueProvider executorSource = parent.executorSource;
        // executorSource is parent.executorSource. The same local is reused for loaderSource and
        // executorAdapter further down.
        this.signalSetBinding = CachedProvider.of(new RendererBinding(this.preferencesBinding, signalSet, executorSource, 28));
        SetProviderBuilder loaderEntryBuilder = SetProvider.builder(1, 0);
        loaderEntryBuilder.addProvider(StaticProviders.loaderEntrySource);
        this.loaderEntries = loaderEntryBuilder.build();
        // clockBinding is built from clockProvider, and loaderEntriesBinding from loaderEntries
        // plus clockBinding. signalCollectorSource then combines signalSetBinding, background and
        // loaderEntriesBinding, which fixes the order of these four lines.
        this.clockBinding = CachedProvider.of(new SingleDependencyProvider(this.clockProvider, 23));
        this.loaderEntriesBinding = CachedProvider.of(new PairProvider(this.loaderEntries, this.clockBinding, 1));
        this.signalCollectorSource = ProviderFactories.combined(this.signalSetBinding, background, this.loaderEntriesBinding, 27);
        ValueProvider measurementSource = parent.measurementSource;
        InstanceProvider measurementAppInfo = parent.appInfo;
        this.measurementBinding = CachedProvider.of(new LinkedProvider(measurementSource, measurementAppInfo, 20));
        // measurementBinding is also the base of every other ListenerProvider in the constructor:
        // start, network, click, impression, open, close, load and extra. Each uses a different
        // integer, so each is its own object.
        this.measurementListener = new ListenerProvider(this.measurementBinding, 8);
        this.configProvider = CachedProvider.of(StaticProviders.configSource);
        // Config chain, each step wrapping the previous one. configReader takes contextSource,
        // configParser adds sharedPrefsSource, configLoaderBinding adds configStore, and
        // configResolver adds configProvider. resolvedConfig pairs the resolver with background.
        // configParser is reused by ConfigEvaluator, and the configStore local by the two opt-out
        // commands.
        this.configReader = new ConfigReader(contextSource);
        ValueProvider sharedPrefsSource = parent.sharedPrefsSource;
        this.configParser = new ConfigParser(this.configReader, sharedPrefsSource);
        ConfigStore configStore = parent.configStore;
        this.configLoaderBinding = new ConfigLoader(this.configParser, configStore);
        this.configResolver = new ConfigResolver(this.configProvider, this.configLoaderBinding);
        this.resolvedConfig = CachedProvider.of(new PairProvider(this.configResolver, background, 4));
        // Builder arguments 2 and 2 match the two addCollectionProvider calls (executorSelection,
        // measurementListener) and the two addProvider calls (signalCollectorSource,
        // resolvedConfig) below.
        SetProviderBuilder collectorBuilder = SetProvider.builder(2, 2);
        collectorBuilder.addCollectionProvider(this.executorSelection);
        collectorBuilder.addProvider(this.signalCollectorSource);
        collectorBuilder.addCollectionProvider(this.measurementListener);
        collectorBuilder.addProvider(this.resolvedConfig);
        SetProvider collectorSet = collectorBuilder.build();
        this.signalCollector = new SignalCollector(collectorSet);
        ValueProvider scheduledExecutor = parent.scheduledExecutorSource;
        // signalCollection is shared by collectionState, responseProcessor, thirdPartyBinding,
        // rewardedBinding, rtbRewardedRenderer, rendererSelector, queryLoader, queryRunner and
        // adComponent. All of them receive this one instance.
        this.signalCollection = CachedProvider.of(new TaskBinding(background, scheduledExecutor, this.signalCollector, 16));
        MeasurementSource npaSource = parent.npaSource;
        this.appMeasurementNpaCommand = new CommandProvider(npaSource, 10);
        ValueProvider inspectorSource = parent.inspectorSource;
        this.inspectorServerDataCommand = new CommandProvider(inspectorSource, 7);
        // The early command map holds two string keys. These names must match exactly what callers
        // look up, and a repeated put with the same key would replace the earlier provider in the
        // LinkedHashMap.
        LinkedHashMap earlyCommandMap = Checks.newMap(2);
        CommandProvider npaCommand = this.appMeasurementNpaCommand;
        if (npaCommand == null) {
            throw new NullPointerException("provider");
        }
        earlyCommandMap.put("setAppMeasurementNPA", npaCommand);
        CommandProvider serverDataCommand = this.inspectorServerDataCommand;
        if (serverDataCommand == null) {
            throw new NullPointerException("provider");
        }
        earlyCommandMap.put("setInspectorServerData", serverDataCommand);
        this.earlyCommands = new ProviderMap(earlyCommandMap);
        // signalState is a SignalSourceBinding over context and contextSource with integer 1.
        // signalWatcher further down uses the same class over context and signalTimer with integer
        // 0, so the two are distinct providers. signalState feeds cookieCommand, the state
        // trackers, uiAdapter, signalStateAdapter, every renderer, adLoaderBinding and
        // networkStateReader.
        this.signalState = CachedProvider.of(new SignalSourceBinding(context, contextSource, 1));
        this.cookieCommand = new CommandProvider(this.signalState, 11);
        ValueProvider browserSource = parent.browserSource;
        this.renderInBrowserCommand = new CommandProvider(browserSource, 9);
        // Both opt-out commands read configStore. Only contentUrlOptOutCommand is wrapped in
        // CachedProvider.of, which is why its field type is ValueProvider rather than
        // CommandProvider.
        this.contentUrlOptOutCommand = CachedProvider.of(new CommandProvider(configStore, 3));
        this.contentVerticalOptOutCommand = new CommandProvider(configStore, 4);
        this.measurementConsentCommand = new CommandProvider(contextSource, 8);
        this.inspectorGestureCommand = new CommandProvider(inspectorSource, 5);
        this.testModeCommand = new CommandProvider(inspectorSource, 12);
        // privacyConsentCommand comes from LazyProvider.of over a constant rather than a
        // CommandProvider. It still enters the command map like the others.
        this.privacyConsentCommand = LazyProvider.of(ProviderConstants.privacyConsentValue);
        this.topicsSource = new TopicsSource(contextSource);
        this.topicsCommand = new CommandProvider(this.topicsSource, 6);
        // The builder capacity 9 equals the nine put calls that follow.
        ProviderMapBuilder commandMapBuilder = new ProviderMapBuilder(9);
        commandMapBuilder.put("setCookie", this.cookieCommand);
        commandMapBuilder.put("setRenderInBrowser", this.renderInBrowserCommand);
        commandMapBuilder.put("contentUrlOptedOutSetting", this.contentUrlOptOutCommand);
        commandMapBuilder.put("contentVerticalOptedOutSetting", this.contentVerticalOptOutCommand);
        commandMapBuilder.put("setAppMeasurementConsentConfig", this.measurementConsentCommand);
        commandMapBuilder.put("setInspectorGesture", this.inspectorGestureCommand);
        commandMapBuilder.put("setTestMode", this.testModeCommand);
        commandMapBuilder.put("setPrivacyPreservingApiConsent", this.privacyConsentCommand);
        commandMapBuilder.put("invokeGetTopicsApiWithRecordObservation", this.topicsCommand);
        ProviderMap commands = commandMapBuilder.build();
        this.commandRouter = new CommandRouter(this.earlyCommands, commands);
        ValueProvider networkClientSource = parent.networkClientSource;
        ValueProvider connectivitySource = parent.connectivitySource;
        ValueProvider idSource = parent.idSource;
        ValueProvider deviceInfo = parent.deviceInfoSource;
        // networkBinding gathers four parent sources. The deviceInfo local is reused by clockTask.
        this.networkBinding = new NetworkBinding(networkClientSource, connectivitySource, idSource, deviceInfo);
        ValueProvider signalTimer = this.signalTimer;
        this.signalWatcher = CachedProvider.of(new SignalSourceBinding(context, signalTimer, 0));
        ValueProvider loaderExecutor = parent.executorSource;
        ValueProvider loggerSource = parent.loggerSource;
        // adLoader needs networkBinding and signalWatcher, so both are assigned first. adLoader is
        // later shared by adLoaderBinding, recursiveRenderer, rendererFallback and
        // rendererSelector.
        this.adLoader = CachedProvider.of(new AdLoaderBinding(bridgeFactory, loaderExecutor, this.networkBinding, this.signalWatcher, loggerSource, 3));
        // networkStatusBinding is kept only as a local. It feeds resumeListeners here and
        // cacheAdapter in the adapter section.
        ValueProvider networkStatusBinding = CachedProvider.of(new PairProvider(contextSource, networkStatus, 21));
        this.resumeListeners = new ListenerBinding(activityResumer, networkStatusBinding, 4);
        // lifecycleProvider may be null, which is why it is wrapped with ofNullable. this.self, by
        // contrast, is wrapped with InstanceProvider.of.
        this.lifecycle = InstanceProvider.ofNullable(lifecycleProvider);
        // taskLifecycle links taskBinding with lifecycle. It is reused by taskListener and by the
        // withExecutor listeners built with integers 12, 14, 11, 9 and 13.
        this.taskLifecycle = CachedProvider.of(new LinkedProvider(this.taskBinding, this.lifecycle, 16));
        this.taskListener = CachedProvider.of(new LinkedProvider(this.taskLifecycle, background, 10));
        ValueProvider preferences = this.preferencesBinding;
        ValueProvider preferencesSource = parent.preferencesSource;
        this.preferencesReader = CachedProvider.of(new LinkedProvider(preferences, preferencesSource, 17));
        this.clockTask = CachedProvider.of(new TaskBinding(this.clockBinding, deviceInfo, networkStatus, 1));
        // preferencesReader, background and clockTask are combined three times with integers 25,
        // 24 and 26. Each combination yields a separate listener, for the app set, the network set
        // and the close listener respectively.
        this.preferencesListener = ProviderFactories.combined(this.preferencesReader, background, this.clockTask, 25);
        this.measurementStartListener = new ListenerProvider(this.measurementBinding, 1);
        this.appContextListener = new AppContextProvider(appContext, 5);
        SignalSourceProvider sourceProvider = this.signalSourceProvider;
        // signalTimer here is the local copied from the field, so the same provider feeds
        // inspectorBinding. inspectorBinding is then reused by inspectorListener (24) and
        // inspectorNetworkListener (23).
        this.inspectorBinding = CachedProvider.of(new RendererBinding(inspectorSource, sourceProvider, signalTimer, 29));
        this.inspectorListener = new LinkedProvider(this.inspectorBinding, background, 24);
        ValueProvider signalState = this.signalState;
        // stateBinding, stateTracker and collectionState all build on signalState.
        // responseProcessor takes all three, and stateTrackerAdapter takes the first two.
        this.stateBinding = new StateBinding(signalState);
        this.stateTracker = CachedProvider.of(new LinkedProvider(signalState, this.stateBinding, 29));
        this.collectionState = CachedProvider.of(new LinkedProvider(this.signalCollection, signalState, 27));
        this.executorBinding = new SimpleProvider(background, 2);
        this.adapterExecutors = new PairProvider(this.executorBinding, scheduledExecutor, 13);
        // loaderSource pairs executorSource with a cached RendererBinding over executorSource,
        // networkStatus and sourceProvider. loaderContext wraps loaderSource, and several
        // LoaderProviders use it as their base.
        this.loaderSource = ProviderFactories.paired(executorSource, CachedProvider.of(new RendererBinding(executorSource, networkStatus, sourceProvider, 11)), 8);
        this.loaderContext = new LoaderBinding(this.loaderSource);
        ValueProvider cacheSource = parent.cacheSource;
        ValueProvider telemetrySource = parent.telemetrySource;
        // cacheAdapter takes eight inputs, including loaderContext, loaderSource and
        // networkStatusBinding, so it must follow all three.
        this.cacheAdapter = new EightWayBinding(contextSource, this.loaderContext, cacheSource, this.loaderSource, networkStatusBinding, sourceProvider, preferences, telemetrySource, 5);
        ValueProvider adapterSource = parent.adapterSource;
        ValueProvider versionSource = parent.versionSource;
        this.reportAdapter = new FourWayBinding(adapterSource, sourceProvider, contextSource, versionSource, 18);
        this.executorAdapter = new PairProvider(executorSource, sourceProvider, 7);
        SetProviderBuilder sourceSetBuilder = SetProvider.builder(1, 0);
        sourceSetBuilder.addProvider(this.sourceBinding);
        SetProvider sourceSet = sourceSetBuilder.build();
        this.sourceAdapter = new TaskBinding(background, contextSource, sourceSet, 9);
        ValueProvider uiExecutorSource = parent.uiExecutorSource;
        ValueProvider trackerSource = parent.trackerSource;
        ValueProvider reportSource = parent.reportSource;
        this.trackerAdapter = new FourWayBinding(background, uiExecutorSource, trackerSource, reportSource, 19);
        this.stateAdapter = new PairProvider(signalState, background, 15);
        this.sourceSetAdapter = new SingleDependencyProvider(sourceSet, 29);
        this.signalSourceReader = new SignalSourceReader(context);
        this.readerAdapter = new SimpleProvider(this.signalSourceReader, 7);
        this.contextAdapter = new PairProvider(contextSource, background, 14);
        this.stateTrackerAdapter = new TaskBinding(this.stateBinding, this.stateTracker, contextSource, 10);
        this.lifecycleAdapter = new SimpleProvider(this.lifecycle, 8);
        this.clockAdapter = new FourWayBinding(background, sourceProvider, clock, networkStatus, 20);
        this.backgroundAdapter = new PairProvider(background, contextSource, 10);
        ValueProvider clientSource = parent.clientSource;
        // clientBinding is never stored in a field. It is reached only through clientAdapter.
        ValueProvider clientBinding = CachedProvider.of(new TaskBinding(clientSource, contextSource, background, 0));
        this.clientAdapter = new PairProvider(clientBinding, background, 8);
        WindowSource windowSource = parent.windowSource;
        this.windowAdapter = new FourWayBinding(background, contextSource, clock, windowSource, 26);
        this.contextExecutorAdapter = new PairProvider(background, contextSource, 20);
        this.backgroundTaskAdapter = new SimpleProvider(background, 5);
        ValueProvider attributionSource = parent.attributionSource;
        this.attributionAdapter = new TaskBinding(attributionSource, background, contextSource, 11);
        this.backgroundJobAdapter = new SimpleProvider(background, 4);
        this.browserAdapter = new SimpleProvider(browserSource, 6);
        // adapterVersionSource is parent.versionSource again, the same field read as versionSource
        // for reportAdapter.
        ValueProvider adapterVersionSource = parent.versionSource;
        this.versionAdapter = new PairProvider(background, adapterVersionSource, 9);
        ValueProvider uiSource = parent.uiExecutorSource;
        this.uiBinding = CachedProvider.of(new SingleDependencyProvider(uiSource, 25));
        ValueProvider uiScheduledExecutor = parent.scheduledExecutorSource;
        ValueProvider notificationSource = parent.notificationSource;
        ValueProvider uiExecutor = parent.uiExecutorSource;
        ValueProvider queueSource = parent.queueSource;
        // uiAdapter takes nine inputs. Among them, uiBinding also feeds rtbAdapterSource in the
        // renderer section.
        this.uiAdapter = new NineWayBinding(background, uiScheduledExecutor, this.sourceBinding, notificationSource, signalState, sourceProvider, this.uiBinding, uiExecutor, queueSource, 2);
        this.contextJobAdapter = new PairProvider(background, contextSource, 19);
        // configLoader may be null, which is why it is wrapped with ofNullable before reaching
        // configAdapter.
        InstanceProvider configInstance = InstanceProvider.ofNullable(configLoader);
        this.configAdapter = new SimpleProvider(configInstance, 1);
        this.timerAdapter = new PairProvider(this.clockProvider, this.signalTimer, 18);
        ValueProvider packageSource = parent.packageSource;
        SingleDependencyProvider sourceBinding = this.sourceBinding;
        this.packageAdapter = new FourWayBinding(background, packageSource, sourceProvider, sourceBinding, 22);
        ValueProvider adapterInspectorSource = parent.inspectorSource;
        this.inspectorAdapter = new PairProvider(background, adapterInspectorSource, 17);
        ValueProvider adapterScheduledExecutor = parent.scheduledExecutorSource;
        InstanceProvider adapterAppInfo = parent.appInfo;
        this.signalStateAdapter = new SixWayBinding(background, adapterScheduledExecutor, sourceBinding, this.signalState, sourceProvider, adapterAppInfo, 7);
        this.signalSourceAdapter = new PairProvider(background, sourceProvider, 16);
        AppContextSource adapterContext = parent.contextSource;
        ValueProvider reportVersionSource = parent.versionSource;
        ValueProvider reportExecutor = parent.scheduledExecutorSource;
        // The six adapters from here to topicsAdapter are locals. They exist only as members of
        // the adapters set.
        FourWayBinding versionReportAdapter = new FourWayBinding(adapterContext, reportVersionSource, reportExecutor, background, 21);
        ValueProvider cookieSource = parent.cookieSource;
        TaskBinding cookieAdapter = new TaskBinding(background, sourceProvider, cookieSource, 8);
        SingleDependencyProvider contextSourceAdapter = new SingleDependencyProvider(adapterContext, 28);
        ClockSource adapterClock = parent.clock;
        FourWayBinding clockSourceAdapter = new FourWayBinding(adapterContext, background, sourceProvider, adapterClock, 25);
        SimpleProvider backgroundSourceAdapter = new SimpleProvider(background, 0);
        ConfigStore adapterConfigStore = parent.configStore;
        ValueProvider topicsExecutor = parent.scheduledExecutorSource;
        SixWayBinding topicsAdapter = new SixWayBinding(adapterConfigStore, adapterContext, background, topicsExecutor, this.topicsSource, sourceProvider, 8);
        // Arguments 37 and 1 match the one addCollectionProvider call and the thirty-seven
        // addProvider calls below. The set holds 38 entries in all.
        SetProviderBuilder adapterBuilder = SetProvider.builder(37, 1);
        adapterBuilder.addCollectionProvider(this.adapterExecutors);
        adapterBuilder.addProvider(this.cacheAdapter);
        adapterBuilder.addProvider(this.reportAdapter);
        adapterBuilder.addProvider(this.executorAdapter);
        adapterBuilder.addProvider(this.sourceAdapter);
        adapterBuilder.addProvider(this.trackerAdapter);
        adapterBuilder.addProvider(this.stateAdapter);
        adapterBuilder.addProvider(this.sourceSetAdapter);
        adapterBuilder.addProvider(this.readerAdapter);
        adapterBuilder.addProvider(this.contextAdapter);
        adapterBuilder.addProvider(this.stateTrackerAdapter);
        adapterBuilder.addProvider(this.lifecycleAdapter);
        adapterBuilder.addProvider(this.clockAdapter);
        adapterBuilder.addProvider(this.backgroundAdapter);
        adapterBuilder.addProvider(this.clientAdapter);
        adapterBuilder.addProvider(this.windowAdapter);
        // The parent's adapterSource and extraAdapterSource join the set directly. adapterSource
        // also feeds reportAdapter above.
        adapterBuilder.addProvider(this.parentComponent.adapterSource);
        adapterBuilder.addProvider(this.contextExecutorAdapter);
        adapterBuilder.addProvider(this.parentComponent.extraAdapterSource);
        adapterBuilder.addProvider(this.backgroundTaskAdapter);
        adapterBuilder.addProvider(this.attributionAdapter);
        adapterBuilder.addProvider(this.backgroundJobAdapter);
        adapterBuilder.addProvider(this.browserAdapter);
        adapterBuilder.addProvider(this.versionAdapter);
        adapterBuilder.addProvider(this.uiAdapter);
        adapterBuilder.addProvider(this.contextJobAdapter);
        adapterBuilder.addProvider(this.configAdapter);
        adapterBuilder.addProvider(this.timerAdapter);
        adapterBuilder.addProvider(this.packageAdapter);
        adapterBuilder.addProvider(this.inspectorAdapter);
        adapterBuilder.addProvider(this.signalStateAdapter);
        adapterBuilder.addProvider(this.signalSourceAdapter);
        adapterBuilder.addProvider(versionReportAdapter);
        adapterBuilder.addProvider(cookieAdapter);
        adapterBuilder.addProvider(contextSourceAdapter);
        adapterBuilder.addProvider(clockSourceAdapter);
        adapterBuilder.addProvider(backgroundSourceAdapter);
        adapterBuilder.addProvider(topicsAdapter);
        SetProvider adapters = adapterBuilder.build();
        AppContextSource registryContext = this.parentComponent.contextSource;
        ValueProvider registryIdSource = this.parentComponent.idSource;
        // adapterRegistry combines the adapters set with requestQueue and parent sources. In this
        // constructor it is passed only to responseProcessor.
        AdapterRegistry adapterRegistry = new AdapterRegistry(registryContext, adapters, this.requestQueue, registryIdSource);
        ValueProvider telemetryExecutor = this.parentComponent.executorSource;
        ValueProvider telemetryTarget = this.parentComponent.telemetrySource;
        // telemetryBinding is the base of two ProviderFactories.single results: telemetryEntry
        // (19), wrapped into a one-element set for responseProcessor, and telemetryListener (18),
        // assigned near the end.
        this.telemetryBinding = CachedProvider.of(new FourWayBinding(telemetryExecutor, telemetryTarget, this.signalSourceProvider, this.signalTimer, 5));
        ValueProvider telemetryEntry = ProviderFactories.single(this.telemetryBinding, 19);
        SetProviderBuilder telemetryBuilder = SetProvider.builder(0, 1);
        telemetryBuilder.addCollectionProvider(telemetryEntry);
        ValueProvider telemetryListeners = ProviderFactories.cachedSet(telemetryBuilder.build(), 3);
        ClockSource responseClock = this.parentComponent.clock;
        ConfigStore responseConfigStore = this.parentComponent.configStore;
        // responseProcessor takes eleven inputs. Among them are the state trackers,
        // adapterRegistry and telemetryListeners, so it can only be built after the adapter and
        // telemetry sections.
        this.responseProcessor = new ResponseProcessor(this.signalCollection, responseClock, this.stateBinding, this.contextBinding, this.stateTracker, this.collectionState, responseConfigStore, this.clockProvider, adapterRegistry, this.signalSourceProvider, telemetryListeners);
        AppContextSource evaluatorContext = this.parentComponent.contextSource;
        ConfigStore evaluatorConfigStore = this.parentComponent.configStore;
        // ConfigEvaluator takes responseProcessor, so config evaluation is wired after response
        // processing. configEvaluation then feeds configEvaluationTask (2) and configListener (3).
        ConfigEvaluator configEvaluator = new ConfigEvaluator(evaluatorContext, this.responseProcessor, this.configProvider, this.configParser, evaluatorConfigStore);
        ConfigStore evaluationConfigStore = this.parentComponent.configStore;
        this.configEvaluation = CachedProvider.of(new PairProvider(configEvaluator, evaluationConfigStore, 5));
        ValueProvider configEvaluationTask = CachedProvider.of(new PairProvider(this.configEvaluation, background, 2));
        // Arguments 5 and 2 match the five addProvider and two addCollectionProvider calls. The
        // set mixes resume, task, preferences, inspector and config-evaluation listeners with
        // measurement and app-context collections.
        SetProviderBuilder appListenerBuilder = SetProvider.builder(5, 2);
        appListenerBuilder.addProvider(this.resumeListeners);
        appListenerBuilder.addProvider(this.taskListener);
        appListenerBuilder.addProvider(this.preferencesListener);
        appListenerBuilder.addCollectionProvider(this.measurementStartListener);
        appListenerBuilder.addCollectionProvider(this.appContextListener);
        appListenerBuilder.addProvider(this.inspectorListener);
        appListenerBuilder.addProvider(configEvaluationTask);
        SetProvider appListenerSet = appListenerBuilder.build();
        // appContextListeners binds appContext to the app listener set. Its only consumer in this
        // constructor is rendererSelector.
        this.appContextListeners = CachedProvider.of(new ListenerBinding(appContext, appListenerSet, 1));
        this.signalSourceMonitor = new SignalSourceMonitor(context);
        this.flagProvider = CachedProvider.of(StaticProviders.flagSource);
        ClockSource loaderClock = this.parentComponent.clock;
        ValueProvider loaderCacheSource = this.parentComponent.cacheSource;
        ValueProvider loaderExecutorSource = this.parentComponent.executorSource;
        ValueProvider loaderClientSource = this.parentComponent.clientSource;
        // adLoaderBinding takes nine inputs, including adLoader, loaderContext, signalState and
        // signalSourceMonitor. It is shared by rendererFallback and rendererSelector.
        this.adLoaderBinding = CachedProvider.of(new NineWayBinding(this.adLoader, loaderClock, this.loaderContext, loaderCacheSource, this.signalState, this.signalSourceMonitor, this.flagProvider, loaderExecutorSource, loaderClientSource, 3));
        // selfInstance carries this component into thirdPartyTask, rewardedTask, rtbBinding and
        // firstPartyRenderer.
        InstanceProvider selfInstance = InstanceProvider.of(this.self);
        ValueProvider rendererState = this.signalState;
        SignalComponent rendererParent = this.parentComponent;
        ValueProvider thirdPartyTimer = rendererParent.timerSource;
        TaskBinding thirdPartyTask = new TaskBinding(rendererState, thirdPartyTimer, selfInstance, 7);
        ValueProvider signalCollection = this.signalCollection;
        ValueProvider webViewSource = rendererParent.webViewSource;
        ValueProvider rendererConfigSource = rendererParent.rendererConfigSource;
        // thirdPartyBinding and rewardedBinding differ in two inputs: the web view source
        // (webViewSource vs webViewFactorySource) and the task (integer 7 vs 6).
        // thirdPartyRenderer combines both with rendererSourceProvider.
        ThirdPartyRendererBinding thirdPartyBinding = new ThirdPartyRendererBinding(signalCollection, rendererConfigSource, webViewSource, thirdPartyTask);
        ValueProvider rewardedTimer = rendererParent.timerSource;
        TaskBinding rewardedTask = new TaskBinding(rendererState, rewardedTimer, selfInstance, 6);
        ValueProvider webViewFactorySource = rendererParent.webViewFactorySource;
        ThirdPartyRendererBinding rewardedBinding = new ThirdPartyRendererBinding(signalCollection, rendererConfigSource, webViewFactorySource, rewardedTask);
        SignalSourceProvider rendererSourceProvider = this.signalSourceProvider;
        this.thirdPartyRenderer = new RendererBinding(thirdPartyBinding, rewardedBinding, rendererSourceProvider, 23);
        RtbBinding rtbBinding = new RtbBinding(rendererState, selfInstance);
        ValueProvider rtbUiExecutor = rendererParent.uiExecutorSource;
        RtbAdapterSource rtbAdapterSource = new RtbAdapterSource(this.uiBinding, rtbUiExecutor);
        ValueProvider rtbConfigSource = rendererParent.rendererConfigSource;
        this.rtbRewardedRenderer = new FourWayBinding(signalCollection, rtbConfigSource, rtbBinding, rtbAdapterSource, 13);
        AppContextSource storageContext = rendererParent.contextSource;
        ValueProvider storageExecutor = rendererParent.scheduledExecutorSource;
        StorageSource storage = rendererParent.storage;
        this.storageBinding = CachedProvider.of(new FourWayBinding(storageContext, storageExecutor, storage, this.requestQueue, 0));
        InspectorSource inspector = rendererParent.inspector;
        CommandProvider inspectorCommand = new CommandProvider(inspector, 20);
        ConstantSource rendererSettings = ProviderConstants.rendererSettings;
        ValueProvider firstPartyClientSource = rendererParent.clientSource;
        ClockSource firstPartyClock = rendererParent.clock;
        StorageSource secondaryStorage = rendererParent.secondaryStorage;
        ValueProvider gmsVersionSource = rendererParent.gmsVersionSource;
        ValueProvider buildSource = rendererParent.buildSource;
        // firstPartyBinding takes ten inputs, including storageBinding, taskBinding and
        // inspectorCommand, so storageBinding must be assigned first.
        ValueProvider firstPartyBinding = CachedProvider.of(new TenWayBinding(rendererSettings, rendererState, firstPartyClientSource, this.storageBinding, firstPartyClock, secondaryStorage, this.taskBinding, inspectorCommand, gmsVersionSource, buildSource, 1));
        ClockSource firstPartyRendererClock = rendererParent.clock;
        ValueProvider firstPartyTimer = rendererParent.timerSource;
        ConstantSource firstPartySettings = ProviderConstants.firstPartySettings;
        ValueProvider firstPartyGmsVersion = rendererParent.gmsVersionSource;
        EightWayBinding firstPartyRenderer = new EightWayBinding(rendererState, firstPartyRendererClock, rendererSourceProvider, firstPartyTimer, selfInstance, firstPartyBinding, firstPartySettings, firstPartyGmsVersion, 4);
        SignalSourceTracker signalSourceTracker = new SignalSourceTracker(context);
        AppContextModule appContextModule = new AppContextModule(appContext);
        InstanceProvider recursiveAppInfo = rendererParent.appInfo;
        // recursiveRenderer reuses signalSourceMonitor, adLoader and signalWatcher from earlier
        // sections alongside fresh tracker and module objects.
        SixWayBinding recursiveRenderer = new SixWayBinding(recursiveAppInfo, signalSourceTracker, appContextModule, this.signalSourceMonitor, this.adLoader, this.signalWatcher, 6);
        // The renderer map has exactly four string keys. Only the two values read from fields are
        // null-checked; the other two come straight from new expressions, which never yield null.
        LinkedHashMap rendererMap = Checks.newMap(4);
        RendererBinding thirdPartyRenderer = this.thirdPartyRenderer;
        if (thirdPartyRenderer == null) {
            throw new NullPointerException("provider");
        }
        rendererMap.put("ThirdPartyRenderer", thirdPartyRenderer);
        FourWayBinding rtbRewardedRenderer = this.rtbRewardedRenderer;
        if (rtbRewardedRenderer == null) {
            throw new NullPointerException("provider");
        }
        rendererMap.put("RtbRendererRewarded", rtbRewardedRenderer);
        rendererMap.put("FirstPartyRenderer", firstPartyRenderer);
        rendererMap.put("RecursiveRenderer", recursiveRenderer);
        ProviderMap renderers = new ProviderMap(rendererMap);
        // rendererCommand wraps the renderer map and is shared by rendererFallback and
        // rendererSelector.
        ValueProvider rendererCommand = CachedProvider.of(new CommandProvider(renderers, 16));
        SignalComponent selectorParent = this.parentComponent;
        ValueProvider fallbackExecutor = selectorParent.scheduledExecutorSource;
        ValueProvider adLoader = this.adLoader;
        ValueProvider adLoaderBinding = this.adLoaderBinding;
        // rendererFallback is the last argument to RendererSelector, so it has to be built first.
        RendererFallback rendererFallback = new RendererFallback(fallbackExecutor, rendererCommand, adLoader, adLoaderBinding);
        AppContextSource selectorContext = selectorParent.contextSource;
        ValueProvider selectorLogger = selectorParent.loggerSource;
        ValueProvider selectorExecutor = selectorParent.scheduledExecutorSource;
        this.rendererSelector = new RendererSelector(selectorContext, signalCollection, adLoader, this.appContextListeners, adLoaderBinding, selectorLogger, rendererCommand, selectorExecutor, this.signalWatcher, this.requestQueue, rendererFallback);
        LoaderProvider loaderSourceListener = new LoaderProvider(this.loaderSource, 5);
        ValueProvider taskLoaderListener = ProviderFactories.withExecutor(this.taskLifecycle, background, 12);
        SetProviderBuilder loaderListenerBuilder = SetProvider.builder(2, 0);
        loaderListenerBuilder.addProvider(loaderSourceListener);
        loaderListenerBuilder.addProvider(taskLoaderListener);
        // Arguments 2 and 0 match the loader-source listener (5) and the task listener (12) added
        // below.
        this.loaderListeners = ProviderFactories.cachedSet(loaderListenerBuilder.build(), 2);
        // emptyInstance wraps null through ofNullable and is passed to AdComponentBinding as one
        // of its thirteen inputs.
        this.emptyInstance = InstanceProvider.ofNullable(null);
        SignalComponent networkParent = this.parentComponent;
        AppContextSource networkContextSource = networkParent.contextSource;
        NetworkContext networkContext = new NetworkContext(networkContextSource);
        NetworkSettings networkSettings = networkParent.networkSettings;
        this.networkConfig = new NetworkConfigBinding(networkSettings);
        AppContextSource adapterContextSource = networkParent.contextSource;
        ConstantSource primarySettings = ProviderConstants.networkPrimarySettings;
        NetworkRegistry networkRegistry = networkParent.networkRegistry;
        ValueProvider networkStateSource = networkParent.networkStateSource;
        // primarySettings and secondarySettings are reused by queryAdapter in the query section,
        // so both bindings receive the same constants.
        ConstantSource secondarySettings = ProviderConstants.networkSecondarySettings;
        ValueProvider networkQueueSource = networkParent.requestQueueSource;
        // networkAdapter is a local shared by networkLoader and networkStateBinding.
        EightWayBinding networkAdapter = new EightWayBinding(adapterContextSource, background, primarySettings, networkRegistry, this.networkConfig, networkStateSource, secondarySettings, networkQueueSource, 1);
        ValueProvider loaderQueueSource = networkParent.requestQueueSource;
        AppContextSource loaderContextSource = networkParent.contextSource;
        ClockSource networkClock = networkParent.clock;
        this.networkLoader = new NetworkLoader(networkContext, networkAdapter, loaderQueueSource, loaderContextSource, networkClock);
        NetworkStateReader networkStateReader = new NetworkStateReader(this.signalState);
        NetworkStateBinding networkStateBinding = new NetworkStateBinding(networkStateReader, networkAdapter);
        AppContextSource signalsContextSource = networkParent.contextSource;
        ValueProvider signalsExecutorSource = networkParent.scheduledExecutorSource;
        SevenWayBinding networkSignals = new SevenWayBinding(signalsContextSource, this.signalSourceProvider, networkStateBinding, background, signalsExecutorSource, this.configProvider, this.requestQueue, 2);
        LinkedHashMap networkMap = Checks.newMap(1);
        networkMap.put("Network", networkSignals);
        this.networkAdapters = new LazyProviderMap(networkMap);
        this.loaderListener = new LoaderProvider(this.loaderSource, 4);
        ValueProvider taskNetworkListener = ProviderFactories.withExecutor(this.taskLifecycle, background, 14);
        SignalComponent pingParent = this.parentComponent;
        AppContextSource pingContextSource = pingParent.contextSource;
        ClockSource pingClock = pingParent.clock;
        ConfigStore pingConfigStore = pingParent.configStore;
        // The ping and query sections read parent sources through SignalComponent static accessors
        // rather than through direct field access.
        ValueProvider pingTimerSource = SignalComponent.timerSourceOf(pingParent);
        ValueProvider pingVersionSource = SignalComponent.versionSourceOf(pingParent);
        ValueProvider pingBinding = CachedProvider.of(new SixWayBinding(pingContextSource, this.signalSourceProvider, pingClock, pingConfigStore, pingTimerSource, pingVersionSource, 1));
        ValueProvider activityStartListener = CachedProvider.of(new ListenerBinding(activityStarter, pingBinding, 0));
        ValueProvider preferencesNetworkListener = ProviderFactories.combined(this.preferencesReader, background, this.clockTask, 24);
        ListenerProvider measurementNetworkListener = new ListenerProvider(this.measurementBinding, 4);
        AppContextProvider appContextNetworkListener = new AppContextProvider(appContext, 14);
        LinkedProvider inspectorNetworkListener = new LinkedProvider(this.inspectorBinding, background, 23);
        AppContextSource pingClientContext = SignalComponent.contextOf(pingParent);
        ValueProvider pingSource = SignalComponent.pingSourceOf(pingParent);
        PingBinding pingClient = new PingBinding(pingClientContext, pingSource);
        ValueProvider pingTask = CachedProvider.of(new LinkedProvider(pingClient, background, 28));
        // Arguments 6 and 2 match the six addProvider and two addCollectionProvider calls. This
        // set parallels the app listener set, but every member is a separate instance with its own
        // integer.
        SetProviderBuilder networkListenerBuilder = SetProvider.builder(6, 2);
        networkListenerBuilder.addProvider(this.loaderListener);
        networkListenerBuilder.addProvider(taskNetworkListener);
        networkListenerBuilder.addProvider(activityStartListener);
        networkListenerBuilder.addProvider(preferencesNetworkListener);
        networkListenerBuilder.addCollectionProvider(measurementNetworkListener);
        networkListenerBuilder.addCollectionProvider(appContextNetworkListener);
        networkListenerBuilder.addProvider(inspectorNetworkListener);
        networkListenerBuilder.addProvider(pingTask);
        SetProvider networkListenerSet = networkListenerBuilder.build();
        // networkListeners is one ListenerCollection passed to both networkDispatcher and
        // queryRunner.
        ListenerCollection networkListeners = new ListenerCollection(networkListenerSet);
        this.networkDispatcher = new NetworkDispatcher(this.networkAdapters, networkListeners);
        SignalComponent queryParent = this.parentComponent;
        AppContextSource queryContext = SignalComponent.contextOf(queryParent);
        ValueProvider querySource = SignalComponent.querySourceOf(queryParent);
        QueryBinding queryBinding = new QueryBinding(queryContext, querySource);
        QueryProcessor queryProcessor = new QueryProcessor(queryBinding);
        ValueProvider querySignalCollection = this.signalCollection;
        // queryLoader wraps queryProcessor with signalCollection. queryCombiner joins queryReader
        // with queryAdapter. queryRunner then adds networkListeners, requestQueue, the clock and
        // parent sources.
        QueryLoader queryLoader = new QueryLoader(queryProcessor, querySignalCollection);
        AppContextSource readerContext = SignalComponent.contextOf(queryParent);
        ValueProvider readerSource = SignalComponent.querySourceOf(queryParent);
        QueryReader queryReader = new QueryReader(readerContext, readerSource);
        AppContextSource queryAdapterContext = SignalComponent.contextOf(queryParent);
        AdapterConfigSource primaryAdapterConfig = SignalComponent.primaryAdapterConfigOf(queryParent);
        AdapterConfigSource secondaryAdapterConfig = SignalComponent.secondaryAdapterConfigOf(queryParent);
        SevenWayBinding queryAdapter = new SevenWayBinding(queryAdapterContext, primaryAdapterConfig, secondaryAdapterConfig, secondarySettings, this.networkConfig, background, primarySettings, 3);
        QueryCombiner queryCombiner = new QueryCombiner(queryReader, queryAdapter);
        SignalSourceProvider querySourceProvider = this.signalSourceProvider;
        ClockSource queryClock = SignalComponent.clockOf(queryParent);
        ValueProvider queryVersionSource = SignalComponent.versionSourceOf(queryParent);
        AppContextSource runnerContext = SignalComponent.contextOf(queryParent);
        QueryRunner queryRunner = new QueryRunner(networkListeners, queryCombiner, querySignalCollection, querySourceProvider, queryClock, queryVersionSource, this.requestQueue, runnerContext);
        // All thirteen arguments are assigned by this point. Moving this line earlier would read
        // fields that are still unassigned.
        this.adComponent = CachedProvider.of(new AdComponentBinding(this.requestBinding, querySourceProvider, querySignalCollection, this.commandRouter, this.rendererSelector, this.loaderListeners, this.emptyInstance, this.networkLoader, this.responseProcessor, this.networkDispatcher, this.signalWatcher, queryLoader, queryRunner));
        ValueProvider measurement = this.measurementBinding;
        // From here on, the click, impression, open, close and load listeners are built over the
        // same measurementBinding, appContext, loaderSource and taskLifecycle instances used
        // above. Each has a distinct integer.
        this.measurementClickListener = new ListenerProvider(measurement, 2);
        this.appContextClickListener = new AppContextProvider(appContext, 0);
        ValueProvider loaderSource = this.loaderSource;
        this.loaderClickListener = new LoaderProvider(loaderSource, 1);
        this.measurementImpressionListener = new ListenerProvider(measurement, 0);
        this.appContextImpressionListener = new AppContextProvider(appContext, 8);
        ValueProvider listenerSource = CachedProvider.of(StaticProviders.listenerSource);
        this.listenerBinding = new SingleDependencyProvider(listenerSource, 15);
        this.signalSourceWatcher = new SignalSourceWatcher(context);
        this.loaderImpressionListener = new LoaderProvider(loaderSource, 2);
        ValueProvider taskLifecycle = this.taskLifecycle;
        this.taskImpressionListener = ProviderFactories.withExecutor(taskLifecycle, background, 11);
        this.measurementOpenListener = new ListenerProvider(measurement, 7);
        this.appContextOpenListener = new AppContextProvider(appContext, 7);
        this.appContextCloseListener = new AppContextProvider(appContext, 13);
        this.loaderOpenListener = new LoaderProvider(loaderSource, 0);
        this.taskOpenListener = ProviderFactories.withExecutor(taskLifecycle, background, 9);
        this.measurementCloseListener = new ListenerProvider(measurement, 6);
        this.appContextLoadListener = new AppContextProvider(appContext, 4);
        this.appContextFailureListener = new AppContextProvider(appContext, 17);
        this.appContextRewardListener = new AppContextProvider(appContext, 19);
        this.appContextVideoListener = new AppContextProvider(appContext, 16);
        // loaderCloseListener is the only LoaderProvider from this group wrapped in
        // CachedProvider.of, which is why its field type is ValueProvider.
        this.loaderCloseListener = CachedProvider.of(new LoaderProvider(loaderSource, 3));
        this.telemetryListener = ProviderFactories.single(this.telemetryBinding, 18);
        this.taskCloseListener = ProviderFactories.withExecutor(taskLifecycle, background, 13);
        this.preferencesCloseListener = ProviderFactories.combined(this.preferencesReader, background, this.clockTask, 26);
        this.measurementLoadListener = new ListenerProvider(measurement, 3);
        this.appContextAdListener = new AppContextProvider(appContext, 9);
        this.appContextPaidListener = new AppContextProvider(appContext, 1);
        // configListener uses the same configEvaluation as configEvaluationTask, but with integer
        // 3 instead of 2, so it is a separate provider.
        this.configListener = CachedProvider.of(new PairProvider(this.configEvaluation, background, 3));
        ListenerProvider measurementExtraListener = new ListenerProvider(measurement, 5);
        AppContextProvider appContextExtraListener = new AppContextProvider(appContext, 15);
        // Arguments 0 and 2 match the two addCollectionProvider calls. measurementListeners
        // therefore holds the extra measurement and app-context listeners only.
        SetProviderBuilder measurementListenerBuilder = SetProvider.builder(0, 2);
        measurementListenerBuilder.addCollectionProvider(measurementExtraListener);
        measurementListenerBuilder.addCollectionProvider(appContextExtraListener);
        this.measurementListeners = ProviderFactories.cachedSet(measurementListenerBuilder.build(), 1);
        this.appContextMetadataListener = new AppContextProvider(appContext, 2);
        this.defaultBinding = new DefaultBinding();
        this.appContextAppEventListener = new AppContextProvider(appContext, 6);
        AppContextProvider appContextEventListener = new AppContextProvider(appContext, 11);
        // A one-element set holding the app-context event listener (11) is passed to
        // ProviderFactories.setBacked.
        SetProviderBuilder appContextListenerBuilder = SetProvider.builder(0, 1);
        appContextListenerBuilder.addCollectionProvider(appContextEventListener);
        this.appContextListenerSet = ProviderFactories.setBacked(appContextListenerBuilder.build(), 26);
        this.appContextPositionListener = new AppContextProvider(appContext, 18);
        this.appContextSwipeListener = new AppContextProvider(appContext, 3);
    }

    @Override
    public final AdComponent getAdComponent() {
        // Calls adComponent.get() on every invocation and casts the result. A ClassCastException
        // follows if the binding produces anything other than an AdComponent.
        return (AdComponent) this.adComponent.get();
    }

    @Override
    public final Settings getSettings() {
        // Reads the settings field of the AppContext passed to the constructor at call time.
        return this.appContext.settings;
    }

    @Override
    public final HostContext getHostContext() {
        // Reads hostContext from the constructor's context argument and passes it through
        // Checks.checkNotNull before returning it.
        HostContext hostContext = this.signalSource.hostContext;
        Checks.checkNotNull(hostContext);
        return hostContext;
    }
}
