/*
 * Assembles the per-ad object graph. The constructor turns the services of SignalComponent and
 * AppComponent, the session held in SessionContext and the view pieces of AdViewModule into
 * providers. It then groups listener providers into one set per event kind: load, impression,
 * click, event, paid, display, overlay, reload, app event, video, reward, failure, state, config
 * and closure. The public methods only read those providers and module fields to build listener
 * bundles and an AdViewController. Construction order matters because each provider takes earlier
 * ones as inputs, and controllerProvider gets its delegate only after the factories that receive
 * it exist.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Every field is public final and assigned once in the constructor, and the methods below only
 * read them. A new provider must therefore be assigned in the constructor before any step or
 * method that uses it.
 */
public final class AdComponent extends AdComponentBase {
    /**
     * Shared services (executors, clocks, network, storage, application) read by many factories
     * below, and also read directly by buildListenerSet and createController.
     */
    public final SignalComponent dependencies;
    public final AppComponent appComponent;
    /**
     * Created here with 21 and given to ModuleFactory, whose entry joins the load listener set.
     */
    public final IndexedModule primaryModule;
    public final AdViewModule lifecycle;
    public final SessionContext hostContext;
    /**
     * secondaryModule and tertiaryModule feed only the stored executor and stored context bindings
     * built near the end of the constructor.
     */
    public final IndexedModule secondaryModule;
    public final IndexedModule tertiaryModule;
    /**
     * Built from hostContext and passed as an input to most factories in this graph, so its
     * construction must come before them.
     */
    public final ProviderFactory providerFactory;
    public final InstanceProvider rootProvider;
    public final InstanceProvider configProvider;
    public final InstanceProvider requestProvider;
    public final AdViewSource adViewSource;
    public final InstanceProvider loadListeners;
    public final InstanceProvider closureListeners;
    /**
     * Pairs closureListeners with the executor provider and is added to the impression listener
     * set.
     */
    public final InstanceProvider closureForwarder;
    public final SessionFormatProvider formatProvider;
    public final SessionRequestProvider requestInfoProvider;
    public final InstanceProvider sharedStateProvider;
    public final InstanceProvider adLoaderProvider;
    public final AdEventSource adEventSource;
    public final InstanceProvider adStateProvider;
    public final InstanceProvider impressionListeners;
    public final InstanceProvider networkRequestProvider;
    public final InstanceProvider networkResponseProvider;
    public final InstanceProvider clickListeners;
    public final InstanceProvider loadListener;
    public final InstanceProvider viewListeners;
    public final InstanceProvider eventListeners;
    public final InstanceProvider paidListeners;
    public final InstanceProvider displayListeners;
    public final InstanceProvider overlayListeners;
    public final InstanceProvider reloadListener;
    public final InstanceProvider viewEventEntry;
    public final InstanceProvider appEventListeners;
    public final InstanceProvider videoListeners;
    public final InstanceProvider rewardListeners;
    public final InstanceProvider failureListeners;
    /**
     * Created without a delegate. The delegate is set at the end of construction, after
     * ControllerFactory has already received this same instance as one of its inputs.
     */
    public final DelegateProvider controllerProvider;
    public final InstanceProvider configuredProvider;
    public final InstanceProvider adManagerProvider;

    public AdComponent(SignalComponent dependencies, AppComponent appComponent, SessionContext hostContext, AdViewModule lifecycle) {
        this.dependencies = dependencies;
        this.appComponent = appComponent;
        primaryModule = new IndexedModule(21);
        this.lifecycle = lifecycle;
        this.hostContext = hostContext;
        this.secondaryModule = new IndexedModule(15);
        this.tertiaryModule = new IndexedModule(18);
        this.providerFactory = new ProviderFactory(hostContext);
        InstanceProvider appContext = appComponent.contextProvider;
        ContextSource contextSource = dependencies.contextSource;
        // rootProvider joins the app context, providerFactory and the context source. Two
        // single-input derivations of it follow: rootLoadEntry here (trailing 1) for the load set,
        // and viewEventEntry later (trailing 2) for the state set and buildListenerSet.
        this.rootProvider = ProviderScopes.singleton(new TernaryFactory(appContext, this.providerFactory, contextSource, 17));
        InstanceProvider rootLoadEntry = ProviderScopes.singleton(new UnaryFactory(this.rootProvider, 1));
        // The steps from here to requestProvider form a chain. settings and configProvider come
        // first, then timedConfig over the time source, config and default scheduler. appConfig
        // follows over the application, then backgroundConfig over timedConfig, settings and the
        // background executor. Each step needs the ones before it.
        InstanceProvider settings = ProviderScopes.singleton(new MappedFactory(dependencies.settingsProvider, 13));
        this.configProvider = ProviderScopes.singleton(new MappedFactory(this.providerFactory, 14));
        SchedulerFactory scheduler = CommonFactories.defaultScheduler;
        InstanceProvider timedConfig = ProviderScopes.singleton(new TernaryFactory(dependencies.timeSource, this.configProvider, scheduler, 4));
        InstanceProvider appConfig = ProviderScopes.singleton(new BinaryFactory(dependencies.applicationSource, timedConfig, 5));
        ExecutorFactory background = ExecutorFactories.background;
        InstanceProvider backgroundConfig = ProviderScopes.singleton(new TernaryFactory(timedConfig, settings, background, 2));
        InstanceProvider executor = dependencies.executorProvider;
        InstanceProvider schedulerProvider = dependencies.schedulerProvider;
        // Combines five inputs: settings, appConfig, the executor, backgroundConfig and the
        // scheduler. It is reused for the load, event and config set entries and by
        // ManagerFactory.
        this.requestProvider = ProviderScopes.singleton(new QuinaryFactory(settings, appConfig, executor, backgroundConfig, schedulerProvider, 0));
        ExecutorFactory ui = ExecutorFactories.ui;
        // tripleProvider pairs requestProvider with the UI executor and configProvider. The same
        // combination is built again with trailing 3 for events and 6 for config, and each call
        // creates its own provider rather than sharing this one.
        InstanceProvider requestLoadEntry = support.Combinators.tripleProvider(this.requestProvider, ui, this.configProvider, 5);
        adViewSource = new AdViewSource(lifecycle);
        ViewSourceFactory viewSourceFactory = new ViewSourceFactory(adViewSource);
        ModuleFactory moduleFactory = new ModuleFactory(primaryModule, viewSourceFactory, 3);
        int sizeHint = ProviderSet.sizeHint;
        // The two arguments equal the counts of add and addAll calls that follow, here 2 and 3.
        // The same match holds for every ProviderSetBuilder in this constructor, for example 8 and
        // 5 for the state set and 1 and 0 for the reward set.
        ProviderSetBuilder loadSet = new ProviderSetBuilder(2, 3);
        loadSet.addAll(this.appComponent.loadListenerSet);
        loadSet.addAll(this.appComponent.extraLoadListenerSet);
        loadSet.add(rootLoadEntry);
        // Passed to addAll rather than add, so this single provider is counted among the
        // collection contributions; idClick, reloadBinding and requestConfig are handled the same
        // way.
        loadSet.addAll(requestLoadEntry);
        loadSet.add(moduleFactory);
        // Read by getLoadListeners and createController, and handed to AssemblyFactory.
        this.loadListeners = support.Combinators.setProvider(loadSet.build(), 23);
        // One closure listener source shared by the impression, click, event, view, overlay,
        // reload, app event and failure sets, each pairing it with the executor provider, and also
        // by AssemblyFactory. A change to it reaches all of these.
        this.closureListeners = ProviderScopes.singleton(CommonFactories.closureListenerFactory);
        SignalComponent signals = this.dependencies;
        this.closureForwarder = support.Combinators.pairProvider(this.closureListeners, signals.executorProvider, 18);
        this.formatProvider = new SessionFormatProvider(hostContext);
        this.requestInfoProvider = new SessionRequestProvider(hostContext);
        ApplicationSource application = signals.applicationSource;
        InstanceProvider applicationEntry = ProviderScopes.singleton(new ApplicationFactory(application, 24));
        this.sharedStateProvider = ProviderScopes.singleton(StaticFactories.sharedState);
        SettingsSource settingsSource = signals.settingsSource;
        InstanceProvider cache = signals.cacheProvider;
        InstanceProvider clock = signals.clockProvider;
        // adLoaderProvider uses seven inputs, including the shared state and the UI executor. It
        // feeds loaderEntry below and ManagerFactory, so it must exist before both.
        this.adLoaderProvider = ProviderScopes.singleton(new SeptenaryFactory(application, settingsSource, applicationEntry, this.sharedStateProvider, ui, cache, clock, 0));
        InstanceProvider network = signals.networkProvider;
        InstanceProvider storage = signals.storageProvider;
        ProviderFactory factory = this.providerFactory;
        AppComponent app = this.appComponent;
        InstanceProvider adCache = app.adCacheProvider;
        // loaderEntry joins network, storage, providerFactory, the request info, the loader and
        // the app ad cache. Its only use is as an input to adStateProvider.
        InstanceProvider loaderEntry = ProviderScopes.singleton(new SenaryFactory(network, storage, factory, this.requestInfoProvider, this.adLoaderProvider, adCache, 10));
        this.adEventSource = new AdEventSource(lifecycle);
        InstanceProvider stateExecutor = signals.executorProvider;
        InstanceProvider stateClock = signals.clockProvider;
        InstanceProvider appSignals = app.signalsProvider;
        InstanceProvider logger = signals.loggerProvider;
        InstanceProvider networkInfo = app.networkInfoProvider;
        InstanceProvider stateCache = app.adCacheProvider;
        SignalSource signalSource = app.signalSource;
        // adStateProvider takes thirteen inputs. It is wrapped with the UI executor into separate
        // BinaryFactory entries for impressions (11), clicks (10), events (13), paid (15),
        // failures (12) and state changes (14). buildListenerSet reads it directly with the
        // default executor.
        this.adStateProvider = ProviderScopes.singleton(new StateFactory(application, stateExecutor, stateClock, this.formatProvider, factory, appSignals, loaderEntry, this.adEventSource, adViewSource, logger, networkInfo, stateCache, signalSource));
        // These per-set BinaryFactory wrappers are added as they are, while flagsEntry below goes
        // through ProviderScopes.singleton first.
        BinaryFactory stateImpression = new BinaryFactory(this.adStateProvider, ui, 11);
        InstanceProvider flagsEntry = ProviderScopes.singleton(new BinaryFactory(factory, signals.flagsProvider, 4));
        BinaryFactory flagsImpression = new BinaryFactory(flagsEntry, ui, 26);
        ProviderSetBuilder impressionSet = new ProviderSetBuilder(4, 2);
        impressionSet.add(this.appComponent.impressionListener);
        impressionSet.addAll(this.appComponent.impressionListenerSet);
        impressionSet.addAll(this.appComponent.extraImpressionListenerSet);
        impressionSet.add(this.closureForwarder);
        impressionSet.add(stateImpression);
        impressionSet.add(flagsImpression);
        impressionListeners = support.Combinators.setProvider(impressionSet.build(), 24);
        SignalComponent networkSignals = this.dependencies;
        ApplicationSource networkApplication = networkSignals.applicationSource;
        InstanceProvider packages = networkSignals.packageProvider;
        InstanceProvider threads = networkSignals.threadProvider;
        SessionFormatProvider format = this.formatProvider;
        ProviderFactory networkFactory = this.providerFactory;
        InstanceProvider networkForRequest = networkSignals.networkProvider;
        // networkRequestProvider and networkResponseProvider are built once each. tripleProvider
        // combines them with the UI executor for clicks (14), events (15), rewards (13) and
        // failures (12).
        networkRequestProvider = ProviderScopes.singleton(new SenaryFactory(networkApplication, packages, threads, format, networkFactory, networkForRequest, 3));
        ApplicationSource responseApplication = networkSignals.applicationSource;
        InstanceProvider responsePackages = networkSignals.packageProvider;
        InstanceProvider networkForResponse = networkSignals.networkProvider;
        InstanceProvider handler = networkSignals.handlerProvider;
        AppComponent networkApp = this.appComponent;
        InstanceProvider identity = networkApp.identityProvider;
        networkResponseProvider = ProviderScopes.singleton(new SeptenaryFactory(responseApplication, responsePackages, format, networkFactory, networkForResponse, handler, identity, 4));
        InstanceProvider networkClick = support.Combinators.tripleProvider(networkRequestProvider, ui, networkResponseProvider, 14);
        InstanceProvider closureClick = ProviderScopes.singleton(new BinaryFactory(this.closureListeners, networkSignals.executorProvider, 17));
        AdUnitSource adUnit = networkApp.adUnitSource;
        InstanceProvider idEntry = ProviderScopes.singleton(new BinaryFactory(networkSignals.idProvider, adUnit, 16));
        InstanceProvider idClick = ProviderScopes.singleton(new BinaryFactory(idEntry, ui, 24));
        BinaryFactory stateClick = new BinaryFactory(this.adStateProvider, ui, 10);
        ProviderSetBuilder clickSet = new ProviderSetBuilder(5, 3);
        clickSet.add(this.appComponent.clickListener);
        clickSet.add(this.appComponent.extraClickListener);
        clickSet.addAll(this.appComponent.clickListenerSet);
        clickSet.addAll(this.appComponent.extraClickListenerSet);
        clickSet.add(networkClick);
        clickSet.add(closureClick);
        clickSet.addAll(idClick);
        clickSet.add(stateClick);
        // Feeds ManagerFactory and both bundle methods.
        clickListeners = support.Combinators.setProvider(clickSet.build(), 21);
        SignalComponent loadSignals = this.dependencies;
        ApplicationSource loadApplication = loadSignals.applicationSource;
        TimeSource loadTime = loadSignals.timeSource;
        // loadListener joins the application, adViewSource, providerFactory and time source. It is
        // bound to the lifecycle for the event set (2) and the state set (3), and buildListenerSet
        // reads it on the worker executor.
        loadListener = ProviderScopes.singleton(new QuaternaryFactory(loadApplication, adViewSource, this.providerFactory, loadTime, 4));
        ModuleBinding loadBinding = new ModuleBinding(lifecycle, loadListener, 2);
        InstanceProvider networkEvent = support.Combinators.tripleProvider(networkRequestProvider, ui, networkResponseProvider, 15);
        InstanceProvider closures = this.closureListeners;
        InstanceProvider loadExecutor;
        // loadExecutor is assigned inside this argument list and reused on the next line.
        // closureView must therefore stay after this statement, or the local is unassigned.
        InstanceProvider closureEvent = ProviderScopes.singleton(new BinaryFactory(closures, loadExecutor = loadSignals.executorProvider, 20));
        InstanceProvider closureView = support.Combinators.pairProvider(closures, loadExecutor, 23);
        ProviderSetBuilder viewSet = new ProviderSetBuilder(1, 1);
        viewSet.addAll(this.appComponent.viewListenerSet);
        viewSet.add(closureView);
        ProviderSet viewProviders = viewSet.build();
        // viewListeners wraps the app view set plus closureView with providerFactory. It is then
        // wrapped with the UI executor for the event set (6) and the reload set (7), so it must
        // come before both.
        viewListeners = ProviderScopes.singleton(new BinaryFactory(viewProviders, this.providerFactory, 27));
        BinaryFactory viewEvent = new BinaryFactory(viewListeners, ui, 6);
        BinaryFactory stateEvent = new BinaryFactory(this.adStateProvider, ui, 13);
        InstanceProvider requestEvent = support.Combinators.tripleProvider(this.requestProvider, ui, this.configProvider, 3);
        ProviderSetBuilder eventSet = new ProviderSetBuilder(7, 3);
        eventSet.add(this.appComponent.eventListener);
        eventSet.add(this.appComponent.extraEventListener);
        eventSet.addAll(this.appComponent.eventListenerSet);
        eventSet.addAll(this.appComponent.extraEventListenerSet);
        eventSet.add(loadBinding);
        eventSet.add(networkEvent);
        eventSet.add(closureEvent);
        eventSet.add(viewEvent);
        eventSet.add(stateEvent);
        eventSet.addAll(requestEvent);
        // eventListeners must exist before reloadListener, which takes it as an input. It is also
        // what getEventListeners returns.
        eventListeners = support.Combinators.setProvider(eventSet.build(), 22);
        BinaryFactory statePaid = new BinaryFactory(this.adStateProvider, ui, 15);
        ProviderSetBuilder paidSet = new ProviderSetBuilder(1, 1);
        paidSet.addAll(this.appComponent.paidListenerSet);
        paidSet.add(statePaid);
        // The paid, display, overlay and reward sets go through directSetProvider, while the other
        // sets use setProvider. paidListeners is also handed to AssemblyFactory and read by
        // createController.
        paidListeners = support.Combinators.directSetProvider(paidSet.build(), 5);
        InstanceProvider displayStorage = this.dependencies.storageProvider;
        InstanceProvider storageEntry = ProviderScopes.singleton(new BinaryFactory(this.providerFactory, displayStorage, 28));
        BinaryFactory storageDisplay = new BinaryFactory(storageEntry, ui, 9);
        ProviderSetBuilder displaySet = new ProviderSetBuilder(1, 1);
        displaySet.addAll(this.appComponent.displayListenerSet);
        displaySet.add(storageDisplay);
        displayListeners = support.Combinators.directSetProvider(displaySet.build(), 7);
        InstanceProvider closureOverlay = support.Combinators.pairProvider(this.closureListeners, this.dependencies.executorProvider, 25);
        ProviderSetBuilder overlaySet = new ProviderSetBuilder(1, 1);
        overlaySet.addAll(this.appComponent.overlayListenerSet);
        overlaySet.add(closureOverlay);
        overlayListeners = support.Combinators.directSetProvider(overlaySet.build(), 6);
        InstanceProvider closureReload = support.Combinators.pairProvider(this.closureListeners, this.dependencies.executorProvider, 21);
        BinaryFactory viewReload = new BinaryFactory(viewListeners, ui, 7);
        ProviderSetBuilder reloadSet = new ProviderSetBuilder(2, 1);
        reloadSet.addAll(this.appComponent.reloadListenerSet);
        reloadSet.add(closureReload);
        reloadSet.add(viewReload);
        InstanceProvider reloadListeners = support.Combinators.setProvider(reloadSet.build(), 27);
        // reloadListener joins providerFactory, the event listeners and the reload listeners. It
        // is bound to the lifecycle twice (1 for the state set, 4 for the config set) and read by
        // buildListenerSet on the UI executor.
        reloadListener = ProviderScopes.singleton(new TernaryFactory(this.providerFactory, eventListeners, reloadListeners, 10));
        viewEventEntry = ProviderScopes.singleton(new UnaryFactory(this.rootProvider, 2));
        // The app event set gains an entry derived from impressionListeners, reached through
        // singleProvider and a UnaryFactory.
        InstanceProvider impressionEntry = support.Combinators.singleProvider(impressionListeners, 17);
        UnaryFactory impressionFactory = new UnaryFactory(impressionEntry, 0);
        InstanceProvider closureAppEvent = support.Combinators.pairProvider(this.closureListeners, this.dependencies.executorProvider, 22);
        ProviderSetBuilder appEventSet = new ProviderSetBuilder(2, 1);
        appEventSet.addAll(this.appComponent.appEventListenerSet);
        appEventSet.add(impressionFactory);
        appEventSet.add(closureAppEvent);
        appEventListeners = support.Combinators.setProvider(appEventSet.build(), 28);
        ProviderSetBuilder videoSet = new ProviderSetBuilder(0, 1);
        videoSet.addAll(this.appComponent.videoListenerSet);
        ProviderSet videoProviders = videoSet.build();
        // The video set holds only the app component's entries, and VideoListenerFactory wraps the
        // built set.
        videoListeners = ProviderScopes.singleton(new VideoListenerFactory(videoProviders));
        InstanceProvider networkReward = support.Combinators.tripleProvider(networkRequestProvider, ui, networkResponseProvider, 13);
        ProviderSetBuilder rewardSet = new ProviderSetBuilder(1, 0);
        rewardSet.add(networkReward);
        // The reward set has a single entry: the network request and response pair on the UI
        // executor.
        rewardListeners = support.Combinators.directSetProvider(rewardSet.build(), 0);
        InstanceProvider closureFailure = support.Combinators.pairProvider(this.closureListeners, this.dependencies.executorProvider, 19);
        BinaryFactory stateFailure = new BinaryFactory(this.adStateProvider, ui, 12);
        ProviderSetBuilder failureSet = new ProviderSetBuilder(2, 1);
        failureSet.addAll(this.appComponent.failureListenerSet);
        failureSet.add(closureFailure);
        failureSet.add(stateFailure);
        ProviderSet failureProviders = failureSet.build();
        // failureFactory covers the app failure set, the closure entry and the state entry.
        // failureListeners then combines it with a separate set holding only the network failure
        // entry, plus the UI executor and the clock.
        FailureListenerFactory failureFactory = new FailureListenerFactory(failureProviders);
        InstanceProvider networkFailure = support.Combinators.tripleProvider(networkRequestProvider, ui, networkResponseProvider, 12);
        ProviderSetBuilder networkFailureSet = new ProviderSetBuilder(1, 0);
        networkFailureSet.add(networkFailure);
        ProviderSet networkFailureProviders = networkFailureSet.build();
        SignalComponent failureSignals = this.dependencies;
        InstanceProvider failureClock = failureSignals.clockProvider;
        failureListeners = ProviderScopes.singleton(new QuaternaryFactory(failureFactory, networkFailureProviders, ui, failureClock, 6));
        ModuleBinding reloadBinding = new ModuleBinding(lifecycle, reloadListener, 1);
        ModuleBinding loadStateBinding = new ModuleBinding(lifecycle, loadListener, 3);
        AppComponent stateApp = this.appComponent;
        InstanceProvider stateContext = stateApp.contextProvider;
        TimeSource stateTime = failureSignals.timeSource;
        AdUnitSource stateAdUnit = stateApp.adUnitSource;
        // This ContextBinding (trailing 0) binds the context, time source, providerFactory and ad
        // unit to the lifecycle for the state set. The later ContextBinding with trailing 1 uses
        // tertiaryModule and the storage source instead.
        ContextBinding contextBinding = new ContextBinding(lifecycle, stateContext, stateTime, this.providerFactory, stateAdUnit, 0);
        BinaryFactory stateChange = new BinaryFactory(this.adStateProvider, ui, 14);
        ProviderSetBuilder stateSet = new ProviderSetBuilder(8, 5);
        stateSet.add(this.appComponent.loadStateListener);
        stateSet.addAll(this.appComponent.loadStateListenerSet);
        stateSet.add(this.appComponent.adapterListener);
        stateSet.add(this.appComponent.mediationListener);
        stateSet.addAll(this.appComponent.adapterListenerSet);
        stateSet.addAll(this.appComponent.mediationListenerSet);
        stateSet.addAll(this.appComponent.extraStateListenerSet);
        stateSet.add(this.appComponent.stateListener);
        stateSet.addAll(reloadBinding);
        stateSet.add(loadStateBinding);
        stateSet.add(contextBinding);
        stateSet.add(viewEventEntry);
        stateSet.add(stateChange);
        ProviderSet stateProviders = stateSet.build();
        // stateBinding ties all thirteen state entries to the lifecycle and is handed to
        // AssemblyFactory as a single input.
        ModuleBinding stateBinding = new ModuleBinding(lifecycle, stateProviders, 0);
        SessionInfoProvider infoProvider = new SessionInfoProvider(hostContext);
        AppComponent displayApp = this.appComponent;
        InstanceProvider settingsStore = displayApp.settingsStoreProvider;
        InstanceProvider sessionId = displayApp.sessionIdProvider;
        // DisplayFactory joins providerFactory, a session info provider, the settings store, the
        // request info and the session id.
        DisplayFactory displayFactory = new DisplayFactory(this.providerFactory, infoProvider, settingsStore, this.requestInfoProvider, sessionId);
        ProviderSetBuilder webViewSet = new ProviderSetBuilder(1, 1);
        webViewSet.addAll(this.appComponent.webViewListenerSet);
        webViewSet.add(this.appComponent.webViewListener);
        ProviderSet webViewProviders = webViewSet.build();
        WebViewListenerFactory webViewFactory = new WebViewListenerFactory(webViewProviders);
        AppComponent controllerApp = this.appComponent;
        MetricsSource metrics = controllerApp.metricsSource;
        // AssemblyFactory gathers nine inputs: format, providerFactory, load listeners,
        // stateBinding, metrics, the display factory, closure listeners, the web view factory and
        // paid listeners.
        AssemblyFactory assemblyFactory = new AssemblyFactory(this.formatProvider, this.providerFactory, this.loadListeners, stateBinding, metrics, displayFactory, this.closureListeners, webViewFactory, paidListeners);
        AdStateSource stateSource = new AdStateSource(lifecycle);
        AdOptionsSource optionsSource = new AdOptionsSource(lifecycle);
        controllerProvider = new DelegateProvider();
        InstanceProvider controllerContext = controllerApp.contextProvider;
        OverlaySource overlaySource = controllerApp.overlaySource;
        SignalComponent controllerSignals = this.dependencies;
        InstanceProvider controllerExecutor = controllerSignals.executorProvider;
        // ControllerFactory receives controllerProvider itself while it has no delegate yet. That
        // is why the provider is created ahead of the factory and filled afterwards.
        ControllerFactory controllerFactory = new ControllerFactory(assemblyFactory, controllerContext, stateSource, this.adEventSource, adViewSource, optionsSource, overlaySource, displayListeners, controllerProvider, controllerExecutor);
        ControllerWrapper controllerWrapper = new ControllerWrapper(controllerFactory);
        InstanceProvider wrapperContext = controllerApp.contextProvider;
        MediaSource mediaSource = controllerApp.mediaSource;
        AdUnitSource controllerAdUnit = controllerApp.adUnitSource;
        InstanceProvider controllerThreads = controllerSignals.threadProvider;
        // Closes the cycle by installing into controllerProvider a delegate built over
        // ControllerWrapper, which wraps controllerFactory, which already holds
        // controllerProvider. createController reads it through ProviderScopes.lazyOf.
        DelegateProvider.setDelegate(controllerProvider, new QuinaryFactory(wrapperContext, mediaSource, controllerAdUnit, controllerWrapper, controllerThreads, 13));
        ModuleBinding reloadConfigBinding = new ModuleBinding(lifecycle, reloadListener, 4);
        ApplicationSource configApplication = this.dependencies.applicationSource;
        AdUnitSource configAdUnit = this.appComponent.adUnitSource;
        ConfigBinding configBinding = new ConfigBinding(configApplication, configAdUnit);
        InstanceProvider configEntry = ProviderScopes.singleton(new MappedFactory(configBinding, 15));
        // This ExecutorBinding (trailing 0) attaches the mapped config entry to the lifecycle with
        // the UI executor for the config set. The trailing-1 ExecutorBinding later uses
        // secondaryModule and storedContext.
        ExecutorBinding executorBinding = new ExecutorBinding(lifecycle, configEntry, ui, 0);
        InstanceProvider requestConfig = support.Combinators.tripleProvider(this.requestProvider, ui, this.configProvider, 6);
        ProviderSetBuilder configSet = new ProviderSetBuilder(1, 3);
        configSet.addAll(this.appComponent.configListenerSet);
        configSet.addAll(reloadConfigBinding);
        configSet.add(executorBinding);
        configSet.addAll(requestConfig);
        ProviderSet configProviders = configSet.build();
        AppComponent configApp = this.appComponent;
        InstanceProvider configContext = configApp.contextProvider;
        ProviderFactory configFactory = this.providerFactory;
        // configuredProvider joins the app context, the config set and providerFactory. Its only
        // use is as a ManagerFactory input.
        configuredProvider = ProviderScopes.singleton(new TernaryFactory(configContext, configProviders, configFactory, 18));
        InstanceProvider storedContextSource = configApp.contextProvider;
        SignalComponent storageSignals = this.dependencies;
        TimeSource storageTime = storageSignals.timeSource;
        ContextSource storageSource = storageSignals.storageSource;
        // storedContext must be built before storedExecutor, which takes it as an input; both go
        // to ManagerFactory.
        InstanceProvider storedContext = ProviderScopes.singleton(new ContextBinding(this.tertiaryModule, storedContextSource, storageTime, configFactory, storageSource, 1));
        InstanceProvider executorContext = configApp.contextProvider;
        InstanceProvider storedExecutor = ProviderScopes.singleton(new ExecutorBinding(this.secondaryModule, executorContext, storedContext, 1));
        ModuleBinding viewStateBinding = new ModuleBinding(lifecycle, configApp.viewStateProvider, 5);
        ProviderSetBuilder closureSet = new ProviderSetBuilder(1, 1);
        closureSet.addAll(this.appComponent.closureListenerSet);
        closureSet.add(viewStateBinding);
        // The closure set provider holds the app closure entries plus the view state bound to the
        // lifecycle (5), and goes only to ManagerFactory.
        InstanceProvider closureSetProvider = support.Combinators.setProvider(closureSet.build(), 29);
        AppComponent managerApp = this.appComponent;
        InstanceProvider reward = managerApp.rewardProvider;
        InstanceProvider metadataListeners = managerApp.metadataListenersProvider;
        SignalComponent managerSignals = this.dependencies;
        InstanceProvider managerExecutor = managerSignals.executorProvider;
        InstanceProvider managerLogger = managerSignals.loggerProvider;
        InstanceProvider managerNetwork = managerSignals.networkProvider;
        InstanceProvider managerStorage = managerSignals.storageProvider;
        InstanceProvider managerThreads = managerSignals.threadProvider;
        InstanceProvider managerHandler = managerSignals.handlerProvider;
        // Built last because it consumes nearly every earlier provider. These include the click,
        // impression, app event and overlay listeners, configuredProvider, requestProvider, the
        // stored bindings, the closure set, adLoaderProvider and shared state, plus the signal and
        // app services.
        adManagerProvider = ProviderScopes.singleton(new ManagerFactory(clickListeners, impressionListeners, reward, appEventListeners, metadataListeners, managerExecutor, configuredProvider, this.requestProvider, storedExecutor, storedContext, managerLogger, closureSetProvider, managerNetwork, managerStorage, managerThreads, managerHandler, overlayListeners, this.adLoaderProvider,
                this.sharedStateProvider, 2));
    }

    /**
     * Nine pieces come from providers, one of them the app metadata provider. The fifth is a call
     * to buildListenerSet, so each call builds a new combined listener set.
     */
    public final ListenerBundle createListenerBundle() {
        return new ListenerBundle((ClickListenerSet) clickListeners.get(), (OverlayListenerSet) overlayListeners.get(), (EventListenerSet) eventListeners.get(), (ImpressionListenerSet) impressionListeners.get(), buildListenerSet(), (MetadataListenerSet) appComponent.metadataListenersProvider.get(),
                (AppEventListenerSet) appEventListeners.get(), (VideoListenerSet) videoListeners.get(), (RewardListenerSet) rewardListeners.get(), (FailureListenerSet) failureListeners.get());
    }

    /**
     * Builds the state listener entries directly at call time rather than through stateBinding.
     * The entries are: the app load state, adapter and mediation entries; the session listener on
     * the default executor; the module defaults; reload on the UI executor; load on the worker
     * executor; a new ViewEventListener on the UI executor; viewEventEntry; and the ad state
     * listener on the default executor. The lifecycle then turns them into a CombinedListenerSet.
     */
    public final CombinedListenerSet buildListenerSet() {
        // The 13 equals the number of add and addAll calls below.
        ItemSetBuilder builder = ItemSet.builder(13);
        AppComponent app = this.appComponent;
        builder.add((ListenerEntry) app.loadStateListener.get());
        builder.addAll((Iterable) app.loadStateListenerSet.get());
        builder.add((ListenerEntry) app.adapterListener.get());
        builder.add((ListenerEntry) app.mediationListener.get());
        SessionListener sessionListener = (SessionListener) app.sessionListenerProvider.get();
        ListenerExecutor defaultExecutor = ListenerExecutors.defaultExecutor;
        Checks.notNull(defaultExecutor);
        // Session listener entries come from IndexedModule.entriesFor paired with the default
        // executor, which is reused for the final state listener entry.
        Set sessionEntries = IndexedModule.entriesFor(sessionListener, defaultExecutor);
        Checks.notNull(sessionEntries);
        builder.addAll(sessionEntries);
        builder.addAll(app.listenerModule.defaultListeners);
        // An empty set is checked and added, so this step contributes no entries.
        Set emptyEntries = Collections.emptySet();
        Checks.notNull(emptyEntries);
        builder.addAll(emptyEntries);
        builder.add((ListenerEntry) app.stateListener.get());
        ReloadListener reload = (ReloadListener) reloadListener.get();
        ListenerExecutor uiExecutor;
        // uiExecutor is assigned inside this expression and reused for the ViewEventListener entry
        // below, so this line must run first.
        Set reloadEntries = Collections.singleton(new ListenerEntry(reload, uiExecutor = ListenerExecutors.uiExecutor));
        Checks.notNull(reloadEntries);
        builder.addAll(reloadEntries);
        LoadListener load = (LoadListener) loadListener.get();
        builder.add(new ListenerEntry(load, ListenerExecutors.workerExecutor));
        Context context = (Context) app.contextProvider.get();
        AdInfo adInfo = (AdInfo) this.dependencies.adInfoModule.adInfo;
        Checks.notNull(adInfo);
        AdConfig config = (AdConfig) this.hostContext.config;
        Checks.notNull(config);
        AdState state = app.stateModule.state;
        Checks.notNull(state);
        // A new ViewEventListener is built on every call from the context, the ad info, the
        // session config and the app state. Each of the last three passes Checks.notNull first.
        builder.add(new ListenerEntry(new ViewEventListener(context, adInfo, config, state, 0), uiExecutor));
        builder.add((ListenerEntry) viewEventEntry.get());
        StateListener stateListener = (StateListener) this.adStateProvider.get();
        builder.add(new ListenerEntry(stateListener, defaultExecutor));
        ItemSet listeners = builder.build();
        return this.lifecycle.createListenerSet(listeners);
    }

    @Override
    public final EventListenerSet getEventListeners() {
        // Returns the event listener set assembled in the constructor, cast to EventListenerSet.
        return (EventListenerSet) eventListeners.get();
    }

    @Override
    public final AdViewController createController() {
        SessionContext session = this.hostContext;
        AdRequest request = (AdRequest) session.request;
        Checks.notNull(request);
        AdConfig config = (AdConfig) session.config;
        Checks.notNull(config);
        LoadListenerSet loadSet = (LoadListenerSet) loadListeners.get();
        CombinedListenerSet listenerSet = buildListenerSet();
        AppComponent app = this.appComponent;
        AdTracker tracker = app.listenerModule.tracker;
        // session.config is read a second time here for SessionInfo, with its own Checks.notNull.
        AdConfig sessionConfig = (AdConfig) session.config;
        Checks.notNull(sessionConfig);
        String slotName = (String) session.slotName;
        SettingsStore settingsStore = (SettingsStore) app.settingsStoreProvider.get();
        AdTarget target = session.target();
        String sessionId = (String) app.sessionIdProvider.get();
        SessionInfo sessionInfo = new SessionInfo(sessionConfig, slotName, settingsStore, target, sessionId);
        ClosureListenerSet closureSet = (ClosureListenerSet) closureListeners.get();
        // Request listeners are the module's request listeners plus the app's request listener on
        // the default executor. The builder's 2 matches these two calls.
        ItemSetBuilder builder = ItemSet.builder(2);
        builder.addAll(app.listenerModule.requestListeners);
        RequestListener requestListener = (RequestListener) app.requestListenerProvider.get();
        ListenerExecutor defaultExecutor = ListenerExecutors.defaultExecutor;
        Checks.notNull(defaultExecutor);
        builder.add(new ListenerEntry(requestListener, defaultExecutor));
        ItemSet requestEntries = builder.build();
        RequestListenerSet requestListeners = new RequestListenerSet(requestEntries);
        PaidListenerSet paidSet = (PaidListenerSet) paidListeners.get();
        assembly.AdPieces pieces = new assembly.AdPieces(request, config, loadSet, listenerSet, tracker, sessionInfo, closureSet, requestListeners, paidSet);
        Context context = (Context) app.contextProvider.get();
        AdViewModule module = this.lifecycle;
        AdSlot slot = (AdSlot) module.slot;
        Checks.notNull(slot);
        View view = (View) module.view;
        Checks.notNull(view);
        // webBridge and binder are passed on without the Checks.notNull applied to slot and view.
        WebBridge webBridge = (WebBridge) module.webBridge;
        ViewBinder binder = (ViewBinder) module.binder;
        AdPolicy policy = (AdPolicy) app.policyModule.policy;
        Checks.notNull(policy);
        DisplayListenerSet displaySet = (DisplayListenerSet) displayListeners.get();
        // Passed as a LazyValue over controllerProvider; get is not called on controllerProvider
        // here.
        LazyValue controller = ProviderScopes.lazyOf(controllerProvider);
        Executor executor = (Executor) dependencies.executorProvider.get();
        return new AdViewController(pieces, context, slot, view, webBridge, binder, policy, displaySet, controller, executor);
    }

    public final LoadListenerSet getLoadListeners() {
        // Same load set that createController and AssemblyFactory use.
        return (LoadListenerSet) loadListeners.get();
    }

    public final EventBundle createEventBundle() {
        // Builds the same ten pieces, in the same order, as createListenerBundle, but into an
        // EventBundle. buildListenerSet again builds a new combined set on each call.
        return new EventBundle((ClickListenerSet) clickListeners.get(), (OverlayListenerSet) overlayListeners.get(), (EventListenerSet) eventListeners.get(), (ImpressionListenerSet) impressionListeners.get(), buildListenerSet(), (MetadataListenerSet) appComponent.metadataListenersProvider.get(),
                (AppEventListenerSet) appEventListeners.get(), (VideoListenerSet) videoListeners.get(), (RewardListenerSet) rewardListeners.get(), (FailureListenerSet) failureListeners.get());
    }
}
