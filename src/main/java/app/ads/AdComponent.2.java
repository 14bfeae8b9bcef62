/*
 * Builds the ad component's wiring once, inside one constructor. Each field holds a provider or
 * binding made from the constructor arguments, from the shared SignalComponent, or from providers
 * assigned earlier in the same constructor. Basic sources (context, time, one executor, the
 * network client, one service factory) feed request, listener and signal providers. These in turn
 * feed listener sets, a listener registry and loader core, two command-handler maps, and a
 * renderer map with its selector and coordinator, and all of them end in the AdRequestPipeline
 * held by adRequestPipelineProvider. The statements must keep their written order, because each
 * construction reads values made above it.
 */
package app.ads;

import java.util.LinkedHashMap;
import wiring.ProviderShortcuts;

/* Wires the providers that make up an ad component. */
public final class AdComponent extends BaseAdComponent {
  /**
   * The field initializer runs before the constructor body, so self already refers to this
   * instance when the body wraps it with ValueHolder.wrap(this.self) for the renderer bindings.
   */
  public final AdComponent self = this;
  /**
   * Holds the same SignalComponent passed to the constructor, so the later sections that read
   * sources through this.config see the same object as the early statements that read
   * signalComponent directly.
   */
  public final SignalComponent config;
  public final AppContext scope;
  public final SignalSource networkClient;
  public final SessionSettings appContext;
  /**
   * A pair of the shared context provider and the time provider, passed through Memoizer.memoize;
   * both networkScope and contextFanoutBinding take this same instance as an input.
   */
  public final LazyProvider sharedStateProvider;
  /**
   * Wraps the first NetworkSource argument over sharedStateProvider and goes into scopedSet. The
   * second NetworkSource gets its own ScopedProvider, over a different binding, inside the
   * pipeline listener set.
   */
  public final ScopedProvider networkScope;
  public final ContextBinding contextBinding;
  public final LazyProvider defaultSourceProvider;
  public final LazyProvider mainProvider;
  /**
   * Wraps moduleSource once; moduleProvider and moduleBinding both read this holder instead of
   * wrapping the source again.
   */
  public final ValueHolder moduleHolder;
  public final LazyProvider moduleProvider;
  /**
   * One of six providers made by ProviderShortcuts.withExecutor from moduleProvider and the
   * standard executor, with trailing arguments 9 to 14. Argument 10 goes into scopedSet, 12 into
   * the delegate set and 14 into the pipeline set; 9, 11 and 13 are kept as fields.
   */
  public final LazyProvider moduleExecutorProviderTen;
  /**
   * Built once from networkClient. Every later ServiceFactory argument (factory,
   * serviceFactoryRef, bannerServiceFactory, rendererServiceFactory, firstPartyServiceFactory,
   * taskServiceFactory) is an alias of this instance, so all bindings share it.
   */
  public final ServiceFactory serviceFactory;
  public final LazyProvider serviceProvider;
  public final LazyProvider requestProvider;
  public final LazyProvider requestComposedProvider;
  public final LazyProvider defaultUnaryProvider;
  public final LazyProvider logTripleProvider;
  /**
   * Three providers are built the same way from requestComposedProvider, the executor and
   * logTripleProvider, differing only in the trailing argument 24, 25 or 26. Argument 25 goes into
   * scopedSet, 24 into the pipeline set and 26 stays a field.
   */
  public final LazyProvider requestPairProviderTwentyFive;
  public final LazyProvider listenerSourceProvider;
  /**
   * ListenerBindings over listenerSourceProvider are built with trailing arguments 0 to 8.
   * Argument 1 feeds scopedSet and 4 the pipeline set. Arguments 4 and 5 exist only as locals, and
   * 5 feeds listenerCollectionProvider.
   */
  public final ListenerBinding listenerBindingOne;
  /**
   * ScopeBindings over scope are built with trailing arguments 0 to 19. Arguments 11, 14 and 15
   * are locals that feed scopeSetProvider, the pipeline set and listenerCollectionProvider; the
   * other seventeen are fields.
   */
  public final ScopeBinding scopeBindingFive;
  public final LazyProvider serviceChainProvider;
  public final ComposedProvider serviceExecutorProviderTwentyFour;
  public final LazyProvider signalsProvider;
  public final LazyProvider rendererProvider;
  /**
   * Maps ComponentKind.SIGNALS and then ComponentKind.RENDERER to their providers. Because it is
   * backed by a LinkedHashMap, iteration follows that insertion order.
   */
  public final ProviderMap kindProviders;
  public final ProviderLookup kindLookup;
  public final LazyProvider kindExecutorProvider;
  /**
   * Holds exactly the request-listener source and the response-listener source;
   * requestListenerProvider chains this set between requestProvider and the main source.
   */
  public final ProviderSet requestListeners;
  public final LazyProvider requestListenerProvider;
  public final ProviderSet singleListeners;
  public final LazyProvider singleListenerProvider;
  public final LazyProvider pairedListenerProvider;
  public final ListenerBinding listenerBindingEight;
  public final LazyProvider registryProvider;
  public final AdaptedContextBinding adaptedContextBinding;
  public final AdaptedClientBinding adaptedClientBinding;
  public final RegistryBinding registryBinding;
  public final LazyProvider registryExecutorProvider;
  public final SetBinding listenerSetBinding;
  public final LazyProvider dispatchProvider;
  public final LazyProvider signalProvider;
  public final SourceBinding signalBinding;
  public final LazyProvider signalPairProvider;
  public final LazyProvider dispatchSignalProvider;
  public final IndexedBinding executorBindingTwo;
  public final PairBinding executorPairBinding;
  public final ConfigBinding configBinding;
  public final FiveWayBinding configFanoutBinding;
  public final QuadBinding configSignalBinding;
  public final LazyProvider joinedProvider;
  public final DelegateBinding delegateBinding;
  public final EightWayBinding contextFanoutBinding;
  public final QuadBinding serviceContextBinding;
  public final PairBinding mainServiceBinding;
  public final TripleBinding contextSetBinding;
  public final QuadBinding executorStateBinding;
  public final PairBinding signalExecutorBinding;
  public final UnaryBinding backgroundSetBinding;
  public final SignalBinding signalSourceBinding;
  public final IndexedBinding indexedSignalBinding;
  public final PairBinding contextExecutorBinding;
  public final TripleBinding signalContextBinding;
  public final IndexedBinding moduleBinding;
  public final QuadBinding environmentBinding;
  public final PairBinding executorContextBindingTen;
  public final PairBinding cachedContextBinding;
  public final QuadBinding displayBinding;
  public final PairBinding executorContextBindingTwenty;
  public final IndexedBinding executorBindingFive;
  public final TripleBinding taskContextBinding;
  public final IndexedBinding executorBindingFour;
  public final IndexedBinding auxiliaryBinding;
  public final PairBinding executorStoreBinding;
  public final LazyProvider cachedStateProvider;
  public final NineWayBinding dispatchFanoutBinding;
  public final PairBinding executorContextBindingNineteen;
  public final IndexedBinding extraSourceBinding;
  public final PairBinding defaultServiceBinding;
  public final QuadBinding executorServiceBinding;
  public final PairBinding executorChainBinding;
  public final SixWayBinding executorSextetBinding;
  public final PairBinding executorFactoryBinding;
  public final QuadBinding contextStoreBinding;
  public final TripleBinding executorKeyBinding;
  public final UnaryBinding contextUnaryBinding;
  public final QuadBinding contextEnvironmentBinding;
  public final IndexedBinding executorBindingZero;
  public final ContextLoader contextLoader;
  public final SixWayBinding loaderSextetBinding;
  /**
   * Holds the executorPairBinding contribution plus 39 single entries, and it is the only set
   * handed to listenerRegistry.
   */
  public final ProviderSet registeredListeners;
  public final LazyProvider storageProvider;
  /**
   * Combines the context, the registered listener set, storageProvider and the component's event
   * source; loaderCore receives this registry.
   */
  public final ListenerRegistry listenerRegistry;
  public final LazyProvider rendererSwitchProvider;
  public final LazyProvider singleSwitchProviderNineteen;
  public final LazyProvider switchSetProvider;
  /**
   * Gathers the dispatch, signal, context and switch providers together with the listener
   * registry. loaderBinding, adRequestPipelineProvider and the loader executors all reach this one
   * instance.
   */
  public final AdLoaderCore loaderCore;
  public final LazyProvider loaderProvider;
  /**
   * Scopes the seven-source scopedSet over the app scope. delayBannerRenderer and
   * rendererCoordinator both read it, so the renderer path depends on everything in that set.
   */
  public final LazyProvider scopedListenersProvider;
  public final RequestConfigurator requestConfigurator;
  /**
   * Pairs the two command maps: the first keyed by setAppMeasurementNPA and
   * setInspectorServerData, the second by the nine other command names. It is passed into the
   * request pipeline.
   */
  public final CommandHandlers commandHandlers;
  public final LazyProvider signalServiceProvider;
  public final LazyProvider timerProvider;
  public final LazyProvider rendererStateProvider;
  public final QuadBinding rtbRendererBanner;
  public final LazyProvider storageContextProvider;
  public final ResourceBinding resourceBinding;
  /**
   * Stored as a field and also placed directly in the renderer map under
   * FirstPartyDelayBannerRenderer, in addition to being wrapped inside the
   * FirstPartyRendererBanner entry.
   */
  public final DelayBannerRenderer delayBannerRenderer;
  public final LazyProvider rendererMapProvider;
  /**
   * Receives the renderer map, the timer, the renderer state and a RendererSelector built from the
   * same three providers, so the selector and the coordinator see the same instances.
   */
  public final RendererCoordinator rendererCoordinator;
  public final LazyProvider delegateSetProvider;
  /**
   * Wraps null through ValueHolder.of; its only consumer in this constructor is the
   * AdRequestPipeline argument list.
   */
  public final ValueHolder emptyHolder;
  public final StateBinding stateBinding;
  public final RequestAssembler requestAssembler;
  public final LazyProvider adRequestPipelineProvider;
  public final ListenerBinding listenerBindingTwo;
  public final ScopeBinding scopeBindingZero;
  /**
   * DelegateProviders over joinedProvider are built with trailing arguments 0 to 5. Argument 5
   * goes into the delegate set, 4 into the pipeline set, and 3 is passed through Memoizer.memoize
   * as cachedDelegateProvider; 0, 1 and 2 are plain fields.
   */
  public final DelegateProvider delegateProviderOne;
  public final ListenerBinding listenerBindingZero;
  public final ScopeBinding scopeBindingEight;
  public final SignalHandle signalHandle;
  public final DelegateProvider delegateProviderZero;
  public final LazyProvider moduleExecutorProviderNine;
  public final ListenerBinding listenerBindingSix;
  public final ScopeBinding scopeBindingFour;
  public final DelegateProvider delegateProviderTwo;
  public final LazyProvider moduleExecutorProviderEleven;
  public final ListenerBinding listenerBindingSeven;
  public final ScopeBinding scopeBindingSeven;
  public final ScopeBinding scopeBindingThirteen;
  public final ScopeBinding scopeBindingSeventeen;
  public final ScopeBinding scopeBindingNineteen;
  public final ScopeBinding scopeBindingSixteen;
  public final LazyProvider cachedDelegateProvider;
  public final LazyProvider singleSwitchProviderEighteen;
  public final LazyProvider moduleExecutorProviderThirteen;
  public final LazyProvider requestPairProviderTwentySix;
  public final LazyProvider loaderExecutorProvider;
  public final ScopeBinding scopeBindingTwelve;
  public final LazyProvider listenerCollectionProvider;
  public final ScopeBinding scopeBindingTwo;
  public final EmptyBinding emptyBinding;
  public final ScopeBinding scopeBindingSix;
  public final SessionBinding sessionBinding;
  public final ListenerBinding listenerBindingThree;
  public final ScopeBinding scopeBindingNine;
  public final ScopeBinding scopeBindingOne;
  public final ScopeHandle scopeHandle;
  public final ScopeBinding scopeBindingTen;
  public final ComposedProvider serviceExecutorProviderTwentyTwo;
  public final SessionHandle sessionHandle;
  public final LazyProvider scopeSetProvider;
  public final ScopeBinding scopeBindingEighteen;
  public final ScopeBinding scopeBindingThree;

  /**
   * configInput only reaches configBinding, and timerSource only reaches TimerBinding. authSource
   * feeds both authBinding and authAdapter. resourceSource feeds resourceBinding and two
   * ResourceProviders with trailing arguments 0 and 1. sessionSettings is stored and also wrapped
   * by the session adapter, binding and handle.
   */
  public AdComponent(SignalComponent signalComponent, ConfigInput configInput, SessionSettings sessionSettings, NetworkSource networkSource, NetworkSource networkSource2, AppContext scope, SignalSource networkClient, TimerSource timerSource, AuthSource authSource, ResourceSource resourceSource, ModuleSource moduleSource, ExtraSource extraSource) {
    this.config = signalComponent;
    this.scope = scope;
    this.networkClient = networkClient;
    // The field named appContext receives the sessionSettings argument, while the field named
    // scope receives the AppContext argument; the names are used here as they stand.
    this.appContext = sessionSettings;
    ContextProvider sharedContext = signalComponent.contextProvider;
    TimeProvider time = signalComponent.timeProvider;
    this.sharedStateProvider = Memoizer.memoize(new PairBinding(sharedContext, time, 21));
    this.networkScope = new ScopedProvider(networkSource, this.sharedStateProvider, 4);
    // Reads the same contextProvider field as sharedContext above; from here on the local context
    // is the name that every context-taking binding uses.
    ContextProvider context = signalComponent.contextProvider;
    this.contextBinding = new ContextBinding(context);
    // The default source, once passed through Memoizer.memoize, feeds mainProvider,
    // defaultUnaryProvider, defaultServiceBinding and loaderCore, so they all read one instance.
    this.defaultSourceProvider = Memoizer.memoize(StaticSources.defaultSource);
    EnvironmentProvider environment = signalComponent.environmentProvider;
    SharedSource lightSource = SharedSources.lightSource;
    // Combines the context, contextBinding, environment, the light shared source and the default
    // source. moduleProvider, kindLookup and bannerPipeline are all built on top of it.
    this.mainProvider = Memoizer.memoize(new FiveWayBinding(context, this.contextBinding, environment, lightSource, this.defaultSourceProvider, 5));
    this.moduleHolder = ValueHolder.of(moduleSource);
    this.moduleProvider = Memoizer.memoize(new ComposedProvider(this.mainProvider, this.moduleHolder, 16));
    // The only executor in the component: every binding below that takes an executor receives this
    // one value.
    TaskExecutor executor = TaskExecutors.standard;
    this.moduleExecutorProviderTen = ProviderShortcuts.withExecutor(this.moduleProvider, executor, 10);
    this.serviceFactory = new ServiceFactory(networkClient);
    this.serviceProvider = Memoizer.memoize(new UnaryBinding(this.serviceFactory, 22));
    LazyProvider requestSource = signalComponent.requestSource;
    SharedSource backgroundSource = SharedSources.backgroundSource;
    LazyProvider services;
    ServiceFactory factory;
    // The locals factory and services are assigned inside this argument list. They carry
    // this.serviceFactory and this.serviceProvider into serviceChainProvider a few lines later, so
    // these two lines must stay together in this order.
    this.requestProvider = Memoizer.memoize(new FiveWayBinding(requestSource, time, factory = this.serviceFactory, services = this.serviceProvider, backgroundSource, 6));
    // Composes requestProvider with requestSource a second time, although requestProvider was
    // already built from that source. The request-pair providers and the listener paths read this
    // composed form.
    this.requestComposedProvider = Memoizer.memoize(new ComposedProvider(this.requestProvider, signalComponent.requestSource, 17));
    this.defaultUnaryProvider = Memoizer.memoize(new UnaryBinding(this.defaultSourceProvider, 23));
    // Combines the wrapped default source with the log source and time. This triple is the third
    // input to each of the three request-pair providers.
    this.logTripleProvider = Memoizer.memoize(new TripleBinding(this.defaultUnaryProvider, signalComponent.logSource, time, 1));
    requestPairProviderTwentyFive = ProviderShortcuts.pairWithExecutor(this.requestComposedProvider, executor, this.logTripleProvider, 25);
    // Listener source composed with the component's settings holder. All nine ListenerBindings
    // read this one provider rather than the raw listener source.
    this.listenerSourceProvider = Memoizer.memoize(new ComposedProvider(signalComponent.listenerSource, signalComponent.settingsHolder, 20));
    this.listenerBindingOne = new ListenerBinding(this.listenerSourceProvider, 1);
    this.scopeBindingFive = new ScopeBinding(scope, 5);
    LazyProvider serviceSource;
    // serviceSource is assigned inline here and read again by executorChainBinding.
    // serviceChainProvider itself backs the three ComposedProviders with trailing arguments 22, 23
    // and 24.
    this.serviceChainProvider = Memoizer.memoize(new ChainedBinding(serviceSource = signalComponent.serviceSource, factory, services, 29));
    serviceExecutorProviderTwentyFour = new ComposedProvider(this.serviceChainProvider, executor, 24);
    this.signalsProvider = Memoizer.memoize(StaticSources.signalsKindSource);
    rendererProvider = Memoizer.memoize(StaticSources.rendererKindSource);
    int mapMarker = ProviderMap.marker;
    LinkedHashMap kindMap = MapFactory.newLinkedMap(2);
    ComponentKind signalsKind = ComponentKind.SIGNALS;
    LazyProvider signals = this.signalsProvider;
    // These checks throw NullPointerException with the message "provider" before insertion, so a
    // null returned by Memoizer.memoize fails during construction instead of surfacing later from
    // the map.
    if (signals == null) {
      throw new NullPointerException("provider");
    }
    kindMap.put(signalsKind, signals);
    ComponentKind rendererKind = ComponentKind.RENDERER;
    LazyProvider renderer = rendererProvider;
    if (renderer == null) {
      throw new NullPointerException("provider");
    }
    kindMap.put(rendererKind, renderer);
    kindProviders = new ProviderMap(kindMap);
    // kindLookup pairs mainProvider with the kind map; kindExecutorProvider then composes the
    // executor with it, and that result is added with addAll as the first listener-set
    // contribution.
    kindLookup = new ProviderLookup(this.mainProvider, kindProviders);
    kindExecutorProvider = Memoizer.memoize(new ComposedProvider(executor, kindLookup, 15));
    ProviderSetBuilder requestListenerBuilder = ProviderSet.builder(2, 0);
    requestListenerBuilder.add(StaticSources.requestListenerSource);
    requestListenerBuilder.add(StaticSources.responseListenerSource);
    requestListeners = requestListenerBuilder.build();
    LazyProvider mainSource;
    // mainSource is assigned inline and reused by joinedProvider, its inner ChainedBinding and
    // mainServiceBinding, so all of them read the component's main source.
    requestListenerProvider = Memoizer.memoize(new ChainedBinding(this.requestProvider, requestListeners, mainSource = signalComponent.mainSource, 28));
    ProviderSetBuilder singleListenerBuilder = ProviderSet.builder(1, 0);
    singleListenerBuilder.add(StaticSources.singleListenerSource);
    singleListeners = singleListenerBuilder.build();
    singleListenerProvider = Memoizer.memoize(new PairBinding(singleListeners, this.defaultUnaryProvider, 1));
    // Pairs the request listeners with the single listener through the executor; the result is one
    // of the two single entries in the four-part listener set below.
    pairedListenerProvider = ProviderShortcuts.pairWithExecutor(requestListenerProvider, executor, singleListenerProvider, 27);
    listenerBindingEight = new ListenerBinding(this.listenerSourceProvider, 8);
    registryProvider = Memoizer.memoize(StaticSources.registrySource);
    ContextAdapter contextAdapter = new ContextAdapter(context);
    adaptedContextBinding = new AdaptedContextBinding(contextAdapter, signalComponent.wrapperSource);
    adaptedClientBinding = new AdaptedClientBinding(adaptedContextBinding, signalComponent.clientSettings);
    registryBinding = new RegistryBinding(registryProvider, adaptedClientBinding);
    registryExecutorProvider = Memoizer.memoize(new PairBinding(registryBinding, executor, 4));
    // Across every builder in this constructor, the two ProviderSet.builder arguments match the
    // number of add and addAll calls that follow. Here that is 2 of each, and at the registered
    // set it is 39 and 1, so keep them in step when changing an entry.
    ProviderSetBuilder listenerSetBuilder = ProviderSet.builder(2, 2);
    listenerSetBuilder.addAll(kindExecutorProvider);
    listenerSetBuilder.add(pairedListenerProvider);
    listenerSetBuilder.addAll(listenerBindingEight);
    listenerSetBuilder.add(registryExecutorProvider);
    ProviderSet listenerSet = listenerSetBuilder.build();
    listenerSetBinding = new SetBinding(listenerSet);
    LazyProvider dispatchSource;
    // dispatchSource is assigned inline and reused by executorPairBinding. dispatchProvider
    // reaches loaderCore, the RTB, third-party and custom renderers, rendererCoordinator,
    // taskRunner, responseHandler and the pipeline.
    dispatchProvider = Memoizer.memoize(new TripleBinding(executor, dispatchSource = signalComponent.dispatchSource, listenerSetBinding, 16));
    // Built from the network client and the context with trailing argument 1.
    // signalServiceProvider below uses the same class with serviceProvider and 0, and the two feed
    // different consumers.
    signalProvider = Memoizer.memoize(new SignalProvider(networkClient, context, 1));
    signalBinding = new SourceBinding(signalProvider);
    signalPairProvider = Memoizer.memoize(new ComposedProvider(signalProvider, signalBinding, 29));
    dispatchSignalProvider = Memoizer.memoize(new ComposedProvider(dispatchProvider, signalProvider, 27));
    executorBindingTwo = new IndexedBinding(executor, 2);
    // Combines the executor binding with trailing argument 2 and dispatchSource; it is the single
    // addAll contribution to the registered listener set.
    executorPairBinding = new PairBinding(executorBindingTwo, dispatchSource, 13);
    configBinding = new ConfigBinding(configInput);
    LazyProvider configSource = signalComponent.configSource;
    configFanoutBinding = new FiveWayBinding(configSource, executor, context, this.serviceFactory, configBinding, 14);
    // Holds only the background shared source. configSignalBinding, contextSetBinding and
    // backgroundSetBinding all receive this same set.
    ProviderSetBuilder backgroundSetBuilder = ProviderSet.builder(1, 0);
    backgroundSetBuilder.add(backgroundSource);
    ProviderSet backgroundSet = backgroundSetBuilder.build();
    // An alias of signalProvider. Every binding that uses signalSource, or the later signalRef,
    // reads the provider built from networkClient and context.
    LazyProvider signalSource = signalProvider;
    configSignalBinding = new QuadBinding(executor, configBinding, signalSource, backgroundSet, 23);
    ServiceFactory serviceFactoryRef = this.serviceFactory;
    // Joins the main source with a chained binding of main source, time and service factory.
    // delegateBinding, contextFanoutBinding and all six DelegateProviders read this result.
    this.joinedProvider = ProviderShortcuts.join(mainSource, Memoizer.memoize(new ChainedBinding(mainSource, time, serviceFactoryRef, 11)), 8);
    delegateBinding = new DelegateBinding(this.joinedProvider);
    LazyProvider orderSource = signalComponent.orderSource;
    LazyProvider rendererSourceRef = signalComponent.rendererSource;
    contextFanoutBinding = new EightWayBinding(context, delegateBinding, orderSource, this.joinedProvider, this.sharedStateProvider, serviceFactoryRef, this.requestProvider, rendererSourceRef, 5);
    LazyProvider sharedRenderers = signalComponent.sharedRendererSource;
    LazyProvider store = signalComponent.storeSource;
    serviceContextBinding = new QuadBinding(sharedRenderers, serviceFactoryRef, context, store, 18);
    mainServiceBinding = new PairBinding(mainSource, serviceFactoryRef, 7);
    contextSetBinding = new TripleBinding(executor, context, backgroundSet, 9);
    LazyProvider stateSource = signalComponent.stateSource;
    LazyProvider statsSource = signalComponent.statsSource;
    LazyProvider trackingSource = signalComponent.trackingSource;
    executorStateBinding = new QuadBinding(executor, stateSource, statsSource, trackingSource, 19);
    signalExecutorBinding = new PairBinding(signalSource, executor, 15);
    backgroundSetBinding = new UnaryBinding(backgroundSet, 29);
    signalSourceBinding = new SignalBinding(networkClient);
    indexedSignalBinding = new IndexedBinding(signalSourceBinding, 7);
    contextExecutorBinding = new PairBinding(context, executor, 14);
    signalContextBinding = new TripleBinding(signalBinding, signalPairProvider, context, 10);
    moduleBinding = new IndexedBinding(this.moduleHolder, 8);
    EnvironmentProvider environmentRef = signalComponent.environmentProvider;
    environmentBinding = new QuadBinding(executor, serviceFactoryRef, environmentRef, time, 20);
    executorContextBindingTen = new PairBinding(executor, context, 10);
    // Cache source, context and executor are passed through Memoizer.memoize and then paired with
    // the executor. Only the pair enters the registered set; the inner provider is not stored as a
    // field.
    LazyProvider cachedContext = Memoizer.memoize(new TripleBinding(signalComponent.cacheSource, context, executor, 0));
    cachedContextBinding = new PairBinding(cachedContext, executor, 8);
    DisplayProvider display = signalComponent.displayProvider;
    displayBinding = new QuadBinding(executor, context, environmentRef, display, 26);
    executorContextBindingTwenty = new PairBinding(executor, context, 20);
    executorBindingFive = new IndexedBinding(executor, 5);
    taskContextBinding = new TripleBinding(signalComponent.taskSource, executor, context, 11);
    executorBindingFour = new IndexedBinding(executor, 4);
    auxiliaryBinding = new IndexedBinding(signalComponent.auxiliarySource, 6);
    executorStoreBinding = new PairBinding(executor, signalComponent.storeSource, 9);
    cachedStateProvider = Memoizer.memoize(new UnaryBinding(signalComponent.stateSource, 25));
    LazyProvider dispatchSourceRef = signalComponent.dispatchSource;
    LazyProvider nativeSource = signalComponent.nativeSource;
    LazyProvider stateSourceRef = signalComponent.stateSource;
    LazyProvider queueSource = signalComponent.queueSource;
    // The widest registered entry, joining nine inputs including cachedStateProvider. That cached
    // state also feeds contentBinding for the RTB banner.
    dispatchFanoutBinding = new NineWayBinding(executor, dispatchSourceRef, backgroundSource, nativeSource, signalSource, serviceFactoryRef, cachedStateProvider, stateSourceRef, queueSource, 2);
    executorContextBindingNineteen = new PairBinding(executor, context, 19);
    ValueHolder extraHolder = ValueHolder.of(extraSource);
    extraSourceBinding = new IndexedBinding(extraHolder, 1);
    defaultServiceBinding = new PairBinding(this.defaultSourceProvider, this.serviceProvider, 18);
    LazyProvider utilitySource = signalComponent.utilitySource;
    executorServiceBinding = new QuadBinding(executor, utilitySource, serviceFactoryRef, backgroundSource, 22);
    executorChainBinding = new PairBinding(executor, serviceSource, 17);
    LazyProvider dispatchSourceCopy = signalComponent.dispatchSource;
    ValueHolder settingsHolder = signalComponent.settingsHolder;
    executorSextetBinding = new SixWayBinding(executor, dispatchSourceCopy, backgroundSource, signalSource, serviceFactoryRef, settingsHolder, 7);
    executorFactoryBinding = new PairBinding(executor, serviceFactoryRef, 16);
    LazyProvider storeSourceRef = signalComponent.storeSource;
    LazyProvider dispatchSourceAlias = signalComponent.dispatchSource;
    contextStoreBinding = new QuadBinding(context, storeSourceRef, dispatchSourceAlias, executor, 21);
    executorKeyBinding = new TripleBinding(executor, serviceFactoryRef, signalComponent.keySource, 8);
    contextUnaryBinding = new UnaryBinding(context, 28);
    contextEnvironmentBinding = new QuadBinding(context, executor, serviceFactoryRef, environmentRef, 25);
    executorBindingZero = new IndexedBinding(executor, 0);
    contextLoader = new ContextLoader(context);
    ClientSettings clientSettings = signalComponent.clientSettings;
    LazyProvider dispatchSourceForLoader = signalComponent.dispatchSource;
    loaderSextetBinding = new SixWayBinding(clientSettings, context, executor, dispatchSourceForLoader, contextLoader, serviceFactoryRef, 8);
    // Builds the registered set in the order shown: one addAll from executorPairBinding, then 39
    // single adds. Two of those adds are raw component sources (sharedRendererSource and
    // updateSource) rather than bindings made here.
    ProviderSetBuilder registeredBuilder = ProviderSet.builder(39, 1);
    registeredBuilder.addAll(executorPairBinding);
    registeredBuilder.add(configFanoutBinding);
    registeredBuilder.add(configSignalBinding);
    registeredBuilder.add(contextFanoutBinding);
    registeredBuilder.add(serviceContextBinding);
    registeredBuilder.add(mainServiceBinding);
    registeredBuilder.add(contextSetBinding);
    registeredBuilder.add(executorStateBinding);
    registeredBuilder.add(signalExecutorBinding);
    registeredBuilder.add(backgroundSetBinding);
    registeredBuilder.add(indexedSignalBinding);
    registeredBuilder.add(contextExecutorBinding);
    registeredBuilder.add(signalContextBinding);
    registeredBuilder.add(moduleBinding);
    registeredBuilder.add(environmentBinding);
    registeredBuilder.add(executorContextBindingTen);
    registeredBuilder.add(cachedContextBinding);
    registeredBuilder.add(displayBinding);
    registeredBuilder.add(signalComponent.sharedRendererSource);
    registeredBuilder.add(executorContextBindingTwenty);
    registeredBuilder.add(signalComponent.updateSource);
    registeredBuilder.add(executorBindingFive);
    registeredBuilder.add(taskContextBinding);
    registeredBuilder.add(executorBindingFour);
    registeredBuilder.add(auxiliaryBinding);
    registeredBuilder.add(executorStoreBinding);
    registeredBuilder.add(dispatchFanoutBinding);
    registeredBuilder.add(executorContextBindingNineteen);
    registeredBuilder.add(extraSourceBinding);
    registeredBuilder.add(defaultServiceBinding);
    registeredBuilder.add(executorServiceBinding);
    registeredBuilder.add(executorChainBinding);
    registeredBuilder.add(executorSextetBinding);
    registeredBuilder.add(executorFactoryBinding);
    registeredBuilder.add(contextStoreBinding);
    registeredBuilder.add(executorKeyBinding);
    registeredBuilder.add(contextUnaryBinding);
    registeredBuilder.add(contextEnvironmentBinding);
    registeredBuilder.add(executorBindingZero);
    registeredBuilder.add(loaderSextetBinding);
    registeredListeners = registeredBuilder.build();
    // Storage source indexed with 16 and passed through Memoizer.memoize. listenerRegistry,
    // requestConfigurator, storageContextProvider, rendererCoordinator, the network binding and
    // responseHandler all share this instance.
    storageProvider = Memoizer.memoize(new IndexedBinding(signalComponent.storageSource, 16));
    listenerRegistry = new ListenerRegistry(context, registeredListeners, storageProvider, signalComponent.eventSource);
    LazyProvider mainSourceRef = signalComponent.mainSource;
    LazyProvider rendererSourceCopy = signalComponent.rendererSource;
    // Main source, renderer source, service factory and service provider. ProviderShortcuts.single
    // wraps it twice, with 19 for the switch set here and with 18 for a separate field at the end.
    rendererSwitchProvider = Memoizer.memoize(new QuadBinding(mainSourceRef, rendererSourceCopy, this.serviceFactory, this.serviceProvider, 5));
    singleSwitchProviderNineteen = ProviderShortcuts.single(rendererSwitchProvider, 19);
    ProviderSetBuilder switchSetBuilder = ProviderSet.builder(0, 1);
    switchSetBuilder.addAll(singleSwitchProviderNineteen);
    // The switch set holds only the single-wrapped switch provider with 19, added by addAll.
    // loaderCore receives the provider made from this set.
    switchSetProvider = ProviderShortcuts.fromSet(switchSetBuilder.build(), 3);
    SignalComponent component = this.config;
    EnvironmentProvider componentEnvironment = component.environmentProvider;
    ClientSettings componentClientSettings = component.clientSettings;
    loaderCore = new AdLoaderCore(dispatchProvider, componentEnvironment, signalBinding, this.contextBinding, signalPairProvider, dispatchSignalProvider, componentClientSettings, this.defaultSourceProvider, listenerRegistry, this.serviceFactory, switchSetProvider);
    ContextProvider componentContext = component.contextProvider;
    // Links the context, loaderCore, the registry provider and the adapted context binding.
    // loaderProvider pairs it with the client settings, and two executor pairs with 2 and 3 are
    // then built from loaderProvider.
    LoaderBinding loaderBinding = new LoaderBinding(componentContext, loaderCore, registryProvider, adaptedContextBinding, componentClientSettings);
    loaderProvider = Memoizer.memoize(new PairBinding(loaderBinding, componentClientSettings, 5));
    // The executor pair with 2 is kept local and placed in scopedSet; the one with 3, built at the
    // end, is the stored loaderExecutorProvider field.
    LazyProvider loaderExecutor = Memoizer.memoize(new PairBinding(loaderProvider, executor, 2));
    // The scoped set gathers networkScope, the module and request-pair providers, the listener and
    // scope bindings with 1 and 5, the service executor with 24 and the loader executor. It must
    // be complete before scopedListenersProvider is built.
    ProviderSetBuilder scopedSetBuilder = ProviderSet.builder(5, 2);
    scopedSetBuilder.add(this.networkScope);
    scopedSetBuilder.add(this.moduleExecutorProviderTen);
    scopedSetBuilder.add(requestPairProviderTwentyFive);
    scopedSetBuilder.addAll(this.listenerBindingOne);
    scopedSetBuilder.addAll(this.scopeBindingFive);
    scopedSetBuilder.add(serviceExecutorProviderTwentyFour);
    scopedSetBuilder.add(loaderExecutor);
    ProviderSet scopedSet = scopedSetBuilder.build();
    scopedListenersProvider = Memoizer.memoize(new ScopedProvider(scope, scopedSet, 1));
    SignalComponent configComponent = this.config;
    ValueHolder configSettings = configComponent.settingsHolder;
    ContextProvider configContext = configComponent.contextProvider;
    EnvironmentProvider configEnvironment = configComponent.environmentProvider;
    // Takes the settings holder, context and environment from the component, plus the service
    // factory, background source, storage and requestProvider. It becomes the first argument of
    // the request pipeline.
    requestConfigurator = new RequestConfigurator(configSettings, configContext, configEnvironment, this.serviceFactory, backgroundSource, storageProvider, this.requestProvider);
    HandlerBinding measurementHandler = new HandlerBinding(configComponent.measurementSource, 10);
    // The command setInspectorServerData is handled from the component's serviceSource. The same
    // source also backs setInspectorGesture and setTestMode, with trailing arguments 7, 5 and 12.
    HandlerBinding inspectorDataHandler = new HandlerBinding(configComponent.serviceSource, 7);
    LinkedHashMap firstCommandMap = MapFactory.newLinkedMap(2);
    firstCommandMap.put("setAppMeasurementNPA", measurementHandler);
    firstCommandMap.put("setInspectorServerData", inspectorDataHandler);
    ProviderMap firstCommands = new ProviderMap(firstCommandMap);
    HandlerBinding cookieHandler = new HandlerBinding(signalProvider, 11);
    SignalComponent commandComponent = this.config;
    LazyProvider auxiliarySourceRef = commandComponent.auxiliarySource;
    HandlerBinding renderInBrowserHandler = new HandlerBinding(auxiliarySourceRef, 9);
    ClientSettings commandClientSettings;
    // commandClientSettings is assigned inline and reused for the vertical opt-out handler. Only
    // the content-URL handler is passed through Memoizer.memoize; its sibling stays a plain
    // HandlerBinding.
    LazyProvider urlOptOutProvider = Memoizer.memoize(new HandlerBinding(commandClientSettings = commandComponent.clientSettings, 3));
    HandlerBinding verticalOptOutHandler = new HandlerBinding(commandClientSettings, 4);
    HandlerBinding measurementConsentHandler = new HandlerBinding(commandComponent.contextProvider, 8);
    LazyProvider commandServiceSource;
    HandlerBinding inspectorGestureHandler = new HandlerBinding(commandServiceSource = commandComponent.serviceSource, 5);
    HandlerBinding testModeHandler = new HandlerBinding(commandServiceSource, 12);
    // The only provider here wrapped by SingleMemoizer rather than Memoizer; it backs the
    // setPrivacyPreservingApiConsent command.
    LazyProvider privacyConsentProvider = SingleMemoizer.memoize(SharedSources.privacyConsentSource);
    HandlerBinding topicsHandler = new HandlerBinding(contextLoader, 6);
    // Holds the nine remaining commands. The first four are registered with add and the last five
    // with put; the count passed to the builder equals these nine entries.
    ProviderMapBuilder commandBuilder = new ProviderMapBuilder(9);
    commandBuilder.add("setCookie", cookieHandler);
    commandBuilder.add("setRenderInBrowser", renderInBrowserHandler);
    commandBuilder.add("contentUrlOptedOutSetting", urlOptOutProvider);
    commandBuilder.add("contentVerticalOptedOutSetting", verticalOptOutHandler);
    commandBuilder.put("setAppMeasurementConsentConfig", measurementConsentHandler);
    commandBuilder.put("setInspectorGesture", inspectorGestureHandler);
    commandBuilder.put("setTestMode", testModeHandler);
    commandBuilder.put("setPrivacyPreservingApiConsent", privacyConsentProvider);
    commandBuilder.put("invokeGetTopicsApiWithRecordObservation", topicsHandler);
    ProviderMap secondCommands = commandBuilder.build();
    commandHandlers = new CommandHandlers(firstCommands, secondCommands);
    SignalComponent rendererComponent = this.config;
    LazyProvider timing = SignalComponent.timingOf(rendererComponent);
    LazyProvider network = SignalComponent.networkOf(rendererComponent);
    LazyProvider queue = SignalComponent.queueOf(rendererComponent);
    LazyProvider tracker = SignalComponent.trackerOf(rendererComponent);
    // Groups the timing, network, queue and tracker providers read from the component.
    // TimerBinding takes them as one input next to its cache and clock.
    RendererInputs rendererInputs = new RendererInputs(timing, network, queue, tracker);
    signalServiceProvider = Memoizer.memoize(new SignalProvider(networkClient, this.serviceProvider, 0));
    LazyProvider cache = SignalComponent.cacheOf(rendererComponent);
    LazyProvider clock = SignalComponent.clockOf(rendererComponent);
    // Timer binding over the timer source, cache, renderer inputs, signalServiceProvider and
    // clock. rendererStateProvider, recursiveRenderer, RendererSelector and rendererCoordinator
    // all read this instance.
    this.timerProvider = Memoizer.memoize(new TimerBinding(timerSource, cache, rendererInputs, signalServiceProvider, clock, 3));
    SignalAdapter signalAdapter = new SignalAdapter(networkClient);
    LazyProvider rendererOptions = Memoizer.memoize(StaticSources.rendererOptionsSource);
    EnvironmentProvider rendererEnvironment = SignalComponent.environmentOf(rendererComponent);
    LazyProvider policy = SignalComponent.policyOf(rendererComponent);
    LazyProvider cacheAgain = SignalComponent.cacheOf(rendererComponent);
    LazyProvider options = SignalComponent.optionsOf(rendererComponent);
    // Renderer state joins the timer, environment, delegate binding, policy, signal provider,
    // signal adapter and option sources, so it must follow timerProvider and delegateBinding.
    this.rendererStateProvider = Memoizer.memoize(new NineWayBinding(this.timerProvider, rendererEnvironment, delegateBinding, policy, signalProvider, signalAdapter, rendererOptions, cacheAgain, options, 3));
    // selfHolder gives renderer bindings access to this component. It is reused, through the alias
    // rendererSelf, by the first-party core, the delay renderer, the third-party self binding and
    // the custom renderer.
    ValueHolder selfHolder = ValueHolder.wrap(this.self);
    LazyProvider signalRef = signalProvider;
    SelfBinding selfBinding = new SelfBinding(signalRef, selfHolder);
    SignalComponent bannerComponent = this.config;
    LazyProvider stats = SignalComponent.statsOf(bannerComponent);
    ContentBinding contentBinding = new ContentBinding(cachedStateProvider, stats);
    LazyProvider dispatchRef = dispatchProvider;
    LazyProvider sharedRenderersRef = SignalComponent.sharedRenderersOf(bannerComponent);
    // The RTB banner entry combines dispatch, shared renderers, the self binding and the content
    // binding built from cachedStateProvider and stats.
    this.rtbRendererBanner = new QuadBinding(dispatchRef, sharedRenderersRef, selfBinding, contentBinding, 2);
    ContextProvider bannerContext = SignalComponent.contextOf(bannerComponent);
    LazyProvider visibility = SignalComponent.visibilityOf(bannerComponent);
    JobProvider jobs = SignalComponent.jobsOf(bannerComponent);
    this.storageContextProvider = Memoizer.memoize(new QuadBinding(bannerContext, visibility, jobs, storageProvider, 0));
    this.resourceBinding = new ResourceBinding(resourceSource);
    SharedSource bannerSource = SharedSources.bannerSource;
    LazyProvider bannerOptions = SignalComponent.optionsOf(bannerComponent);
    EnvironmentProvider bannerEnvironment = SignalComponent.environmentOf(bannerComponent);
    JobProvider handlerJobs = SignalComponent.handlerJobsOf(bannerComponent);
    LazyProvider gesture = SignalComponent.gestureOf(bannerComponent);
    LazyProvider features = SignalComponent.featuresOf(bannerComponent);
    // The banner pipeline combines ten inputs, among them storageContextProvider, mainProvider and
    // resourceBinding, so all three must already exist; only firstPartyCore reads it.
    LazyProvider bannerPipeline = Memoizer.memoize(new TenWayBinding(bannerSource, signalRef, bannerOptions, this.storageContextProvider, bannerEnvironment, handlerJobs, this.mainProvider, this.resourceBinding, gesture, features, 1));
    EnvironmentProvider chainEnvironment = SignalComponent.environmentOf(bannerComponent);
    ServiceFactory bannerServiceFactory = this.serviceFactory;
    LazyProvider signalChain = Memoizer.memoize(new ChainedBinding(signalRef, chainEnvironment, bannerServiceFactory, 16));
    LazyProvider media = SignalComponent.mediaOf(bannerComponent);
    ValueHolder rendererSelf;
    ServiceFactory rendererServiceFactory;
    FirstPartyRendererCore firstPartyCore;
    // The locals rendererSelf, rendererServiceFactory and firstPartyCore are assigned inside this
    // expression. They carry selfHolder, the service factory and the core into the delay renderer
    // and the first-party chained binding below.
    FirstPartyRendererCore firstPartyCoreRef = firstPartyCore = new FirstPartyRendererCore(rendererSelf = selfHolder, signalRef, media, bannerPipeline, rendererServiceFactory = bannerServiceFactory, signalChain);
    LazyProvider delayVisibility = SignalComponent.visibilityOf(bannerComponent);
    FirstPartyRendererCore delayCore;
    // delayCore is the same FirstPartyRendererCore as firstPartyCore. The delay renderer and the
    // FirstPartyRendererBanner entry therefore share one core, and the delay renderer also reads
    // scopedListenersProvider and requestProvider.
    this.delayBannerRenderer = new DelayBannerRenderer(rendererSelf, delayCore = firstPartyCoreRef, scopedListenersProvider, delayVisibility, this.requestProvider);
    ServiceFactory firstPartyServiceFactory;
    ChainedBinding firstPartyRenderer = new ChainedBinding(firstPartyServiceFactory = rendererServiceFactory, this.delayBannerRenderer, delayCore, 8);
    ServiceBinding serviceBinding = new ServiceBinding(firstPartyServiceFactory);
    SignalFactory signalFactory = new SignalFactory(networkClient);
    AuthBinding authBinding = new AuthBinding(authSource);
    ScopeAdapter scopeAdapter = new ScopeAdapter(scope);
    SessionAdapter sessionAdapter = new SessionAdapter(sessionSettings);
    LazyProvider firstResource = Memoizer.memoize(new ResourceProvider(resourceSource, 1));
    ValueHolder componentSettings = SignalComponent.settingsOf(bannerComponent);
    // The recursive renderer takes the settings, signal factory, auth, scope and session adapters,
    // resource and config bindings, the first resource provider, the timer and
    // signalServiceProvider. It is both a map entry and part of the switcher.
    RecursiveRenderer recursiveRenderer = new RecursiveRenderer(componentSettings, signalFactory, authBinding, scopeAdapter, sessionAdapter, this.resourceBinding, configBinding, firstResource, this.timerProvider, signalServiceProvider);
    LazyProvider thirdPartyMedia = SignalComponent.mediaOf(bannerComponent);
    TripleBinding thirdPartySelf = new TripleBinding(signalRef, selfHolder, thirdPartyMedia, 3);
    LazyProvider thirdPartyRenderers = SignalComponent.sharedRenderersOf(bannerComponent);
    LazyProvider updates = SignalComponent.updatesOf(bannerComponent);
    ThirdPartyRenderer thirdPartyRenderer = new ThirdPartyRenderer(dispatchRef, thirdPartyRenderers, updates, thirdPartySelf);
    // The switcher chains serviceBinding with the recursive and third-party renderers, which are
    // also registered on their own. The switcher and the standalone entries hold the same
    // instances.
    ChainedBinding rendererSwitcher = new ChainedBinding(serviceBinding, recursiveRenderer, thirdPartyRenderer, 9);
    AuthAdapter authAdapter = new AuthAdapter(authSource);
    LazyProvider customRenderers = SignalComponent.sharedRenderersOf(bannerComponent);
    FiveWayBinding customRenderer = new FiveWayBinding(signalRef, selfHolder, dispatchRef, customRenderers, authAdapter, 12);
    // The renderer map has seven string keys, and the builder count matches them.
    // rendererMapProvider wraps it with trailing argument 16, and both the selector and the
    // coordinator read that provider.
    ProviderMapBuilder rendererBuilder = ProviderMap.builder(7);
    rendererBuilder.put("RtbRendererBanner", this.rtbRendererBanner);
    rendererBuilder.put("FirstPartyRendererBanner", firstPartyRenderer);
    rendererBuilder.put("RecursiveRendererSwitcher", rendererSwitcher);
    rendererBuilder.put("ThirdPartyRendererBanner", thirdPartyRenderer);
    rendererBuilder.put("FirstPartyDelayBannerRenderer", this.delayBannerRenderer);
    rendererBuilder.put("CustomRenderer", customRenderer);
    rendererBuilder.put("RecursiveRendererBanner", recursiveRenderer);
    ProviderMap renderers = rendererBuilder.build();
    this.rendererMapProvider = Memoizer.memoize(new HandlerBinding(renderers, 16));
    SignalComponent coordinatorComponent = this.config;
    LazyProvider coordinatorVisibility = SignalComponent.visibilityOf(coordinatorComponent);
    LazyProvider timerRef = this.timerProvider;
    LazyProvider rendererStateRef = this.rendererStateProvider;
    RendererSelector rendererSelector = new RendererSelector(coordinatorVisibility, this.rendererMapProvider, timerRef, rendererStateRef);
    ContextProvider coordinatorContext = SignalComponent.contextOf(coordinatorComponent);
    LazyProvider coordinatorClock = SignalComponent.clockOf(coordinatorComponent);
    LazyProvider coordinatorVisibilityAgain = SignalComponent.visibilityOf(coordinatorComponent);
    rendererCoordinator = new RendererCoordinator(coordinatorContext, dispatchProvider, timerRef, scopedListenersProvider, rendererStateRef, coordinatorClock, this.rendererMapProvider, coordinatorVisibilityAgain, signalServiceProvider, storageProvider, rendererSelector);
    DelegateProvider delegateProviderFive = new DelegateProvider(this.joinedProvider, 5);
    LazyProvider moduleExecutorTwelve = ProviderShortcuts.withExecutor(this.moduleProvider, executor, 12);
    ProviderSetBuilder delegateSetBuilder = ProviderSet.builder(2, 0);
    delegateSetBuilder.add(delegateProviderFive);
    delegateSetBuilder.add(moduleExecutorTwelve);
    // The delegate set contains the delegate provider with 5 and the module executor with 12, and
    // becomes delegateSetProvider through fromSet with trailing argument 2; the request pipeline
    // receives it.
    this.delegateSetProvider = ProviderShortcuts.fromSet(delegateSetBuilder.build(), 2);
    this.emptyHolder = ValueHolder.of(null);
    SignalComponent requestComponent = this.config;
    ContextProvider infoContext = SignalComponent.contextOf(requestComponent);
    ContextInfo contextInfo = new ContextInfo(infoContext);
    StateHolder state = SignalComponent.stateOf(requestComponent);
    // stateBinding wraps the component's state holder. Both requestBinding and policyBinding
    // receive this same instance.
    this.stateBinding = new StateBinding(state);
    ContextProvider requestContext = SignalComponent.contextOf(requestComponent);
    SharedSource scheduledSource = SharedSources.scheduledSource;
    ConfigProvider requestConfig = SignalComponent.configOf(requestComponent);
    LazyProvider journal = SignalComponent.journalOf(requestComponent);
    SharedSource blockingSource = SharedSources.blockingSource;
    LazyProvider requestStore = SignalComponent.storeOf(requestComponent);
    // requestBinding is shared by requestAssembler and sourceCombiner, so both see one binding
    // over the context, executor, scheduled and blocking sources, config, state, journal and
    // store.
    EightWayBinding requestBinding = new EightWayBinding(requestContext, executor, scheduledSource, requestConfig, this.stateBinding, journal, blockingSource, requestStore, 1);
    LazyProvider assemblerStore = SignalComponent.storeOf(requestComponent);
    ContextProvider assemblerContext = SignalComponent.contextOf(requestComponent);
    EnvironmentProvider assemblerEnvironment = SignalComponent.environmentOf(requestComponent);
    this.requestAssembler = new RequestAssembler(contextInfo, requestBinding, assemblerStore, assemblerContext, assemblerEnvironment);
    SourceAdapter sourceAdapter = new SourceAdapter(signalProvider);
    SourceCombiner sourceCombiner = new SourceCombiner(sourceAdapter, requestBinding);
    ContextProvider networkContext = SignalComponent.contextOf(requestComponent);
    LazyProvider networkVisibility = SignalComponent.visibilityOf(requestComponent);
    SevenWayBinding networkBinding = new SevenWayBinding(networkContext, this.serviceFactory, sourceCombiner, executor, networkVisibility, registryProvider, storageProvider, 2);
    LinkedHashMap networkMap = MapFactory.newLinkedMap(1);
    networkMap.put("Network", networkBinding);
    // The network map holds a single entry, "Network", whose binding combines context, the service
    // factory, sourceCombiner, executor, visibility, the registry and storage. networkDispatcher
    // receives it.
    ProviderMapOfProviders networkProviders = new ProviderMapOfProviders(networkMap);
    DelegateProvider delegateProviderFour = new DelegateProvider(this.joinedProvider, 4);
    LazyProvider moduleExecutorFourteen = ProviderShortcuts.withExecutor(this.moduleProvider, executor, 14);
    SignalComponent pipelineComponent = this.config;
    ContextProvider pipelineContext = SignalComponent.contextOf(pipelineComponent);
    EnvironmentProvider pipelineEnvironment = SignalComponent.environmentOf(pipelineComponent);
    ClientSettings pipelineClientSettings = SignalComponent.clientSettingsOf(pipelineComponent);
    LazyProvider history = SignalComponent.historyOf(pipelineComponent);
    LazyProvider pipelineStore = SignalComponent.storeOf(pipelineComponent);
    LazyProvider pipelineSextet = Memoizer.memoize(new SixWayBinding(pipelineContext, this.serviceFactory, pipelineEnvironment, pipelineClientSettings, history, pipelineStore, 1));
    // The second NetworkSource argument is scoped over a six-way binding of context, service
    // factory, environment, client settings, history and store, then passed through
    // Memoizer.memoize, and goes into the pipeline set.
    LazyProvider secondNetworkScope = Memoizer.memoize(new ScopedProvider(networkSource2, pipelineSextet, 0));
    LazyProvider requestPairTwentyFour = ProviderShortcuts.pairWithExecutor(this.requestComposedProvider, executor, this.logTripleProvider, 24);
    ListenerBinding listenerBindingFour = new ListenerBinding(this.listenerSourceProvider, 4);
    ScopeBinding scopeBindingFourteen = new ScopeBinding(scope, 14);
    ComposedProvider serviceExecutorTwentyThree = new ComposedProvider(this.serviceChainProvider, executor, 23);
    ContextProvider linkContext = SignalComponent.contextOf(pipelineComponent);
    LazyProvider web = SignalComponent.webOf(pipelineComponent);
    ContextLink contextLink = new ContextLink(linkContext, web);
    LazyProvider linkExecutor = Memoizer.memoize(new ComposedProvider(contextLink, executor, 28));
    LazyProvider baseResource = Memoizer.memoize(new ResourceProvider(resourceSource, 0));
    // The pipeline set holds seven single entries (delegate 4, module executor 14, second network
    // scope, request pair 24, service executor 23, link executor, base resource) plus the listener
    // binding with 4 and the scope binding with 14 via addAll.
    ProviderSetBuilder pipelineSetBuilder = ProviderSet.builder(7, 2);
    pipelineSetBuilder.add(delegateProviderFour);
    pipelineSetBuilder.add(moduleExecutorFourteen);
    pipelineSetBuilder.add(secondNetworkScope);
    pipelineSetBuilder.add(requestPairTwentyFour);
    pipelineSetBuilder.addAll(listenerBindingFour);
    pipelineSetBuilder.addAll(scopeBindingFourteen);
    pipelineSetBuilder.add(serviceExecutorTwentyThree);
    pipelineSetBuilder.add(linkExecutor);
    pipelineSetBuilder.add(baseResource);
    ProviderSet pipelineSet = pipelineSetBuilder.build();
    // pipelineListeners is shared by networkDispatcher and responseHandler, so both read the same
    // pipeline listener set.
    ListenerSet pipelineListeners = new ListenerSet(pipelineSet);
    NetworkDispatcher networkDispatcher = new NetworkDispatcher(networkProviders, pipelineListeners);
    SignalComponent taskComponent = this.config;
    ContextProvider taskContext = SignalComponent.contextOf(taskComponent);
    LazyProvider taskVisibility = SignalComponent.visibilityOf(taskComponent);
    ContextTask contextTask = new ContextTask(taskContext, taskVisibility);
    TaskWrapper taskWrapper = new TaskWrapper(contextTask);
    LazyProvider taskDispatch = dispatchProvider;
    // taskRunner pairs the wrapped context task with dispatchProvider. contextJob and
    // policyBinding are combined separately into jobCombiner, which only responseHandler receives.
    TaskRunner taskRunner = new TaskRunner(taskWrapper, taskDispatch);
    ContextProvider jobContext = SignalComponent.contextOf(taskComponent);
    LazyProvider jobVisibility = SignalComponent.visibilityOf(taskComponent);
    ContextJob contextJob = new ContextJob(jobContext, jobVisibility);
    ContextProvider policyContext = SignalComponent.contextOf(taskComponent);
    PolicyProvider primaryPolicy = SignalComponent.primaryPolicyOf(taskComponent);
    PolicyProvider secondaryPolicy = SignalComponent.secondaryPolicyOf(taskComponent);
    SevenWayBinding policyBinding = new SevenWayBinding(policyContext, primaryPolicy, secondaryPolicy, blockingSource, this.stateBinding, executor, scheduledSource, 3);
    JobCombiner jobCombiner = new JobCombiner(contextJob, policyBinding);
    ServiceFactory taskServiceFactory = this.serviceFactory;
    EnvironmentProvider taskEnvironment = SignalComponent.environmentOf(taskComponent);
    LazyProvider taskStore = SignalComponent.storeOf(taskComponent);
    ContextProvider responseContext = SignalComponent.contextOf(taskComponent);
    ResponseHandler responseHandler = new ResponseHandler(pipelineListeners, jobCombiner, taskDispatch, taskServiceFactory, taskEnvironment, taskStore, storageProvider, responseContext);
    // The request pipeline is the last aggregate. It needs requestConfigurator, commandHandlers,
    // rendererCoordinator, delegateSetProvider, emptyHolder, requestAssembler, loaderCore,
    // networkDispatcher, taskRunner and responseHandler, so it must stay after all of them.
    adRequestPipelineProvider = Memoizer.memoize(new AdRequestPipeline(requestConfigurator, taskServiceFactory, taskDispatch, commandHandlers, rendererCoordinator, this.delegateSetProvider, this.emptyHolder, this.requestAssembler, loaderCore, networkDispatcher, signalServiceProvider, taskRunner, responseHandler));
    LazyProvider listenerSourceRef = this.listenerSourceProvider;
    this.listenerBindingTwo = new ListenerBinding(listenerSourceRef, 2);
    this.scopeBindingZero = new ScopeBinding(scope, 0);
    LazyProvider joinedRef = this.joinedProvider;
    // From here on the remaining index variants are stored as fields. None of them feeds
    // adRequestPipelineProvider, so this tail can change without affecting the pipeline built
    // above.
    this.delegateProviderOne = new DelegateProvider(joinedRef, 1);
    listenerBindingZero = new ListenerBinding(listenerSourceRef, 0);
    this.scopeBindingEight = new ScopeBinding(scope, 8);
    signalHandle = new SignalHandle(networkClient);
    delegateProviderZero = new DelegateProvider(joinedRef, 0);
    LazyProvider moduleRef = this.moduleProvider;
    this.moduleExecutorProviderNine = ProviderShortcuts.withExecutor(moduleRef, executor, 9);
    listenerBindingSix = new ListenerBinding(listenerSourceRef, 6);
    this.scopeBindingFour = new ScopeBinding(scope, 4);
    this.delegateProviderTwo = new DelegateProvider(joinedRef, 2);
    moduleExecutorProviderEleven = ProviderShortcuts.withExecutor(moduleRef, executor, 11);
    this.listenerBindingSeven = new ListenerBinding(listenerSourceRef, 7);
    scopeBindingSeven = new ScopeBinding(scope, 7);
    scopeBindingThirteen = new ScopeBinding(scope, 13);
    scopeBindingSeventeen = new ScopeBinding(scope, 17);
    scopeBindingNineteen = new ScopeBinding(scope, 19);
    scopeBindingSixteen = new ScopeBinding(scope, 16);
    cachedDelegateProvider = Memoizer.memoize(new DelegateProvider(joinedRef, 3));
    singleSwitchProviderEighteen = ProviderShortcuts.single(rendererSwitchProvider, 18);
    moduleExecutorProviderThirteen = ProviderShortcuts.withExecutor(moduleRef, executor, 13);
    requestPairProviderTwentySix = ProviderShortcuts.pairWithExecutor(this.requestComposedProvider, executor, this.logTripleProvider, 26);
    // Same inputs as the local loader executor in scopedSet, except for the trailing argument 3;
    // this one is stored as the loaderExecutorProvider field.
    loaderExecutorProvider = Memoizer.memoize(new PairBinding(loaderProvider, executor, 3));
    scopeBindingTwelve = new ScopeBinding(scope, 12);
    ListenerBinding listenerBindingFive = new ListenerBinding(listenerSourceRef, 5);
    ScopeBinding scopeBindingFifteen = new ScopeBinding(scope, 15);
    ProviderSetBuilder collectionBuilder = ProviderSet.builder(0, 2);
    collectionBuilder.addAll(listenerBindingFive);
    collectionBuilder.addAll(scopeBindingFifteen);
    // Holds only the listener binding with 5 and the scope binding with 15, both added with
    // addAll, and is wrapped by fromSet with 1.
    listenerCollectionProvider = ProviderShortcuts.fromSet(collectionBuilder.build(), 1);
    scopeBindingTwo = new ScopeBinding(scope, 2);
    emptyBinding = new EmptyBinding();
    scopeBindingSix = new ScopeBinding(scope, 6);
    sessionBinding = new SessionBinding(sessionSettings);
    listenerBindingThree = new ListenerBinding(this.listenerSourceProvider, 3);
    scopeBindingNine = new ScopeBinding(scope, 9);
    scopeBindingOne = new ScopeBinding(scope, 1);
    scopeHandle = new ScopeHandle(scope);
    scopeBindingTen = new ScopeBinding(scope, 10);
    serviceExecutorProviderTwentyTwo = new ComposedProvider(this.serviceChainProvider, executor, 22);
    sessionHandle = new SessionHandle(sessionSettings);
    ScopeBinding scopeBindingEleven = new ScopeBinding(scope, 11);
    ProviderSetBuilder scopeSetBuilder = ProviderSet.builder(0, 1);
    scopeSetBuilder.addAll(scopeBindingEleven);
    // Unlike the other sets, this one is wrapped with ProviderShortcuts.collectSet rather than
    // fromSet; it holds only the scope binding with 11, added with addAll.
    scopeSetProvider = ProviderShortcuts.collectSet(scopeSetBuilder.build(), 26);
    scopeBindingEighteen = new ScopeBinding(scope, 18);
    scopeBindingThree = new ScopeBinding(scope, 3);
  }
}
