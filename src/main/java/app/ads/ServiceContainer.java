/*
 * Builds, in one constructor, a fixed graph of providers from the shared inputs of a
 * SignalComponent and a few constructor arguments, and keeps each node in a public final field.
 * Data moves in stages: the session and request chain, the signal set gathered by a
 * SignalCollector, request assembly and loading, a string-keyed command registry, a named renderer
 * map used by the rendering pipeline, and a network adapter registry. These meet in the cached
 * requestComponent. Many nodes are built once and passed by the same reference to several
 * consumers, so later steps depend on earlier fields. newSession only hands the component and this
 * container to a new Session.
 */
package app.ads;

import combine.Combiners;
import java.util.LinkedHashMap;

/**
 * Has no state except what the constructor assigns once. Several fields are combinations of the
 * same few inputs that differ only in their trailing integer argument, so each one stays a
 * separate object.
 */
public final class ServiceContainer extends BaseContainer {
    /**
     * Java runs this initializer after the implicit super() call and before the constructor body,
     * so self is already non-null when the body wraps it and when newSession passes it on.
     */
    public final ServiceContainer self = this;
    public final SignalComponent component;
    public final AppContext context;
    public final LazyProvider environmentProvider;
    public final ModuleBinding moduleBinding;
    public final ResponseParser parser;
    public final LazyProvider settingsSource;
    public final LazyProvider sessionProvider;
    /**
     * Holds the constructor's threadSource argument; requestProvider and sourceFlags read it
     * through this holder.
     */
    public final ValueHolder sourceHolder;
    public final LazyProvider requestProvider;
    public final LazyProvider loaderProvider;
    public final ModuleAccessor moduleAccessor;
    public final LazyProvider referenceProvider;
    public final LazyProvider settingsProvider;
    public final LazyProvider renderProvider;
    public final LazyProvider responseProvider;
    public final LazyProvider flagProvider;
    public final LazyProvider scopedFlags;
    public final LazyProvider threadCheck;
    public final ActionFactory actionFactory;
    public final EventFactory eventFactory;
    public final LazyProvider threadProvider;
    public final ComposedProvider composedProvider;
    public final LazyProvider signalsProvider;
    public final LazyProvider rendererProvider;
    /**
     * Two entries in insertion order, SIGNALS then RENDERER, each mapped to a cached default
     * provider; the dispatcher pairs this map with sessionProvider.
     */
    public final ProviderMap providerMap;
    public final ProviderHolder dispatcher;
    public final LazyProvider bindings;
    public final SetProvider signalSet;
    public final LazyProvider rendererReference;
    public final SetProvider rendererSet;
    public final LazyProvider fillerProvider;
    public final LazyProvider mediaProvider;
    public final ActionFactory mediaActions;
    public final LazyProvider topicsProvider;
    public final SettingsRegistry settingsRegistry;
    public final ClientFactory clientFactory;
    public final ConfigChain configChain;
    public final LazyProvider configProvider;
    public final SignalRegistry signalRegistry;
    public final LazyProvider registryProvider;
    public final LazyProvider moduleProvider;
    public final DerivedProvider derivedProvider;
    public final LazyProvider derivedBinding;
    public final LazyProvider registryBinding;
    public final FlagProvider runnerFlags;
    public final BindingProvider runnerBinding;
    public final LazyProvider handlerChain;
    public final ModuleWrapper moduleWrapper;
    public final CompositeProvider compositeProvider;
    public final ListenerFactory cacheListener;
    public final BindingProvider handlerBinding;
    public final SessionProvider constantSession;
    public final ListenerFactory trackerListener;
    public final BindingProvider moduleRunnerBinding;
    public final ReferenceProvider constantReference;
    public final ModuleSource moduleSource;
    public final FlagProvider moduleSourceFlags;
    public final BindingProvider environmentBinding;
    public final SessionProvider derivedSession;
    public final FlagProvider sourceFlags;
    public final ListenerFactory executorListener;
    public final BindingProvider runnerEnvironmentBinding;
    public final BindingProvider packageBinding;
    public final ListenerFactory workerListener;
    public final BindingProvider environmentRunnerBinding;
    public final FlagProvider taskFlags;
    public final SessionProvider topicsSession;
    public final FlagProvider runnerState;
    public final FlagProvider browserFlags;
    public final BindingProvider storageBinding;
    public final LazyProvider uiReference;
    public final AssemblyProvider assemblyProvider;
    public final BindingProvider environmentTaskBinding;
    public final FlagProvider flagSourceFlags;
    public final BindingProvider settingsReferenceBinding;
    public final ListenerFactory sdkListener;
    public final BindingProvider inspectorBinding;
    public final GroupProvider stateGroup;
    public final BindingProvider moduleAccessorBinding;
    public final ListenerFactory storageListener;
    public final SessionProvider deviceSession;
    public final ReferenceProvider environmentReference;
    public final ListenerFactory environmentListener;
    public final FlagProvider defaultRunnerFlags;
    public final EnvironmentBinding environmentWrapper;
    public final GroupProvider settingsGroup;
    /**
     * The largest signal set: one collection entry (runnerBinding) plus 37 single providers,
     * consumed by signalCollector.
     */
    public final SetProvider signalProviders;
    public final LazyProvider scheduleProvider;
    public final SignalCollector signalCollector;
    public final LazyProvider handlerListener;
    public final LazyProvider handlerSingle;
    public final LazyProvider handlerSet;
    public final RequestAssembler requestAssembler;
    public final SignalLoader signalLoader;
    public final LazyProvider loaderBinding;
    public final LazyProvider contextModule;
    public final QueryBuilder queryBuilder;
    /**
     * Joins the two fixed inspector/measurement commands with the nine other named commands, 11
     * string keys in all.
     */
    public final CommandRegistry commandRegistry;
    public final LazyProvider moduleReference;
    public final LazyProvider loaderFactory;
    public final LazyProvider assemblyBinding;
    public final ListenerFactory interstitialListener;
    public final ThirdPartyRendererProvider thirdPartyRenderer;
    public final LazyProvider stateListener;
    public final CompositeProvider firstPartyRenderer;
    public final RenderingPipeline renderingPipeline;
    public final LazyProvider wrapperSet;
    /**
     * Holds null; requestComponent receives it as one of its inputs.
     */
    public final ValueHolder emptyHolder;
    public final AccountBinding accountBinding;
    public final NetworkLoader networkLoader;
    /**
     * Has one key, "Network", whose provider wraps networkComposite through a ParserAdapter and
     * NetworkAdapter.
     */
    public final LazyProviderMap adapterMap;
    public final WrapperFactory networkHandler;
    public final LazyProvider requestPair;
    public final NetworkRegistry networkRegistry;
    public final ClientProvider clientProvider;
    /**
     * The final aggregate of the request stage: query builder, commands, rendering pipeline,
     * network loader and registry, request assembler and client pieces.
     */
    public final LazyProvider requestComponent;
    public final ActionFactory threadActions;
    public final EventFactory contextEvents;
    public final WrapperFactory primaryHandler;
    public final ActionFactory baseActions;
    public final EventFactory contextCallbacks;
    public final ReferenceProvider defaultsReference;
    public final ModuleOptions moduleOptions;
    public final WrapperFactory secondaryHandler;
    public final LazyProvider requestRunner;
    public final ActionFactory queuedActions;
    public final EventFactory contextNotifier;
    public final EventFactory contextObserver;
    public final WrapperFactory baseHandler;
    public final LazyProvider requestTask;
    public final ActionFactory pendingActions;
    public final EventFactory contextHooks;
    public final EventFactory contextSignals;
    public final EventFactory contextReports;
    public final EventFactory contextUpdates;
    public final LazyProvider cachedHandler;
    public final LazyProvider handlerLink;
    public final LazyProvider requestJob;
    public final LazyProvider flagTriple;
    public final ActionFactory scheduledActions;
    public final EventFactory contextMessages;
    public final EventFactory contextTriggers;
    public final LazyProvider loaderRunner;
    public final LazyProvider actionSet;
    public final EventFactory contextAlerts;
    public final EmptyHandler emptyHandler;
    public final EventFactory contextHandlers;
    public final LazyProvider eventSet;
    public final EventFactory contextEmitter;
    public final EventFactory contextDispatch;

    /**
     * Most inputs come from fields of component; the arguments cover what the component does not
     * supply. scopedFactory is used only for moduleBinding and scopeFactory only for the
     * network-side scopedModule, so swapping the two changes which module each one builds.
     * Statement order matters because later constructions read fields assigned above them.
     */
    public ServiceContainer(SignalComponent component, ScopedProvider scopedFactory, ScopedProvider scopeFactory, AppContext appContext, SignalSource signalSource, ServiceFactory serviceFactory, Options options, ThreadProvider threadSource, FlagSource flagSource) {
        this.component = component;
        this.context = appContext;
        Environment environment = component.environment;
        ConfigSource config = component.config;
        // The component's environment and config are reused many times below under local aliases
        // such as sharedEnvironment and environmentRef; every alias refers to the same object.
        this.environmentProvider = LazyUtil.cached(new BindingProvider(environment, config, 21));
        // The first of the five single providers placed in the context set that backs
        // contextModule.
        this.moduleBinding = new ModuleBinding(scopedFactory, this.environmentProvider, 4);
        Environment sharedEnvironment = component.environment;
        this.parser = new ResponseParser(sharedEnvironment);
        // Cached session defaults shared by sessionProvider, responseProvider,
        // settingsReferenceBinding, requestAssembler and signalLoader, so they all see one
        // instance.
        this.settingsSource = LazyUtil.cached(Defaults.sessionDefaults);
        ExecutorSource executor = component.executor;
        ConstantProvider baseConstant = Defaults.baseConstant;
        // The base of the request chain. It combines the response parser, executor, base constant
        // and settings source, and it is read later by requestProvider, the dispatcher and the bid
        // provider.
        this.sessionProvider = LazyUtil.cached(new ContextualProvider(sharedEnvironment, this.parser, executor, baseConstant, this.settingsSource, 5));
        this.sourceHolder = ValueHolder.of(threadSource);
        // Pairs the session with the thread source; every Combiners.pair below that builds on
        // requestProvider (trailing arguments 9 to 14) starts from this one instance.
        this.requestProvider = LazyUtil.cached(new ComposedProvider(this.sessionProvider, this.sourceHolder, 16));
        // The one static runner shared by nearly every binding, listener and combiner in this
        // constructor.
        TaskRunner runner = Runners.shared;
        this.loaderProvider = Combiners.pair(this.requestProvider, runner, 10);
        // Later code holds this accessor under several local names (accessor, accessorRef,
        // accessorCopy, accessorLocal), but every name refers to this one instance.
        this.moduleAccessor = new ModuleAccessor(signalSource);
        this.referenceProvider = LazyUtil.cached(new ReferenceProvider(this.moduleAccessor, 22));
        LazyProvider clock = component.clockProvider;
        ConstantProvider secondaryConstant = Defaults.secondaryConstant;
        LazyProvider reference = this.referenceProvider;
        ModuleAccessor accessor = this.moduleAccessor;
        // Combines clock, config, accessor, the cached reference provider and the secondary
        // constant; renderProvider, rendererReference, compositeProvider and queryBuilder build on
        // it.
        this.settingsProvider = LazyUtil.cached(new ContextualProvider(clock, config, accessor, reference, secondaryConstant, 6));
        LazyProvider clockSource = component.clockProvider;
        this.renderProvider = LazyUtil.cached(new ComposedProvider(this.settingsProvider, clockSource, 17));
        this.responseProvider = LazyUtil.cached(new ReferenceProvider(this.settingsSource, 23));
        LazyProvider time = component.timeProvider;
        this.flagProvider = LazyUtil.cached(new SessionProvider(this.responseProvider, time, config, 1));
        // The same three inputs (renderProvider, runner, flagProvider) are combined again for
        // networkFlags and flagTriple, with trailing arguments 24 and 26, which gives three
        // separate triples.
        this.scopedFlags = Combiners.triple(this.renderProvider, runner, this.flagProvider, 25);
        LazyProvider worker = component.workerProvider;
        ValueHolder state = component.stateHolder;
        // Built from the worker provider and the component's state holder; every ActionFactory in
        // this constructor is built on this one cached instance, each with a different trailing
        // argument.
        this.threadCheck = LazyUtil.cached(new ComposedProvider(worker, state, 20));
        this.actionFactory = new ActionFactory(this.threadCheck, 1);
        this.eventFactory = new EventFactory(appContext, 5);
        LazyProvider inspector = component.inspectorProvider;
        // threadProvider is reused by composedProvider here and by threadComposed on the network
        // side, with trailing arguments 24 and 23.
        this.threadProvider = LazyUtil.cached(new LinkedProvider(inspector, accessor, reference, 29));
        this.composedProvider = new ComposedProvider(this.threadProvider, runner, 24);
        this.signalsProvider = LazyUtil.cached(Defaults.signals);
        this.rendererProvider = LazyUtil.cached(Defaults.renderer);
        int token = ProviderMap.token;
        // A LinkedHashMap keeps insertion order, so the SIGNALS entry comes before the RENDERER
        // entry when the map is iterated.
        LinkedHashMap map = MapFactory.withCapacity(2);
        SignalKind signalsKind = SignalKind.SIGNALS;
        LazyProvider signals = this.signalsProvider;
        // The provider is checked before map.put, so a null result from LazyUtil.cached fails here
        // with the message "provider" and never puts a null value into the map.
        if (signals == null) {
            throw new NullPointerException("provider");
        }
        map.put(signalsKind, signals);
        SignalKind rendererKind = SignalKind.RENDERER;
        LazyProvider renderer = this.rendererProvider;
        // The same check for the renderer entry; if the first check throws, this one is never
        // reached.
        if (renderer == null) {
            throw new NullPointerException("provider");
        }
        map.put(rendererKind, renderer);
        this.providerMap = new ProviderMap(map);
        this.dispatcher = new ProviderHolder(this.sessionProvider, this.providerMap);
        // Combines the runner with the dispatcher; the result is the first collection entry in the
        // signal registry set.
        this.bindings = LazyUtil.cached(new ComposedProvider(runner, this.dispatcher, 15));
        // In every builder here, the first argument equals the number of addProvider calls and the
        // second the number of addCollectionProvider calls, for example 2 and 0 for the two signal
        // defaults, so an added entry goes with a changed count to keep that match.
        SetBuilder signalBuilder = SetProvider.builder(2, 0);
        signalBuilder.addProvider(Defaults.firstSignal);
        signalBuilder.addProvider(Defaults.secondSignal);
        this.signalSet = signalBuilder.build();
        LazyProvider handler = component.handlerProvider;
        // Links settingsProvider, the two-element signal set and the component's handler;
        // mediaProvider then combines it with the runner and the filler.
        this.rendererReference = LazyUtil.cached(new LinkedProvider(this.settingsProvider, this.signalSet, handler, 28));
        SetBuilder rendererBuilder = SetProvider.builder(1, 0);
        rendererBuilder.addProvider(Defaults.rendererSignal);
        // A one-element set holding only the renderer default signal; fillerProvider pairs it with
        // responseProvider.
        this.rendererSet = rendererBuilder.build();
        this.fillerProvider = LazyUtil.cached(new BindingProvider(this.rendererSet, this.responseProvider, 1));
        this.mediaProvider = Combiners.triple(this.rendererReference, runner, this.fillerProvider, 27);
        this.mediaActions = new ActionFactory(this.threadCheck, 8);
        this.topicsProvider = LazyUtil.cached(Defaults.topics);
        // The topics chain runs TopicsAccess, then SettingsRegistry (with the component's registry
        // source), then ClientFactory (with settings), then ConfigChain (with topicsProvider),
        // then the cached configProvider with the runner.
        TopicsAccess topics = new TopicsAccess(sharedEnvironment);
        LazyProvider registry = component.registrySource;
        this.settingsRegistry = new SettingsRegistry(topics, registry);
        SettingsStore settings = component.settings;
        this.clientFactory = new ClientFactory(this.settingsRegistry, settings);
        this.configChain = new ConfigChain(this.topicsProvider, this.clientFactory);
        this.configProvider = LazyUtil.cached(new BindingProvider(this.configChain, runner, 4));
        // Two collection entries (bindings, mediaActions) and two single ones (mediaProvider,
        // configProvider), so the builder is sized (2, 2).
        SetBuilder signalSetBuilder = SetProvider.builder(2, 2);
        signalSetBuilder.addCollectionProvider(this.bindings);
        signalSetBuilder.addProvider(this.mediaProvider);
        signalSetBuilder.addCollectionProvider(this.mediaActions);
        signalSetBuilder.addProvider(this.configProvider);
        SetProvider signalProviderSet = signalSetBuilder.build();
        this.signalRegistry = new SignalRegistry(signalProviderSet);
        LazyProvider background = component.backgroundProvider;
        // registryProvider is one of the most shared nodes: registryBinding, requestAssembler, the
        // interstitial, third-party and custom renderers, renderingPipeline, clientProvider,
        // clientAssembler and requestComponent all take it.
        this.registryProvider = LazyUtil.cached(new SessionProvider(runner, background, this.signalRegistry, 16));
        // moduleProvider reads signalSource and the environment; derivedProvider, several
        // bindings, the cookie command, the renderers and the network parser adapter all build on
        // it.
        this.moduleProvider = LazyUtil.cached(new ModuleProvider(signalSource, sharedEnvironment, 1));
        this.derivedProvider = new DerivedProvider(this.moduleProvider);
        this.derivedBinding = LazyUtil.cached(new ComposedProvider(this.moduleProvider, this.derivedProvider, 29));
        this.registryBinding = LazyUtil.cached(new ComposedProvider(this.registryProvider, this.moduleProvider, 27));
        this.runnerFlags = new FlagProvider(runner, 2);
        this.runnerBinding = new BindingProvider(this.runnerFlags, background, 13);
        ModuleAccessor accessorRef = this.moduleAccessor;
        // Chains the raw handler with a cached LinkedProvider around the same handler, config and
        // accessor. Every WrapperFactory below wraps this chain, each with a different trailing
        // argument.
        this.handlerChain = Combiners.chain(handler, LazyUtil.cached(new LinkedProvider(handler, config, accessorRef, 11)), 8);
        this.moduleWrapper = new ModuleWrapper(this.handlerChain);
        LazyProvider logger = component.loggerProvider;
        LazyProvider flags = component.flagsProvider;
        // The first single entry of the 37-provider signal set; it takes eight dependencies plus
        // the trailing argument.
        this.compositeProvider = new CompositeProvider(sharedEnvironment, this.moduleWrapper, logger, this.handlerChain, this.environmentProvider, accessorRef, this.settingsProvider, flags, 5);
        LazyProvider cache = component.cacheProvider;
        LazyProvider storage = component.storageProvider;
        this.cacheListener = new ListenerFactory(cache, accessorRef, sharedEnvironment, storage, 18);
        this.handlerBinding = new BindingProvider(handler, accessorRef, 7);
        // One-element set holding the secondary constant; constantSession and constantReference
        // both receive this same set.
        SetBuilder constantBuilder = SetProvider.builder(1, 0);
        constantBuilder.addProvider(secondaryConstant);
        SetProvider constantSet = constantBuilder.build();
        this.constantSession = new SessionProvider(runner, sharedEnvironment, constantSet, 9);
        LazyProvider ui = component.uiProvider;
        LazyProvider network = component.networkProvider;
        LazyProvider tracker = component.trackerProvider;
        this.trackerListener = new ListenerFactory(runner, ui, network, tracker, 19);
        // Local alias for moduleProvider, reused by assemblyProvider and stateGroup below.
        LazyProvider module = this.moduleProvider;
        this.moduleRunnerBinding = new BindingProvider(module, runner, 15);
        this.constantReference = new ReferenceProvider(constantSet, 29);
        this.moduleSource = new ModuleSource(signalSource);
        this.moduleSourceFlags = new FlagProvider(this.moduleSource, 7);
        this.environmentBinding = new BindingProvider(sharedEnvironment, runner, 14);
        this.derivedSession = new SessionProvider(this.derivedProvider, this.derivedBinding, sharedEnvironment, 10);
        this.sourceFlags = new FlagProvider(this.sourceHolder, 8);
        ModuleAccessor accessorCopy = this.moduleAccessor;
        this.executorListener = new ListenerFactory(runner, accessorCopy, executor, config, 20);
        this.runnerEnvironmentBinding = new BindingProvider(runner, sharedEnvironment, 10);
        LazyProvider packages = component.packageProvider;
        // packageSession is cached but kept in a local variable; it is reachable only through
        // packageBinding.
        LazyProvider packageSession = LazyUtil.cached(new SessionProvider(packages, sharedEnvironment, runner, 0));
        this.packageBinding = new BindingProvider(packageSession, runner, 8);
        WorkerSource workerSource = component.worker;
        this.workerListener = new ListenerFactory(runner, sharedEnvironment, executor, workerSource, 26);
        this.environmentRunnerBinding = new BindingProvider(runner, sharedEnvironment, 20);
        this.taskFlags = new FlagProvider(runner, 5);
        LazyProvider topicsSource = component.topicsClient;
        this.topicsSession = new SessionProvider(topicsSource, runner, sharedEnvironment, 11);
        this.runnerState = new FlagProvider(runner, 4);
        LazyProvider browser = component.browserProvider;
        this.browserFlags = new FlagProvider(browser, 6);
        LazyProvider storageSource = component.storageProvider;
        this.storageBinding = new BindingProvider(runner, storageSource, 9);
        LazyProvider uiSource = component.uiProvider;
        this.uiReference = LazyUtil.cached(new ReferenceProvider(uiSource, 25));
        LazyProvider backgroundSource = component.backgroundProvider;
        LazyProvider queue = component.queueProvider;
        LazyProvider uiHandle = component.uiProvider;
        LazyProvider audit = component.auditProvider;
        this.assemblyProvider = new AssemblyProvider(runner, backgroundSource, secondaryConstant, queue, module, accessorCopy, this.uiReference, uiHandle, audit, 2);
        this.environmentTaskBinding = new BindingProvider(runner, sharedEnvironment, 19);
        // Wraps the constructor's flagSource argument so FlagProvider can read it through a
        // holder, in the same way sourceHolder does for threadSource.
        ValueHolder flagHolder = ValueHolder.of(flagSource);
        this.flagSourceFlags = new FlagProvider(flagHolder, 1);
        this.settingsReferenceBinding = new BindingProvider(this.settingsSource, this.referenceProvider, 18);
        LazyProvider sdk = component.sdkProvider;
        this.sdkListener = new ListenerFactory(runner, sdk, accessorCopy, secondaryConstant, 22);
        this.inspectorBinding = new BindingProvider(runner, inspector, 17);
        LazyProvider backgroundHandle = component.backgroundProvider;
        ValueHolder stateHandle = component.stateHolder;
        this.stateGroup = new GroupProvider(runner, backgroundHandle, secondaryConstant, module, accessorCopy, stateHandle, 7);
        this.moduleAccessorBinding = new BindingProvider(runner, accessorCopy, 16);
        LazyProvider storageHandle = component.storageProvider;
        LazyProvider backgroundRef = component.backgroundProvider;
        this.storageListener = new ListenerFactory(sharedEnvironment, storageHandle, backgroundRef, runner, 21);
        LazyProvider device = component.deviceProvider;
        this.deviceSession = new SessionProvider(runner, accessorCopy, device, 8);
        this.environmentReference = new ReferenceProvider(sharedEnvironment, 28);
        this.environmentListener = new ListenerFactory(sharedEnvironment, runner, accessorCopy, executor, 25);
        this.defaultRunnerFlags = new FlagProvider(runner, 0);
        this.environmentWrapper = new EnvironmentBinding(sharedEnvironment);
        LazyProvider backgroundLink = component.backgroundProvider;
        this.settingsGroup = new GroupProvider(settings, sharedEnvironment, runner, backgroundLink, this.environmentWrapper, accessorCopy, 8);
        // Sized (37, 1): runnerBinding is the only collection entry and the 37 calls that follow
        // are single providers. component.cacheProvider and component.extraSignalProvider are
        // added directly; cacheProvider also feeds cacheListener.
        SetBuilder providerBuilder = SetProvider.builder(37, 1);
        providerBuilder.addCollectionProvider(this.runnerBinding);
        providerBuilder.addProvider(this.compositeProvider);
        providerBuilder.addProvider(this.cacheListener);
        providerBuilder.addProvider(this.handlerBinding);
        providerBuilder.addProvider(this.constantSession);
        providerBuilder.addProvider(this.trackerListener);
        providerBuilder.addProvider(this.moduleRunnerBinding);
        providerBuilder.addProvider(this.constantReference);
        providerBuilder.addProvider(this.moduleSourceFlags);
        providerBuilder.addProvider(this.environmentBinding);
        providerBuilder.addProvider(this.derivedSession);
        providerBuilder.addProvider(this.sourceFlags);
        providerBuilder.addProvider(this.executorListener);
        providerBuilder.addProvider(this.runnerEnvironmentBinding);
        providerBuilder.addProvider(this.packageBinding);
        providerBuilder.addProvider(this.workerListener);
        providerBuilder.addProvider(component.cacheProvider);
        providerBuilder.addProvider(this.environmentRunnerBinding);
        providerBuilder.addProvider(component.extraSignalProvider);
        providerBuilder.addProvider(this.taskFlags);
        providerBuilder.addProvider(this.topicsSession);
        providerBuilder.addProvider(this.runnerState);
        providerBuilder.addProvider(this.browserFlags);
        providerBuilder.addProvider(this.storageBinding);
        providerBuilder.addProvider(this.assemblyProvider);
        providerBuilder.addProvider(this.environmentTaskBinding);
        providerBuilder.addProvider(this.flagSourceFlags);
        providerBuilder.addProvider(this.settingsReferenceBinding);
        providerBuilder.addProvider(this.sdkListener);
        providerBuilder.addProvider(this.inspectorBinding);
        providerBuilder.addProvider(this.stateGroup);
        providerBuilder.addProvider(this.moduleAccessorBinding);
        providerBuilder.addProvider(this.storageListener);
        providerBuilder.addProvider(this.deviceSession);
        providerBuilder.addProvider(this.environmentReference);
        providerBuilder.addProvider(this.environmentListener);
        providerBuilder.addProvider(this.defaultRunnerFlags);
        providerBuilder.addProvider(this.settingsGroup);
        this.signalProviders = providerBuilder.build();
        LazyProvider schedule = component.scheduleSource;
        // The cached schedule flag provider is shared by signalCollector, queryBuilder,
        // stateListener, renderingPipeline, the network adapter entry and clientAssembler.
        this.scheduleProvider = LazyUtil.cached(new FlagProvider(schedule, 16));
        LazyProvider events = component.eventProvider;
        // Gathers the 38-member signal set together with the schedule flags and the component's
        // event provider.
        this.signalCollector = new SignalCollector(sharedEnvironment, this.signalProviders, this.scheduleProvider, events);
        LazyProvider handlerSource = component.handlerProvider;
        LazyProvider flagsSource = component.flagsProvider;
        this.handlerListener = LazyUtil.cached(new ListenerFactory(handlerSource, flagsSource, this.moduleAccessor, this.referenceProvider, 5));
        // Combiners.single around the same cached listener is used twice, here with 19 and for
        // handlerLink with 18, so two combiner objects share one listener.
        this.handlerSingle = Combiners.single(this.handlerListener, 19);
        SetBuilder handlerBuilder = SetProvider.builder(0, 1);
        handlerBuilder.addCollectionProvider(this.handlerSingle);
        // handlerSet holds that single collection entry and is passed to requestAssembler as its
        // last input.
        this.handlerSet = Combiners.fromSet(handlerBuilder.build(), 3);
        // Joins the registry, executor, derived providers, parser, settings, session defaults,
        // signal collector, accessor and handler set; signalLoader and requestComponent both
        // consume it.
        this.requestAssembler = new RequestAssembler(this.registryProvider, executor, this.derivedProvider, this.parser, this.derivedBinding, this.registryBinding, settings, this.settingsSource, this.signalCollector, this.moduleAccessor, this.handlerSet);
        this.signalLoader = new SignalLoader(sharedEnvironment, this.requestAssembler, this.topicsProvider, this.settingsRegistry, settings);
        // loaderBinding is cached once and then wrapped twice with the runner: loaderTask
        // (trailing 2) goes into the context set, and loaderRunner (trailing 3) is kept as a
        // field.
        this.loaderBinding = LazyUtil.cached(new BindingProvider(this.signalLoader, settings, 5));
        LazyProvider loaderTask = LazyUtil.cached(new BindingProvider(this.loaderBinding, runner, 2));
        // Five single entries and two collection entries (actionFactory, eventFactory), matching
        // the builder's (5, 2) size.
        SetBuilder contextBuilder = SetProvider.builder(5, 2);
        contextBuilder.addProvider(this.moduleBinding);
        contextBuilder.addProvider(this.loaderProvider);
        contextBuilder.addProvider(this.scopedFlags);
        contextBuilder.addCollectionProvider(this.actionFactory);
        contextBuilder.addCollectionProvider(this.eventFactory);
        contextBuilder.addProvider(this.composedProvider);
        contextBuilder.addProvider(loaderTask);
        SetProvider contextSet = contextBuilder.build();
        // Binds the app context to that set; renderingPipeline receives the cached result.
        this.contextModule = LazyUtil.cached(new ModuleBinding(appContext, contextSet, 1));
        SignalComponent parent = this.component;
        ValueHolder stateRef = parent.stateHolder;
        Environment environmentRef = parent.environment;
        ExecutorSource executorRef = parent.executor;
        // Reads the state holder, environment and executor back from this.component; the values
        // are the same ones used earlier through other aliases.
        this.queryBuilder = new QueryBuilder(stateRef, environmentRef, executorRef, this.moduleAccessor, secondaryConstant, this.scheduleProvider, this.settingsProvider);
        MeasurementSource measurement = parent.measurement;
        CommandProvider npaCommand = new CommandProvider(measurement, 10);
        LazyProvider inspectorSource = parent.inspectorProvider;
        CommandProvider inspectorCommand = new CommandProvider(inspectorSource, 7);
        // These two commands sit in a separate map of capacity 2 from the nine built by
        // MapBuilder(9); the registry receives both maps.
        LinkedHashMap commandMap = MapFactory.withCapacity(2);
        commandMap.put("setAppMeasurementNPA", npaCommand);
        commandMap.put("setInspectorServerData", inspectorCommand);
        ProviderMap fixedCommands = new ProviderMap(commandMap);
        CommandProvider cookieCommand = new CommandProvider(this.moduleProvider, 11);
        SignalComponent owner = this.component;
        LazyProvider browserSource = owner.browserProvider;
        CommandProvider browserCommand = new CommandProvider(browserSource, 9);
        SettingsStore settingsRef = owner.settings;
        // urlOptOut is cached while verticalOptOut is not, though both come from the same settings
        // store with trailing arguments 3 and 4.
        LazyProvider urlOptOut = LazyUtil.cached(new CommandProvider(settingsRef, 3));
        CommandProvider verticalOptOut = new CommandProvider(settingsRef, 4);
        Environment environmentSource = owner.environment;
        CommandProvider consentConfigCommand = new CommandProvider(environmentSource, 8);
        LazyProvider inspectorRef = owner.inspectorProvider;
        CommandProvider gestureCommand = new CommandProvider(inspectorRef, 5);
        CommandProvider testModeCommand = new CommandProvider(inspectorRef, 12);
        // Unlike its neighbours, this entry is not a CommandProvider; it is a static binding
        // passed through OnceProvider.wrap.
        LazyProvider privacyConsent = OnceProvider.wrap(StaticBindings.privacyConsent);
        // The topics command is built on environmentWrapper, the same EnvironmentBinding that
        // settingsGroup uses.
        CommandProvider topicsCommand = new CommandProvider(this.environmentWrapper, 6);
        // Nine puts follow, matching the size given to the builder; each key is a command name
        // looked up as a string.
        MapBuilder commandBuilder = new MapBuilder(9);
        commandBuilder.put("setCookie", cookieCommand);
        commandBuilder.put("setRenderInBrowser", browserCommand);
        commandBuilder.put("contentUrlOptedOutSetting", urlOptOut);
        commandBuilder.put("contentVerticalOptedOutSetting", verticalOptOut);
        commandBuilder.put("setAppMeasurementConsentConfig", consentConfigCommand);
        commandBuilder.put("setInspectorGesture", gestureCommand);
        commandBuilder.put("setTestMode", testModeCommand);
        commandBuilder.put("setPrivacyPreservingApiConsent", privacyConsent);
        commandBuilder.put("invokeGetTopicsApiWithRecordObservation", topicsCommand);
        ProviderMap commands = commandBuilder.build();
        this.commandRegistry = new CommandRegistry(fixedCommands, commands);
        SignalComponent host = this.component;
        LazyProvider requests = host.requestQueue;
        LazyProvider eventsSource = host.eventProvider;
        LazyProvider timeSource = host.timeProvider;
        LazyProvider connection = host.connectionProvider;
        // The router is used only by loaderFactory, so it stays a local.
        RequestRouter router = new RequestRouter(requests, connection, eventsSource, timeSource);
        this.moduleReference = LazyUtil.cached(new ModuleProvider(signalSource, this.referenceProvider, 0));
        LazyProvider handlerRef = host.handlerProvider;
        LazyProvider pool = host.poolProvider;
        // The only place the constructor's serviceFactory argument is used; the cached factory
        // feeds assemblyBinding, the recursive renderer, renderingPipeline and the selector.
        this.loaderFactory = LazyUtil.cached(new LoaderFactory(serviceFactory, handlerRef, router, this.moduleReference, pool, 3));
        ModuleConfig moduleConfig = new ModuleConfig(signalSource);
        LazyProvider loaderDefaults = LazyUtil.cached(Defaults.loaderDefaults);
        ExecutorSource executorHandle = host.executor;
        LazyProvider loggerSource = host.loggerProvider;
        LazyProvider handlerHandle = host.handlerProvider;
        LazyProvider packageSource = host.packageProvider;
        this.assemblyBinding = LazyUtil.cached(new AssemblyProvider(this.loaderFactory, executorHandle, this.moduleWrapper, loggerSource, this.moduleProvider, moduleConfig, loaderDefaults, handlerHandle, packageSource, 3));
        // This hands out the container while it is still being built: fields assigned after this
        // line, such as renderingPipeline and requestComponent, are still null if anything reads
        // them through this holder before the constructor returns.
        ValueHolder selfHolder = ValueHolder.wrap(this.self);
        LazyProvider moduleRef = this.moduleProvider;
        // The interstitial binding gets moduleProvider and the self holder; interstitialListener
        // combines it with the registry, adapters and an AdapterBinding over the cached and raw UI
        // providers.
        InterstitialBinding interstitial = new InterstitialBinding(moduleRef, selfHolder);
        SignalComponent root = this.component;
        LazyProvider uiRef = root.uiProvider;
        AdapterBinding adapter = new AdapterBinding(this.uiReference, uiRef);
        LazyProvider registryRef = this.registryProvider;
        LazyProvider adapters = root.adapterProvider;
        this.interstitialListener = new ListenerFactory(registryRef, adapters, interstitial, adapter, 7);
        ExecutorSource executorLink = root.executor;
        // This listener exists only to be passed to ThirdPartyRendererProvider, together with the
        // registry, adapters and mediation provider.
        ListenerFactory thirdPartyListener = new ListenerFactory(moduleRef, executorLink, selfHolder, runner, 16);
        LazyProvider adapterSource = root.adapterProvider;
        LazyProvider mediation = root.mediationProvider;
        this.thirdPartyRenderer = new ThirdPartyRendererProvider(registryRef, adapterSource, mediation, thirdPartyListener);
        Environment environmentLink = root.environment;
        LazyProvider stateBackground = root.backgroundProvider;
        StateSource stateSource = root.state;
        // The cached state listener runs on the environment, background provider, component state
        // and schedule flags; the bid provider takes it.
        this.stateListener = LazyUtil.cached(new ListenerFactory(environmentLink, stateBackground, stateSource, this.scheduleProvider, 0));
        TopicsSource topicsState = root.topicsState;
        CommandProvider topicsHandle = new CommandProvider(topicsState, 20);
        ConstantProvider bidSignal = StaticBindings.bidSignal;
        LazyProvider packageHandle = root.packageProvider;
        ExecutorSource executorBid = root.executor;
        StateSource stateBid = root.stateSource;
        LazyProvider metrics = root.metricsProvider;
        LazyProvider stats = root.statsProvider;
        // Eleven inputs, including sessionProvider and a topics command built from the component's
        // topics state; only firstPartyRenderer uses it.
        LazyProvider bids = LazyUtil.cached(new BidProvider(bidSignal, moduleRef, packageHandle, this.stateListener, executorBid, stateBid, this.sessionProvider, topicsHandle, metrics, stats, 1));
        ExecutorSource executorRender = root.executor;
        LazyProvider load = root.loadProvider;
        ConstantProvider rendererConstant = StaticBindings.rendererConstant;
        LazyProvider metricsRender = root.metricsProvider;
        this.firstPartyRenderer = new CompositeProvider(moduleRef, executorRender, this.moduleAccessor, load, selfHolder, bids, rendererConstant, metricsRender, 3);
        OptionsBinding optionsBinding = new OptionsBinding(options);
        SelfBinding selfBinding = new SelfBinding(selfHolder);
        LazyProvider adapterLink = root.adapterProvider;
        ListenerFactory customListener = new ListenerFactory(registryRef, adapterLink, optionsBinding, selfBinding, 17);
        LazyProvider loadSource = root.loadProvider;
        LazyProvider browserLink = root.browserProvider;
        ListenerFactory customTabsListener = new ListenerFactory(moduleRef, loadSource, selfHolder, browserLink, 15);
        ModuleHandle moduleHandle = new ModuleHandle(signalSource);
        OptionsSource optionsSource = new OptionsSource(options);
        ContextHandle contextHandle = new ContextHandle(appContext);
        ValueHolder stateLink = root.stateHolder;
        // GroupProvider built from the constructor's signalSource, options and appContext wrapped
        // in handles, plus loaderFactory and moduleReference.
        GroupProvider recursive = new GroupProvider(stateLink, moduleHandle, optionsSource, contextHandle, this.loaderFactory, this.moduleReference, 5);
        // Six puts for six renderer names, matching MapBuilder(6); these names are the keys looked
        // up through rendererCommands.
        MapBuilder rendererMap = new MapBuilder(6);
        rendererMap.put("RtbRendererInterstitial", this.interstitialListener);
        rendererMap.put("ThirdPartyRenderer", this.thirdPartyRenderer);
        rendererMap.put("FirstPartyRenderer", this.firstPartyRenderer);
        rendererMap.put("CustomRenderer", customListener);
        rendererMap.put("CustomTabsRenderer", customTabsListener);
        rendererMap.put("RecursiveRenderer", recursive);
        ProviderMap renderers = rendererMap.build();
        // Cached once and given to both RendererSelector and RenderingPipeline, so both resolve
        // renderers from the same instance.
        LazyProvider rendererCommands = LazyUtil.cached(new CommandProvider(renderers, 16));
        SignalComponent base = this.component;
        LazyProvider backgroundBase = base.backgroundProvider;
        LazyProvider loaderRef = this.loaderFactory;
        LazyProvider assemblyRef = this.assemblyBinding;
        RendererSelector selector = new RendererSelector(backgroundBase, rendererCommands, loaderRef, assemblyRef);
        Environment environmentBase = base.environment;
        LazyProvider poolBase = base.poolProvider;
        LazyProvider backgroundRender = base.backgroundProvider;
        // Takes the selector, which already holds rendererCommands, loaderFactory and
        // assemblyBinding, and it also receives those three directly.
        this.renderingPipeline = new RenderingPipeline(environmentBase, this.registryProvider, loaderRef, this.contextModule, assemblyRef, poolBase, rendererCommands, backgroundRender, this.moduleReference, this.scheduleProvider, selector);
        // A two-element set: a wrapper over handlerChain (trailing 5) and a request pair (trailing
        // 12). Combiners.fromSet turns it into wrapperSet for requestComponent.
        WrapperFactory chainWrapper = new WrapperFactory(this.handlerChain, 5);
        LazyProvider requestWrapper = Combiners.pair(this.requestProvider, runner, 12);
        SetBuilder wrapperBuilder = SetProvider.builder(2, 0);
        wrapperBuilder.addProvider(chainWrapper);
        wrapperBuilder.addProvider(requestWrapper);
        this.wrapperSet = Combiners.fromSet(wrapperBuilder.build(), 2);
        this.emptyHolder = ValueHolder.of(null);
        SignalComponent netComponent = this.component;
        Environment environmentNet = netComponent.environment;
        EnvironmentReader reader = new EnvironmentReader(environmentNet);
        AccountSource account = netComponent.account;
        this.accountBinding = new AccountBinding(account);
        Environment environmentAccount = netComponent.environment;
        ConstantProvider networkPrimary = StaticBindings.networkPrimary;
        ConnectionSource connectionSource = netComponent.connection;
        LazyProvider permissions = netComponent.permissionProvider;
        ConstantProvider networkSecondary = StaticBindings.networkSecondary;
        LazyProvider scheduleNet = netComponent.scheduleSource;
        // networkComposite is shared by networkLoader and networkAdapter, and the
        // primary/secondary constants used here are reused by clientAdapter below.
        CompositeProvider networkComposite = new CompositeProvider(environmentAccount, runner, networkPrimary, connectionSource, this.accountBinding, permissions, networkSecondary, scheduleNet, 1);
        LazyProvider scheduleRef = netComponent.scheduleSource;
        Environment environmentLoader = netComponent.environment;
        ExecutorSource executorLoader = netComponent.executor;
        this.networkLoader = new NetworkLoader(reader, networkComposite, scheduleRef, environmentLoader, executorLoader);
        ParserAdapter parserAdapter = new ParserAdapter(this.moduleProvider);
        NetworkAdapter networkAdapter = new NetworkAdapter(parserAdapter, networkComposite);
        Environment environmentAdapter = netComponent.environment;
        LazyProvider backgroundAdapter = netComponent.backgroundProvider;
        // The single adapter entry, put under the key "Network" in a map of capacity 1.
        AdapterProvider networkEntry = new AdapterProvider(environmentAdapter, this.moduleAccessor, networkAdapter, runner, backgroundAdapter, this.topicsProvider, this.scheduleProvider, 2);
        LinkedHashMap adapterEntries = MapFactory.withCapacity(1);
        adapterEntries.put("Network", networkEntry);
        this.adapterMap = new LazyProviderMap(adapterEntries);
        this.networkHandler = new WrapperFactory(this.handlerChain, 4);
        this.requestPair = Combiners.pair(this.requestProvider, runner, 14);
        SignalComponent origin = this.component;
        Environment environmentOrigin = origin.environment;
        ExecutorSource executorOrigin = origin.executor;
        SettingsStore settingsOrigin = origin.settings;
        LazyProvider networkOrigin = origin.networkProvider;
        LazyProvider scheduleOrigin = origin.scheduleSource;
        // Cached group over environment, accessor, executor, settings, network and schedule;
        // scopedModule then binds it with scopeFactory, not the scopedFactory used for
        // moduleBinding.
        LazyProvider originGroup = LazyUtil.cached(new GroupProvider(environmentOrigin, this.moduleAccessor, executorOrigin, settingsOrigin, networkOrigin, scheduleOrigin, 1));
        LazyProvider scopedModule = LazyUtil.cached(new ModuleBinding(scopeFactory, originGroup, 0));
        LazyProvider networkFlags = Combiners.triple(this.renderProvider, runner, this.flagProvider, 24);
        ActionFactory extraThreadActions = new ActionFactory(this.threadCheck, 4);
        EventFactory extraContextEvents = new EventFactory(appContext, 14);
        ComposedProvider threadComposed = new ComposedProvider(this.threadProvider, runner, 23);
        LazyProvider topicsOrigin = origin.topicsClient;
        Environment environmentTopics = origin.environment;
        TopicsReader topicsReader = new TopicsReader(environmentTopics, topicsOrigin);
        LazyProvider topicsBinding = LazyUtil.cached(new ComposedProvider(topicsReader, runner, 28));
        // Six single entries and two collection entries (extraThreadActions, extraContextEvents);
        // the set goes through SetWrapper, and the same wrapper is passed to both networkRegistry
        // and clientAssembler.
        SetBuilder networkBuilder = SetProvider.builder(6, 2);
        networkBuilder.addProvider(this.networkHandler);
        networkBuilder.addProvider(this.requestPair);
        networkBuilder.addProvider(scopedModule);
        networkBuilder.addProvider(networkFlags);
        networkBuilder.addCollectionProvider(extraThreadActions);
        networkBuilder.addCollectionProvider(extraContextEvents);
        networkBuilder.addProvider(threadComposed);
        networkBuilder.addProvider(topicsBinding);
        SetProvider networkSet = networkBuilder.build();
        SetWrapper networkWrapper = new SetWrapper(networkSet);
        this.networkRegistry = new NetworkRegistry(this.adapterMap, networkWrapper);
        SignalComponent client = this.component;
        Environment clientEnvironment = client.environment;
        LazyProvider clientBackground = client.backgroundProvider;
        // clientBackground is read once here and also reused for ClientSource below.
        ClientReader clientReader = new ClientReader(clientEnvironment, clientBackground);
        ClientBinding clientBinding = new ClientBinding(clientReader);
        LazyProvider registryLink = this.registryProvider;
        this.clientProvider = new ClientProvider(clientBinding, registryLink);
        Environment sourceEnvironment = client.environment;
        ClientSource clientSource = new ClientSource(sourceEnvironment, clientBackground);
        Environment pairEnvironment = client.environment;
        PreferenceSource preferences = client.preferences;
        PreferenceSource privatePreferences = client.privatePreferences;
        // Another AdapterProvider, here with the public and private preference sources and the
        // account binding; ClientPair pairs it with ClientSource.
        AdapterProvider clientAdapter = new AdapterProvider(pairEnvironment, preferences, privatePreferences, networkSecondary, this.accountBinding, runner, networkPrimary, 3);
        ClientPair clientPair = new ClientPair(clientSource, clientAdapter);
        ModuleAccessor accessorLocal = this.moduleAccessor;
        ExecutorSource executorClient = client.executor;
        LazyProvider scheduleClient = client.scheduleSource;
        Environment assemblerEnvironment = client.environment;
        // Gets networkWrapper, the same wrapped network set held by networkRegistry, so both read
        // one set of providers.
        ClientAssembler clientAssembler = new ClientAssembler(networkWrapper, clientPair, registryLink, accessorLocal, executorClient, scheduleClient, this.scheduleProvider, assemblerEnvironment);
        // Cached last among the request-stage pieces because it needs queryBuilder,
        // commandRegistry, renderingPipeline, networkLoader, requestAssembler, networkRegistry,
        // clientProvider and clientAssembler to be assigned first.
        this.requestComponent = LazyUtil.cached(new RequestComponent(this.queryBuilder, accessorLocal, registryLink, this.commandRegistry, this.renderingPipeline, this.wrapperSet, this.emptyHolder, this.networkLoader, this.requestAssembler, this.networkRegistry, this.moduleReference, this.clientProvider, clientAssembler));
        // From here on, ActionFactory instances take threads, an alias of threadCheck, and
        // WrapperFactory instances take chain, an alias of handlerChain.
        LazyProvider threads = this.threadCheck;
        this.threadActions = new ActionFactory(threads, 2);
        this.contextEvents = new EventFactory(appContext, 0);
        LazyProvider chain = this.handlerChain;
        this.primaryHandler = new WrapperFactory(chain, 1);
        this.baseActions = new ActionFactory(threads, 0);
        this.contextCallbacks = new EventFactory(appContext, 8);
        // The cached reference defaults are reachable only through defaultsReference.
        LazyProvider referenceDefaults = LazyUtil.cached(Defaults.reference);
        this.defaultsReference = new ReferenceProvider(referenceDefaults, 10);
        this.moduleOptions = new ModuleOptions(signalSource);
        this.secondaryHandler = new WrapperFactory(chain, 2);
        LazyProvider requestSource = this.requestProvider;
        this.requestRunner = Combiners.pair(requestSource, runner, 11);
        this.queuedActions = new ActionFactory(threads, 7);
        this.contextNotifier = new EventFactory(appContext, 7);
        this.contextObserver = new EventFactory(appContext, 13);
        this.baseHandler = new WrapperFactory(chain, 0);
        this.requestTask = Combiners.pair(requestSource, runner, 9);
        this.pendingActions = new ActionFactory(threads, 6);
        this.contextHooks = new EventFactory(appContext, 4);
        this.contextSignals = new EventFactory(appContext, 17);
        this.contextReports = new EventFactory(appContext, 19);
        this.contextUpdates = new EventFactory(appContext, 16);
        // The only WrapperFactory over the chain that is cached; trailing 3 is not used by the
        // other wrappers (0, 1, 2, 4, 5).
        this.cachedHandler = LazyUtil.cached(new WrapperFactory(chain, 3));
        this.handlerLink = Combiners.single(this.handlerListener, 18);
        this.requestJob = Combiners.pair(requestSource, runner, 13);
        this.flagTriple = Combiners.triple(this.renderProvider, runner, this.flagProvider, 26);
        this.scheduledActions = new ActionFactory(threads, 3);
        this.contextMessages = new EventFactory(appContext, 9);
        this.contextTriggers = new EventFactory(appContext, 1);
        this.loaderRunner = LazyUtil.cached(new BindingProvider(this.loaderBinding, runner, 3));
        ActionFactory extraActions = new ActionFactory(threads, 5);
        EventFactory extraEvents = new EventFactory(appContext, 15);
        // A set of two collection entries, (0, 2), turned into actionSet by Combiners.fromSet.
        SetBuilder actionBuilder = SetProvider.builder(0, 2);
        actionBuilder.addCollectionProvider(extraActions);
        actionBuilder.addCollectionProvider(extraEvents);
        this.actionSet = Combiners.fromSet(actionBuilder.build(), 1);
        this.contextAlerts = new EventFactory(appContext, 2);
        this.emptyHandler = new EmptyHandler();
        this.contextHandlers = new EventFactory(appContext, 6);
        EventFactory setEvents = new EventFactory(appContext, 11);
        // This one-entry event set is passed to Combiners.wrapSet, not fromSet as the other sets
        // are.
        SetBuilder eventBuilder = SetProvider.builder(0, 1);
        eventBuilder.addCollectionProvider(setEvents);
        this.eventSet = Combiners.wrapSet(eventBuilder.build(), 26);
        this.contextEmitter = new EventFactory(appContext, 18);
        this.contextDispatch = new EventFactory(appContext, 3);
    }

    @Override
    public final Session newSession(SessionConfig config, SessionListener listener) {
        return new Session(this.component, this.self, config, listener);
    }
}
