/*
 * Connects a remote real-time-bidding adapter to the ad pipeline in one of three modes, fixed by
 * the constructor used: banner (kind 0), component (kind 1) or native (kind 2). loadAd starts the
 * remote load for the mode, and createResponse then builds the pipeline's result and gives the
 * entry's callback the matching event bundle. Both methods take the adapter and callback from the
 * AdapterEntry. In modes 0 and 2, loadAd passes this wrapper to the listener it creates, and
 * createResponse reads inputs from the public listener and extra fields, which those constructors
 * leave unset. Those fields must therefore be filled in before createResponse runs.
 */
package app.ads;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.util.zzbw;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import inject.ProviderFactories;
import org.json.JSONObject;
import remote.WrappedObject;

public final class RtbAdapterWrapper implements RtbAdapter {
    /**
     * Mode-dependent slot: it holds the AdExecutor in mode 1 and the SdkVersionInfo in mode 2; in
     * mode 0 it is read as an InterscrollerSource once assigned.
     */
    public Object extra;
    /**
     * Mode selector set once by the constructor: 0 for banner, 1 for component, 2 for native; both
     * switch statements treat any value other than 0 and 1 as native.
     */
    public final int kind;
    /**
     * Mode-dependent slot: it is read as the banner View in mode 0 and as the NativeAdSource in
     * mode 2; the mode 1 constructor stores its SdkVersionInfo here.
     */
    public Object listener;
    /**
     * Component factory for the mode, cast back to the mode's own factory type in createResponse.
     */
    public final Object target;
    public final Context context;

    /**
     * Banner mode: listener and extra stay null here and must be assigned before createResponse
     * reads one of them.
     */
    public RtbAdapterWrapper(Context context, BannerComponentFactory adapter) {
        this.kind = 0;
        this.context = context;
        this.target = adapter;
    }

    /**
     * Component mode: extra must also be usable as an Executor, because createResponse casts it to
     * one for the event forwarder.
     */
    public RtbAdapterWrapper(Context context, SdkVersionInfo interstitialAdapter, AdComponentFactory rendererBase, AdExecutor placementId) {
        this.kind = 1;
        this.context = context;
        this.listener = interstitialAdapter;
        this.target = rendererBase;
        this.extra = placementId;
    }

    /**
     * Native mode: extra carries the SDK version that loadAd compares against a flag, while
     * listener is left for the NativeAdSource that createResponse needs.
     */
    public RtbAdapterWrapper(Context context, NativeComponentFactory requestEngine, SdkVersionInfo interstitialListener) {
        this.kind = 2;
        this.context = context;
        this.target = requestEngine;
        this.extra = interstitialListener;
    }

    @Override  // ads.RtbAdapter
    public final void loadAd(RequestContext requestContext, AdSlotConfig slotConfig, AdapterEntry entry) throws AdapterException {
        switch(this.kind) {
            case 0: {
                // The remote adapter is prepared with the slot's setup before any load call; a
                // RemoteException from prepare or from the load is rethrown as AdapterException.
                try {
                    ((RemoteRtbAdapter)entry.adapter).prepare(slotConfig.adapterSetup);
                    boolean interscrollerEnabled = (Boolean)zzba.zzc().get(Flags.INTERSCROLLER_ENABLED);
                    AdapterCallback callback = entry.callback;
                    Object adapter = entry.adapter;
                    JSONObject adapterConfig = slotConfig.adapterConfig;
                    // An interscroller load needs both the global flag and the slot's own marker.
                    // createResponse repeats this test to decide whether the view comes from extra
                    // or from listener, so the two tests must stay in agreement.
                    if(interscrollerEnabled && slotConfig.isInterscroller) {
                        ((RemoteRtbAdapter)adapter).loadInterscrollerBanner(slotConfig.bidResponse, adapterConfig.toString(), ((RequestConfig)requestContext.parameters.config).adRequest, new WrappedObject(this.context), new BannerAdapterListener(this, entry), ((RemoteAdListener)callback), ((RequestConfig)requestContext.parameters.config).bannerSize);
                    }
                    else {
                        ((RemoteRtbAdapter)adapter).loadBanner(slotConfig.bidResponse, adapterConfig.toString(), ((RequestConfig)requestContext.parameters.config).adRequest, new WrappedObject(this.context), new BannerAdapterListener(this, entry), ((RemoteAdListener)callback), ((RequestConfig)requestContext.parameters.config).bannerSize);
                    }
                    return;
                }
                catch(RemoteException remoteException) {
                    throw new AdapterException(remoteException);
                }
            }
            case 1: {
                // Mode 1 calls the handle's remote directly, with no prepare step. Its arguments
                // are gathered outside the try, so a failing cast here is not wrapped.
                RtbAdapterHandle handle = (RtbAdapterHandle)entry.adapter;
                RequestConfig config = (RequestConfig)requestContext.parameters.config;
                String adapterConfig = slotConfig.adapterConfig.toString();
                String serverExtras = zzbw.zzl(slotConfig.serverExtras);
                zzl adRequest = config.adRequest;
                RemoteAdListener callback = (RemoteAdListener)entry.callback;
                // Catches Throwable, so unlike modes 0 and 2, unchecked errors from the remote
                // call also become AdapterException.
                try {
                    handle.remote.loadRtbAd(new WrappedObject(this.context), adRequest, adapterConfig, serverExtras, callback);
                    return;
                }
                catch(Throwable throwable) {
                    throw new AdapterException(throwable);
                }
            }
            default: {
                try {
                    ((RemoteRtbAdapter)entry.adapter).prepare(slotConfig.adapterSetup);
                    // extra must hold the SdkVersionInfo from the native constructor; a failure in
                    // this cast or read is not a RemoteException and escapes the catch below.
                    int version = ((SdkVersionInfo)this.extra).version;
                    int minVersion = (Integer)zzba.zzc().get(Flags.NATIVE_OPTIONS_MIN_VERSION);
                    AdapterCallback callback = entry.callback;
                    Object adapter = entry.adapter;
                    JSONObject adapterConfig = slotConfig.adapterConfig;
                    // Adapters below the flag's minimum get the plain native load, and equal or
                    // newer ones also receive nativeOptions. For example, version 3 with minimum 4
                    // takes loadNative, while version 4 takes loadNativeWithOptions.
                    if(version < minVersion) {
                        ((RemoteRtbAdapter)adapter).loadNative(slotConfig.bidResponse, adapterConfig.toString(), ((RequestConfig)requestContext.parameters.config).adRequest, new WrappedObject(this.context), new NativeAdapterListener(this, entry), ((RemoteAdListener)callback));
                    }
                    else {
                        ((RemoteRtbAdapter)adapter).loadNativeWithOptions(slotConfig.bidResponse, adapterConfig.toString(), ((RequestConfig)requestContext.parameters.config).adRequest, new WrappedObject(this.context), new NativeAdapterListener(this, entry), ((RemoteAdListener)callback), ((RequestConfig)requestContext.parameters.config).nativeOptions);
                    }
                    return;
                }
                catch(RemoteException remoteException) {
                    throw new AdapterException(remoteException);
                }
            }
        }
    }

    @Override  // ads.RtbAdapter
    public final Object createResponse(RequestContext requestContext, AdSlotConfig slotConfig, AdapterEntry entry) throws AdLoadException, AdapterException {
        switch(this.kind) {
            case 0: {
                View view;
                // Same flag-and-marker test as in loadAd: interscroller banners read their view
                // from extra, and all others use the View stored in listener.
                if((Boolean)zzba.zzc().get(Flags.INTERSCROLLER_ENABLED) && slotConfig.isInterscroller) {
                    boolean requiresWrapping;
                    try {
                        // Both remote calls share one catch; the view is unwrapped from the
                        // returned remote object before the null check below.
                        view = (View)WrappedObject.unwrap(((InterscrollerSource)this.extra).getView());
                        requiresWrapping = ((InterscrollerSource)this.extra).requiresWrapping();
                    }
                    catch(RemoteException remoteException) {
                        throw new AdapterException(remoteException);
                    }
                    // A missing interscroller view is reported as an adapter error, not as an
                    // empty result.
                    if(view == null) {
                        throw new AdapterException(new Exception("BannerRtbAdapterWrapper interscrollerView should not be null"));
                    }
                    if(requiresWrapping) {
                        // The wrapping task is chained onto an already-completed null future on
                        // AdExecutors.DEFAULT, and get below waits on this thread for the
                        // replacement view.
                        PendingFuture future = FutureUtil.transform(FutureUtil.immediate(null), new InterscrollerViewTask(this, view, slotConfig, 5), AdExecutors.DEFAULT);
                        try {
                            view = (View)future.get();
                        }
                        catch(InterruptedException | ExecutionException exception) {
                            throw new AdapterException(exception);
                        }
                    }
                }
                else {
                    view = (View)this.listener;
                }
                BannerComponentFactory factory = (BannerComponentFactory)this.target;
                AdRequestInfo requestInfo = new AdRequestInfo(requestContext, slotConfig, entry.adapterName);
                // Only the first entry of adSizes sizes the view module.
                BannerViewModule viewModule = new BannerViewModule(view, null, new TaggedCallback(entry, 17), (AdSizeConfig)slotConfig.adSizes.get(0));
                // The factory is cast to its BannerComponentBuilder form to reach the app and
                // request graphs that the component is built from.
                BannerComponentBuilder builder = (BannerComponentBuilder)factory;
                BannerComponent component = new BannerComponent(builder.appGraph, builder.requestGraph, requestInfo, viewModule);
                ((ViewHolder)component.viewHolderProvider.get()).setView(view);
                ((EventBundleReceiver)entry.callback).setEventBundle(component.eventBundle());
                // The view is placed in the component's holder, and the callback gets the
                // component's event bundle, before the result is returned.
                return component.result();
            }
            case 1: {
                AdRequestInfo requestInfo = new AdRequestInfo(requestContext, slotConfig, entry.adapterName);
                CallbackModule callbackModule = new CallbackModule(new CallbackBinder(this, 1, entry), 16, null);
                AdComponent component = ((AdComponentFactory)this.target).create(requestInfo, callbackModule);
                // Component events are forwarded to the entry's RtbAdapterHandle and delivered on
                // the executor held in extra.
                component.eventSource().addListener(new AdapterEventForwarder((RtbAdapterHandle)entry.adapter, 0), (Executor)this.extra);
                ((EventBundleReceiver)entry.callback).setEventBundle(component.eventBundle());
                return component.result();
            }
            default: {
                // Native RTB requires the string "6" among the request's supported native types;
                // otherwise loading fails with code 2 before the source is mapped.
                if(!((RequestConfig)requestContext.parameters.config).supportedNativeTypes.contains(Integer.toString(6))) {
                    throw new AdLoadException(2, "Unified must be used for RTB.");
                }
                NativeAdMapping mapping = NativeAdMapping.from((NativeAdSource)this.listener);
                RequestConfig config = (RequestConfig)requestContext.parameters.config;
                // The mapped template type is checked against the same list as a string. With
                // supported types "6" and "3", a mapping of type 3 passes, while type 1 fails with
                // code 1.
                String templateType = Integer.toString(mapping.getTemplateType());
                if(!config.supportedNativeTypes.contains(templateType)) {
                    throw new AdLoadException(1, "No corresponding native ad listener");
                }
                // Wires up the per-request native ad dependency graph.
                NativeComponentFactory factory = (NativeComponentFactory)this.target;
                AdRequestInfo requestInfo = new AdRequestInfo(requestContext, slotConfig, entry.adapterName);
                TaggedCallback mappingCallback = new TaggedCallback(mapping, 11);
                NativeAdModule nativeModule = new NativeAdModule(null, null, (NativeAdSource)this.listener);
                // The factory is cast to ComponentGraph to reach the app graph and the parent
                // graph, whose providers and listener sets each set below extends.
                ComponentGraph graph = (ComponentGraph)factory;
                AppGraph app = graph.appGraph;
                RequestInfoModule infoModule = new RequestInfoModule(requestInfo);
                ComponentGraph parent = graph.parent;
                // requestSignals feeds two listeners, the loaded listener here and an event
                // listener further down, built by SingleFactory with trailing arguments 1 and 2.
                DependencyProvider requestSignals = CachedProviders.cached(new TripleFactory(parent.adConfiguration, infoModule, app.appInfo, 17));
                DependencyProvider loadedListener = CachedProviders.cached(new SingleFactory(requestSignals, 1));
                int sentinel = ProviderSet.SENTINEL;
                // In every ProviderSetBuilder here, the first argument equals the number of
                // addItem calls and the second the number of addCollection calls (here one item
                // and two parent collections); keep both in step when adding or removing a
                // listener.
                ProviderSetBuilder loadedListeners = new ProviderSetBuilder(1, 2);
                loadedListeners.addCollection(parent.loadedListenersPrimary);
                loadedListeners.addCollection(parent.loadedListenersSecondary);
                loadedListeners.addItem(loadedListener);
                // This loaded emitter goes to the event dispatcher module, not to the event
                // bundle.
                DependencyProvider loadedEmitter = ProviderFactories.emitterForSet(loadedListeners.build(), 23);
                // sharedState is one provider reused by the load, click, lifecycle,
                // impression-ping, impression, metadata and failure state listeners, each paired
                // with app.scheduler and told apart only by its trailing argument; the dispatcher
                // module also receives it.
                DependencyProvider sharedState = CachedProviders.cached(ConstantProviders.SHARED_STATE);
                DependencyProvider stateLoadListener = CachedProviders.cached(new PairFactory(sharedState, app.scheduler, 18));
                RequestSlotModule slotModule = new RequestSlotModule(requestInfo);
                RequestTargetModule targetModule = new RequestTargetModule(requestInfo);
                ContextProvider appContext = app.context;
                DependencyProvider contextState = CachedProviders.cached(new UnaryFactory(appContext, 24));
                DependencyProvider observer = CachedProviders.cached(StatelessProviders.OBSERVER);
                SharedProvider shared = FutureUtil.SHARED;
                DependencyProvider visibilityState = CachedProviders.cached(new SevenArgFactory(appContext, app.settings, contextState, observer, shared, app.deviceInfo, app.executor, 0));
                DependencyProvider trackingState = CachedProviders.cached(new SixArgFactory(app.sessionState, app.requestTracker, infoModule, targetModule, visibilityState, parent.requestState, 10));
                OptionsModule primaryOptions = new OptionsModule();
                OptionsModule secondaryOptions = new OptionsModule();
                // nativeSession is one provider shared by six session listeners, each a
                // PairFactory with shared: load (11), click (10), failure (12), lifecycle (13),
                // event (14) and custom click (15).
                DependencyProvider nativeSession = CachedProviders.cached(new NativeSessionFactory(appContext, app.scheduler, app.executor, slotModule, infoModule, parent.eventLogger, trackingState, primaryOptions, secondaryOptions, app.adLogger, parent.visibilityTracker, parent.requestState, parent.sessionDefaults));
                PairFactory sessionLoadListener = new PairFactory(nativeSession, shared, 11);
                DependencyProvider clickTracking = CachedProviders.cached(new PairFactory(infoModule, app.clickTracker, 4));
                PairFactory clickTrackingLoadListener = new PairFactory(clickTracking, shared, 26);
                // Four single listeners and two parent collections: the parent's own load
                // listener, then this request's state, session and click-tracking listeners.
                ProviderSetBuilder loadListeners = new ProviderSetBuilder(4, 2);
                loadListeners.addItem(parent.loadListener);
                loadListeners.addCollection(parent.loadListenerSet);
                loadListeners.addCollection(parent.mediationLoadListenerSet);
                loadListeners.addItem(stateLoadListener);
                loadListeners.addItem(sessionLoadListener);
                loadListeners.addItem(clickTrackingLoadListener);
                DependencyProvider loadEmitter = ProviderFactories.emitterForSet(loadListeners.build(), 24);
                // pingHandler and urlPinger are built once and combined with shared through
                // forTriple for clicks (14), lifecycle (15), video (13) and failures (12).
                DependencyProvider pingHandler = CachedProviders.cached(new SixArgFactory(app.context, app.viewTracker, app.eventPinger, slotModule, infoModule, app.sessionState, 3));
                DependencyProvider urlPinger = CachedProviders.cached(new SevenArgFactory(app.context, app.viewTracker, slotModule, infoModule, app.sessionState, app.networkState, parent.connectivity, 4));
                DependencyProvider clickPingListener = ProviderFactories.forTriple(pingHandler, shared, urlPinger, 14);
                DependencyProvider stateClickListener = CachedProviders.cached(new PairFactory(sharedState, app.scheduler, 17));
                RequestScopeProvider requestScope = parent.requestScope;
                DependencyProvider configState = CachedProviders.cached(new PairFactory(app.configStore, requestScope, 16));
                // configClickListeners is added to the click set as a collection, not as a single
                // item, so it counts toward that builder's second argument.
                DependencyProvider configClickListeners = CachedProviders.cached(new PairFactory(configState, shared, 24));
                PairFactory sessionClickListener = new PairFactory(nativeSession, shared, 10);
                ProviderSetBuilder clickListeners = new ProviderSetBuilder(5, 3);
                clickListeners.addItem(parent.clickListener);
                clickListeners.addItem(parent.mediationClickListener);
                clickListeners.addCollection(parent.clickListenerSet);
                clickListeners.addCollection(parent.mediationClickListenerSet);
                clickListeners.addItem(clickPingListener);
                clickListeners.addItem(stateClickListener);
                clickListeners.addCollection(configClickListeners);
                clickListeners.addItem(sessionClickListener);
                DependencyProvider clickEmitter = ProviderFactories.emitterForSet(clickListeners.build(), 21);
                DependencyProvider lifecyclePingListener = ProviderFactories.forTriple(pingHandler, shared, urlPinger, 15);
                // Unlike the load, click and impression-ping state listeners, the lifecycle,
                // impression, metadata and failure state listeners come from
                // ProviderFactories.forPair rather than a cached PairFactory.
                DependencyProvider stateLifecycleListener = ProviderFactories.forPair(sharedState, app.scheduler, 20);
                DependencyProvider stateImpressionPing = CachedProviders.cached(new PairFactory(sharedState, app.scheduler, 23));
                DependencyProvider tracker = CachedProviders.cached(StatelessProviders.TRACKER);
                BinaryFactory trackerPing = new BinaryFactory(tracker, shared, 3);
                ProviderSetBuilder impressionPingBuilder = new ProviderSetBuilder(2, 1);
                impressionPingBuilder.addCollection(parent.impressionPingSet);
                impressionPingBuilder.addItem(stateImpressionPing);
                impressionPingBuilder.addItem(trackerPing);
                // Impression pings are gathered into their own set, then reported through one
                // impressionReporter that joins the lifecycle set via impressionLifecycleListener.
                ProviderSet impressionPings = impressionPingBuilder.build();
                DependencyProvider impressionReporter = CachedProviders.cached(new PairFactory(impressionPings, infoModule, 27));
                PairFactory impressionLifecycleListener = new PairFactory(impressionReporter, shared, 6);
                PairFactory sessionLifecycleListener = new PairFactory(nativeSession, shared, 13);
                ProviderSetBuilder lifecycleListeners = new ProviderSetBuilder(6, 2);
                lifecycleListeners.addItem(parent.lifecycleListener);
                lifecycleListeners.addItem(parent.mediationLifecycleListener);
                lifecycleListeners.addCollection(parent.lifecycleListenerSet);
                lifecycleListeners.addCollection(parent.mediationLifecycleListenerSet);
                lifecycleListeners.addItem(lifecyclePingListener);
                lifecycleListeners.addItem(stateLifecycleListener);
                lifecycleListeners.addItem(impressionLifecycleListener);
                lifecycleListeners.addItem(sessionLifecycleListener);
                DependencyProvider lifecycleEmitter = ProviderFactories.emitterForSet(lifecycleListeners.build(), 22);
                PairFactory sessionCustomClickListener = new PairFactory(nativeSession, shared, 15);
                ProviderSetBuilder customClickListeners = new ProviderSetBuilder(1, 1);
                customClickListeners.addCollection(parent.customClickListenerSet);
                customClickListeners.addItem(sessionCustomClickListener);
                // Custom clicks, and below them impressions and video events, get a sink built
                // from their set rather than an emitter.
                DependencyProvider customClickSink = ProviderFactories.sinkForSet(customClickListeners.build(), 5);
                DependencyProvider requestTracking = CachedProviders.cached(new PairFactory(infoModule, app.requestTracker, 28));
                PairFactory trackingBackgroundListener = new PairFactory(requestTracking, shared, 9);
                ProviderSetBuilder backgroundListenerBuilder = new ProviderSetBuilder(1, 1);
                backgroundListenerBuilder.addCollection(parent.backgroundListenerSet);
                backgroundListenerBuilder.addItem(trackingBackgroundListener);
                ProviderSet backgroundListeners = backgroundListenerBuilder.build();
                CachedProviders.cached(new UnaryFactory(backgroundListeners, 7));
                DependencyProvider stateImpressionListener = ProviderFactories.forPair(sharedState, app.scheduler, 25);
                ProviderSetBuilder impressionListeners = new ProviderSetBuilder(1, 1);
                impressionListeners.addCollection(parent.impressionListenerSet);
                impressionListeners.addItem(stateImpressionListener);
                DependencyProvider impressionSink = ProviderFactories.sinkForSet(impressionListeners.build(), 6);
                DependencyProvider requestEventListener = CachedProviders.cached(new SingleFactory(requestSignals, 2));
                PairFactory sessionEventListener = new PairFactory(nativeSession, shared, 14);
                // The event set merges six single listeners, including this request's and the
                // session's, with four parent collections.
                ProviderSetBuilder eventListeners = new ProviderSetBuilder(6, 4);
                eventListeners.addItem(parent.eventListener);
                eventListeners.addCollection(parent.eventListenerSet);
                eventListeners.addItem(parent.mediationEventListener);
                eventListeners.addItem(parent.adapterEventListener);
                eventListeners.addCollection(parent.mediationEventListenerSet);
                eventListeners.addCollection(parent.adapterEventListenerSet);
                eventListeners.addCollection(parent.delayedEventListenerSet);
                eventListeners.addItem(parent.delayedEventListener);
                eventListeners.addItem(requestEventListener);
                eventListeners.addItem(sessionEventListener);
                DependencyProvider eventEmitter = ProviderFactories.emitterForSet(eventListeners.build(), 25);
                // One metadata listener is built on the load emitter through forSingle, so the
                // existing load emitter is reused; loadSource exposes that same emitter to the
                // event bundle.
                DependencyProvider loadEmitterProxy = ProviderFactories.forSingle(loadEmitter, 17);
                SingleFactory metadataLoadListener = new SingleFactory(loadEmitterProxy, 0);
                DependencyProvider stateMetadataListener = ProviderFactories.forPair(sharedState, app.scheduler, 22);
                ValueSource loadSource = loadEmitter;
                ProviderSetBuilder metadataListeners = new ProviderSetBuilder(2, 1);
                metadataListeners.addCollection(parent.metadataListenerSet);
                metadataListeners.addItem(metadataLoadListener);
                metadataListeners.addItem(stateMetadataListener);
                ValueSource metadataEmitter = ProviderFactories.emitterForSet(metadataListeners.build(), 28);
                // The mapping from the native source is wrapped once and reused by the asset
                // source and loader, the assets factory, the view binder and the native ad
                // handlers.
                NativeMappingModule mappingModule = new NativeMappingModule(mappingCallback);
                NativeAssetSource assetSource = new NativeAssetSource(mappingModule);
                NativeAssetLoader assetLoader = new NativeAssetLoader(assetSource, app.scheduler);
                ProviderSetBuilder rewardListenerBuilder = new ProviderSetBuilder(1, 1);
                rewardListenerBuilder.addCollection(parent.rewardListenerSet);
                // The asset loader built from the mapping joins the parent's reward listeners in
                // the reward set.
                rewardListenerBuilder.addItem(assetLoader);
                ProviderSet rewardListeners = rewardListenerBuilder.build();
                ValueSource rewardEmitter = CachedProviders.cached(new EventProviderWrapper(rewardListeners));
                DependencyProvider videoPingListener = ProviderFactories.forTriple(pingHandler, shared, urlPinger, 13);
                ProviderSetBuilder videoListeners = new ProviderSetBuilder(1, 0);
                videoListeners.addItem(videoPingListener);
                ValueSource videoSink = ProviderFactories.sinkForSet(videoListeners.build(), 0);
                DependencyProvider stateFailureListener = ProviderFactories.forPair(sharedState, app.scheduler, 19);
                PairFactory sessionFailureListener = new PairFactory(nativeSession, shared, 12);
                ProviderSetBuilder failureListenerBuilder = new ProviderSetBuilder(2, 1);
                failureListenerBuilder.addCollection(parent.failureListenerSet);
                failureListenerBuilder.addItem(stateFailureListener);
                failureListenerBuilder.addItem(sessionFailureListener);
                ProviderSet failureListeners = failureListenerBuilder.build();
                // Failure handling joins two sets: the state and session failure listeners with
                // the parent's, and a separate set holding only the failure ping listener;
                // failureEmitter merges them with shared and the app executor.
                ListenerSetModule failureModule = new ListenerSetModule(failureListeners);
                DependencyProvider failurePingListener = ProviderFactories.forTriple(pingHandler, shared, urlPinger, 12);
                ProviderSetBuilder failurePingBuilder = new ProviderSetBuilder(1, 0);
                failurePingBuilder.addItem(failurePingListener);
                ProviderSet failurePings = failurePingBuilder.build();
                ValueSource failureEmitter = CachedProviders.cached(new QuadFactory(failureModule, failurePings, shared, app.executor, 6));
                RequestAdapterModule adapterModule = new RequestAdapterModule(requestInfo);
                // The tracker module combines request info, the adapter module, the parent's ping
                // sender, the target module and the background executor, and reaches the native ad
                // only through the dispatcher module.
                RequestTrackerModule trackerModule = new RequestTrackerModule(infoModule, adapterModule, parent.pingSender, targetModule, parent.backgroundExecutor);
                ProviderSetBuilder trackerListenerBuilder = new ProviderSetBuilder(1, 1);
                trackerListenerBuilder.addCollection(parent.trackerListenerSet);
                trackerListenerBuilder.addItem(parent.trackerListener);
                ProviderSet trackerListeners = trackerListenerBuilder.build();
                ListenerSetHolder trackerListenerHolder = new ListenerSetHolder(trackerListeners);
                ClickHandlerProvider clickHandler = parent.clickHandler;
                // The dispatcher module takes the loaded and event emitters, click handler,
                // tracker module, shared state, tracker listeners and custom click sink; the
                // native ad factory receives it as its first argument.
                EventDispatcherModule dispatcherModule = new EventDispatcherModule(slotModule, infoModule, loadedEmitter, eventEmitter, clickHandler, trackerModule, sharedState, trackerListenerHolder, customClickSink);
                // The view, state and config providers all read the same NativeAdModule, built on
                // the NativeAdSource in listener, and feed the renderer.
                NativeAdapterViewProvider viewProvider = new NativeAdapterViewProvider(nativeModule);
                NativeAdapterStateProvider stateProvider = new NativeAdapterStateProvider(nativeModule);
                NativeAdapterConfigProvider configProvider = new NativeAdapterConfigProvider(nativeModule);
                // nativeRenderer takes the lifecycle and click emitters and the impression sink,
                // so those must be built first; rendererBinding then ties it to the native module.
                DependencyProvider nativeRenderer = CachedProviders.cached(new NativeRendererFactory(viewProvider, stateProvider, configProvider, lifecycleEmitter, clickEmitter, impressionSink, parent.adConfiguration, infoModule, app.appIdentity, parent.requestScope, 0));
                BoundFactory rendererBinding = new BoundFactory(nativeModule, nativeRenderer, 2);
                DependencyProvider requestInfoState = CachedProviders.cached(new UnaryFactory(infoModule, 14));
                AssetsModule primaryAssets = new AssetsModule();
                AssetsModule secondaryAssets = new AssetsModule();
                NativeAssetsFactory assetsFactory = new NativeAssetsFactory(mappingModule);
                DependencyProvider assetState = CachedProviders.cached(new UnaryFactory(assetsFactory, 13));
                NativeViewBinderFactory viewBinder = new NativeViewBinderFactory(app.settings, parent.requestScope, requestInfoState, mappingModule, primaryAssets, secondaryAssets, app.scheduler, assetState);
                // nativeAd starts without a target so the click, impression, ping, state and view
                // handlers can depend on it before the native ad factory exists, since that
                // factory in turn takes those handlers.
                DelegateProvider nativeAd = new DelegateProvider();
                DependencyProvider adClickHandler = CachedProviders.cached(new TripleFactory(adapterModule, nativeAd, mappingModule, 22));
                DependencyProvider adImpressionHandler = CachedProviders.cached(new TripleFactory(adapterModule, nativeAd, mappingModule, 21));
                DependencyProvider adPingHandler = CachedProviders.cached(new QuadFactory(adapterModule, nativeAd, mappingModule, app.eventPinger, 12));
                DependencyProvider adStateHandler = CachedProviders.cached(new BinaryFactory(nativeAd, mappingModule, 6));
                ContextProvider adContext = app.context;
                DependencyProvider adViewHandler = CachedProviders.cached(new QuadFactory(adContext, mappingModule, viewBinder, nativeAd, 11));
                ContextScopeFactory scopeFactory = new ContextScopeFactory(adContext, parent.requestScope);
                // The delegate is set only after every handler that takes nativeAd is built, and
                // before nativeAd.get() is called at the end.
                DelegateProvider.setDelegate(nativeAd,
                        CachedProviders.cached(new NativeAdFactory(dispatcherModule, app.scheduler, mappingModule, rendererBinding, viewBinder, requestInfoState, parent.imageLoader, adClickHandler, adImpressionHandler, adPingHandler, adStateHandler, adViewHandler, scopeFactory, app.adLogger, app.appIdentity, adContext,
                        assetState, tracker, app.renderingSettings, 1)));
                ((EventBundleReceiver)entry.callback)
                        .setEventBundle(new AdEventBundle((AdClickEmitter)clickEmitter.get(), (AdImpressionEmitter)impressionSink.get(), (AdLifecycleEmitter)lifecycleEmitter.get(), (AdLoadEmitter)loadSource.get(),
                        (AdEventEmitter)eventEmitter.get(), (AppEventEmitter)parent.appEventEmitter.get(), (AdMetadataEmitter)metadataEmitter.get(), (RewardEmitter)rewardEmitter.get(), (VideoEventEmitter)videoSink.get(),
                        (AdFailureEmitter)failureEmitter.get()));
                // The native ad is resolved last and cast to NativeAdResult, after the callback
                // already holds the bundle of ten emitters, each resolved with get().
                return (NativeAdResult)nativeAd.get();
            }
        }
    }
}
