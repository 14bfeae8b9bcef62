/*
 * Builds the final native ad result once the ad data and signal futures have completed. call()
 * blocks on both futures and wraps their values with the config, assets and JSON into views and
 * holders. It then builds a graph of providers from the owner (field b) and self (field c) parts
 * of the host's n00 component, and groups many of them into uw0 sets that feed the assembler,
 * binding and result providers. Before returning the hc0 from the result provider, it installs a
 * custom click handler and copies signal and event bindings into shared state objects under their
 * locks. When the ad data has a view, it also registers active-view tracking on it.
 */
package app.ads;

import android.view.View;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * call() reads each field once and blocks the thread that runs it until both futures complete.
 */
public final class AdResponseBuilder implements Callable {
    /**
     * Its field a holds the n00 component whose owner and self parts build the graph, and its
     * field e holds the event state that receives the event bindings.
     */
    public final en0 host;
    /**
     * Resolves to the kc0 ad data, which supplies the ad view, the click handler input and the ad
     * data source.
     */
    public final t9.a_2 configFuture;
    /**
     * Resolves to the ve0 signals whose qe0 state and pending result are updated near the end of
     * call().
     */
    public final t9.a_2 signalsFuture;
    /**
     * Combined with assets into the b00 read by every config view, details, options and state
     * wrapper below.
     */
    public final tv0 config;
    public final ov0 assets;
    /**
     * Wrapped with the resolved signals into the f40 response data behind the response view and
     * response reader.
     */
    public final JSONObject json;

    /**
     * Only stores references; neither future is read here, so both may still be pending.
     */
    public AdResponseBuilder(en0 host, k71 configFuture,t9.a_2 signalsFuture,
                             tv0 config, ov0 assets, JSONObject json) {
        this.host = host;
        this.configFuture = configFuture;
        this.signalsFuture = signalsFuture;
        this.config = config;
        this.assets = assets;
        this.json = json;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        en0 host = this.host;
        Future configFuture = this.configFuture;
        Future signalsFuture = this.signalsFuture;
        tv0 config = this.config;
        ov0 assets = this.assets;
        JSONObject json = this.json;
        // getClass() throws NullPointerException when host is null, before either future is
        // awaited.
        host.getClass();
        // get() blocks until the future completes; a failed future surfaces as ExecutionException
        // and an interrupt as InterruptedException, and nothing below runs in either case. The ad
        // data future is awaited before the signals future.
        kc0 adData = (kc0) configFuture.get();
        ve0 signals = (ve0) signalsFuture.get();
        b00 adConfig = new b00(config, assets, null);
        // This ad data source ends up in the rc0 source holder that the controller, assembler and
        // result providers share.
        oo0 adDataSource = new oo0(adData, 11);
        f40 responseData = new f40(json, 20, signals);

        // owner supplies most shared dependencies; self supplies the per-component providers and
        // most of the set members read below.
        n00 component = (n00) host.a;
        r00 owner = component.b;
        n00 self = component.c;

        nn1 ownerProvider = k2.b_2.o(owner.g0, 13);
        t40 configView = new t40(adConfig);
        wb0 responseView = new wb0(responseData);

        // responseHolder, built on the config and response views, is passed directly to the
        // controller and source providers, and its provider feeds the state chain and three state
        // set members.
        nn1 responseViewProvider = in1.b(new ac0(configView, responseView, 2));
        xb0 responseHolder = new xb0(responseViewProvider);
        nn1 responseHolderProvider = in1.b(new vb0(responseHolder, 0));

        k00 ownerState = owner.e;
        bx0 sharedDefaults = u90.e;
        // State chain: owner state and the response holder provider feed stateProvider, which is
        // layered with the owner context and, separately, with ownerProvider and stateHandler;
        // both layers merge into combinedStateProvider, which backs the first, fifth and sixteenth
        // sets and the assembler.
        nn1 stateProvider = in1.b(new su(ownerState, responseHolderProvider, sharedDefaults, 4));
        e00 ownerContext = owner.d;
        nn1 contextStateProvider = in1.b(new dv(ownerContext, stateProvider, 5));
        qf0 stateHandler = jw0.e;
        nn1 handledStateProvider = in1.b(new su(stateProvider, ownerProvider, stateHandler, 2));
        nn1 ownerHandle = owner.h;
        nn1 ownerJob = owner.j;
        nn1 combinedStateProvider = in1.b(new v20(ownerProvider, contextStateProvider, ownerHandle, handledStateProvider, ownerJob, 0));
        qf0 commonHandler = jw0.f;
        nn1 firstSetState = k2.b_2.q(combinedStateProvider, commonHandler, responseHolderProvider, 5);
        nn1 selfGateway = self.G;
        j10 ownerSettings = owner.f0;
        nn1 gatewayConfigProvider = in1.b(new su(selfGateway, configView, ownerSettings, 17));
        nn1 firstSetGateway = in1.b(new k50(gatewayConfigProvider, 1));
        int setMarker = on1.c;
        // In every uw0 here the first constructor count equals the number of b calls and the
        // second the number of a calls; for this set, 1 b call and 3 a calls give uw0(1, 3).
        uw0 firstSet = new uw0(1, 3);
        firstSet.a(self.p1);
        firstSet.a(self.q1);
        firstSet.a(firstSetState);
        firstSet.b(firstSetGateway);
        // k2.b_2.s turns the finished set's d() into a provider; this one later goes into
        // adAssembly.
        nn1 firstSetProvider = k2.b_2.s(firstSet.d(), 23);
        // sharedProvider is wrapped with owner.h for many sets below, each with its own trailing
        // int, and is also passed straight to adAssembly.
        nn1 sharedProvider = in1.b(v_2.S);
        nn1 secondSetShared = k2.b_2.r(sharedProvider, owner.h, 18);
        x40 configDetails = new x40(adConfig);
        w40 configOptions = new w40(adConfig);
        e00 ownerContext2 = owner.d;
        nn1 contextReferenceProvider = in1.b(new r80(ownerContext2, 24));
        nn1 defaultsProvider = in1.b(u90.h);
        c00 ownerPolicy = owner.P;
        nn1 ownerQueue = owner.Q;
        nn1 ownerFactory = owner.f;
        nn1 environmentProvider = in1.b(new i20(ownerContext2, ownerPolicy, contextReferenceProvider, defaultsProvider, commonHandler, ownerQueue, ownerFactory, 0));
        nn1 ownerCache = owner.C;
        nn1 ownerDispatcher = owner.D;
        nn1 selfEnvironment = self.e;
        nn1 configEnvironmentProvider = in1.b(new qb0(ownerCache, ownerDispatcher, configView, configOptions, environmentProvider, selfEnvironment, 10));
        pc0 firstSlot = new pc0();
        pc0 secondSlot = new pc0();
        nn1 ownerHandle2 = owner.h;
        nn1 ownerFactory2 = owner.f;
        nn1 selfAnchor = self.a1;
        nn1 ownerAgent = owner.A;
        nn1 selfHost = self.h1;
        nn1 selfEnvironment2 = self.e;
        x50 selfUpdater = self.u1;
        // coreProvider takes thirteen inputs, including two fresh pc0 slots and
        // configEnvironmentProvider; wrapped with commonHandler, it becomes a dv member of the
        // second, third, fifth, sixth, ninth and thirteenth sets, each with a different trailing
        // int.
        nn1 coreProvider = in1.b(new p20(ownerContext2, ownerHandle2, ownerFactory2, configDetails, configView, selfAnchor, configEnvironmentProvider, firstSlot, secondSlot, ownerAgent, selfHost, selfEnvironment2, selfUpdater));
        dv secondSetCore = new dv(coreProvider, commonHandler, 11);
        l00 ownerNotifier = owner.N;
        nn1 notifierProvider = in1.b(new dv(configView, ownerNotifier, 4));
        dv secondSetNotifier = new dv(notifierProvider, commonHandler, 26);
        uw0 secondSet = new uw0(4, 2);
        secondSet.b(self.r1);
        secondSet.a(self.s1);
        secondSet.a(self.t1);
        secondSet.b(secondSetShared);
        secondSet.b(secondSetCore);
        secondSet.b(secondSetNotifier);
        nn1 secondSetProvider = k2.b_2.s(secondSet.d(), 24);
        e00 ownerContext3 = owner.d;
        nn1 ownerExtras = owner.X;
        nn1 ownerEmitter = owner.E;
        nn1 ownerCache2 = owner.C;
        // detailsProvider and journalProvider are always paired through commonHandler, here for
        // the third, fifth, twelfth and fourteenth sets.
        nn1 detailsProvider = in1.b(new qb0(ownerContext3, ownerExtras, ownerEmitter, configDetails, configView, ownerCache2, 3));
        e00 ownerContext4 = owner.d;
        nn1 ownerExtras2 = owner.X;
        nn1 ownerCache3 = owner.C;
        nn1 ownerGate = owner.g;
        nn1 selfJournal = self.j;
        nn1 journalProvider = in1.b(new i20(ownerContext4, ownerExtras2, configDetails, configView, ownerCache3, ownerGate, selfJournal, 4));
        nn1 thirdSetDetails = k2.b_2.q(detailsProvider, commonHandler, journalProvider, 14);
        nn1 ownerHandle3 = owner.h;
        nn1 thirdSetShared = in1.b(new dv(sharedProvider, ownerHandle3, 17));
        a60 selfDelegate = self.d;
        nn1 ownerRegistry = owner.R;
        nn1 registryProvider = in1.b(new dv(ownerRegistry, selfDelegate, 16));
        nn1 thirdSetRegistry = in1.b(new dv(registryProvider, commonHandler, 24));
        dv thirdSetCore = new dv(coreProvider, commonHandler, 10);
        uw0 thirdSet = new uw0(5, 3);
        thirdSet.b(self.v1);
        thirdSet.b(self.w1);
        thirdSet.a(self.x1);
        thirdSet.a(self.y1);
        thirdSet.b(thirdSetDetails);
        thirdSet.b(thirdSetShared);
        thirdSet.a(thirdSetRegistry);
        thirdSet.b(thirdSetCore);
        nn1 thirdSetProvider = k2.b_2.s(thirdSet.d(), 21);
        nn1 fifthSetState = k2.b_2.q(combinedStateProvider, commonHandler, responseHolderProvider, 3);
        nn1 fifthSetDetails = k2.b_2.q(detailsProvider, commonHandler, journalProvider, 15);
        nn1 fifthSetShared = k2.b_2.r(sharedProvider, owner.h, 20);
        nn1 ownerHandle4 = owner.h;
        nn1 fourthSetShared = in1.b(new dv(sharedProvider, ownerHandle4, 23));
        nn1 fallbackProvider = in1.b(u90.f);
        ac0 fourthSetFallback = new ac0(fallbackProvider, commonHandler, 3);
        // The fourth set is not made into a provider of its own; its factory, paired with
        // configView, becomes the view member of the fifth set.
        uw0 fourthSet = new uw0(2, 1);
        fourthSet.a(self.D1);
        fourthSet.b(fourthSetShared);
        fourthSet.b(fourthSetFallback);
        on1 fourthSetFactory = fourthSet.d();
        nn1 fourthSetViewProvider = in1.b(new dv(fourthSetFactory, configView, 27));
        dv fifthSetView = new dv(fourthSetViewProvider, commonHandler, 6);
        dv fifthSetCore = new dv(coreProvider, commonHandler, 13);
        // sourceHolder wraps the ad data source and is shared by the source-response provider, the
        // assembler, the source reader, the controller and the result-side providers.
        rc0 sourceHolder = new rc0(adDataSource);
        nn1 ownerHandle5 = owner.h;
        nn1 sourceResponseProvider = in1.b(new dh_2(sourceHolder, responseHolder, ownerHandle5, commonHandler, 10));
        vb0 fifthSetSource = new vb0(sourceResponseProvider, 1);
        uw0 fifthSet = new uw0(7, 3);
        fifthSet.b(self.z1);
        fifthSet.b(self.A1);
        fifthSet.a(self.B1);
        fifthSet.a(self.C1);
        fifthSet.a(fifthSetState);
        fifthSet.b(fifthSetDetails);
        fifthSet.b(fifthSetShared);
        fifthSet.b(fifthSetView);
        fifthSet.b(fifthSetCore);
        fifthSet.b(fifthSetSource);
        nn1 fifthSetProvider = k2.b_2.s(fifthSet.d(), 22);
        dv sixthSetCore = new dv(coreProvider, commonHandler, 15);
        uw0 sixthSet = new uw0(1, 1);
        sixthSet.a(self.E1);
        sixthSet.b(sixthSetCore);

        // The sixth and eighth sets become providers through k2.b_2.A rather than s; the sixth
        // feeds adAssembly, the eighth the assembler and the event bindings.
        nn1 sixthSetProvider = k2.b_2.A(sixthSet.d(), 5);
        nn1 ownerDispatcher2 = owner.D;
        nn1 dispatcherProvider = in1.b(new dv(configView, ownerDispatcher2, 28));
        dv seventhSetDispatcher = new dv(dispatcherProvider, commonHandler, 9);
        uw0 seventhSet = new uw0(1, 1);
        seventhSet.a(self.F1);
        seventhSet.b(seventhSetDispatcher);
        on1 seventhSetFactory = seventhSet.d();
        in1.b(new r80(seventhSetFactory, 7));
        nn1 eighthSetShared = k2.b_2.r(sharedProvider, owner.h, 25);
        uw0 eighthSet = new uw0(1, 1);
        eighthSet.a(self.G1);
        eighthSet.b(eighthSetShared);
        nn1 eighthSetProvider = k2.b_2.A(eighthSet.d(), 6);
        nn1 ninthSetGateway = in1.b(new k50(gatewayConfigProvider, 2));
        dv ninthSetCore = new dv(coreProvider, commonHandler, 14);
        uw0 ninthSet = new uw0(6, 4);
        ninthSet.b(self.H1);
        ninthSet.a(self.I1);
        ninthSet.b(self.J1);
        ninthSet.b(self.K1);
        ninthSet.a(self.L1);
        ninthSet.a(self.M1);
        ninthSet.a(self.N1);
        ninthSet.b(self.O1);
        ninthSet.b(ninthSetGateway);
        ninthSet.b(ninthSetCore);
        nn1 ninthSetProvider = k2.b_2.s(ninthSet.d(), 25);
        // The tenth set takes the whole second-set provider, wrapped by k2.b_2.o and k50, as one
        // of its members.
        nn1 secondSetWrapper = k2.b_2.o(secondSetProvider, 17);
        k50 tenthSetWrapper = new k50(secondSetWrapper, 0);
        nn1 tenthSetShared = k2.b_2.r(sharedProvider, owner.h, 22);
        uw0 tenthSet = new uw0(2, 1);
        tenthSet.a(self.Q1);
        tenthSet.b(tenthSetWrapper);
        tenthSet.b(tenthSetShared);
        nn1 tenthSetProvider = k2.b_2.s(tenthSet.d(), 28);
        uw0 eleventhSet = new uw0(0, 1);
        eleventhSet.a(self.R1);
        on1 eleventhSetFactory = eleventhSet.d();
        in1.b(new ua0(eleventhSetFactory));
        nn1 twelfthSetDetails = in1.b(new su(detailsProvider, commonHandler, journalProvider, 13));
        uw0 twelfthSet = new uw0(1, 0);
        twelfthSet.b(twelfthSetDetails);
        on1 twelfthSetFactory = twelfthSet.d();
        in1.b(new r80(twelfthSetFactory, 0));

        nn1 thirteenthSetShared = k2.b_2.r(sharedProvider, owner.h, 19);
        dv thirteenthSetCore = new dv(coreProvider, commonHandler, 12);
        uw0 thirteenthSet = new uw0(2, 1);
        thirteenthSet.a(self.S1);
        thirteenthSet.b(thirteenthSetShared);
        thirteenthSet.b(thirteenthSetCore);
        on1 thirteenthSetFactory = thirteenthSet.d();
        p60 thirteenthSetHolder = new p60(thirteenthSetFactory);
        nn1 fourteenthSetDetails = k2.b_2.q(detailsProvider, commonHandler, journalProvider, 12);
        uw0 fourteenthSet = new uw0(1, 0);
        fourteenthSet.b(fourteenthSetDetails);
        on1 fourteenthSetFactory = fourteenthSet.d();
        nn1 ownerFactory3 = owner.f;
        in1.b(new dh_2(thirteenthSetHolder, fourteenthSetFactory, commonHandler, ownerFactory3, 6));

        u40 configState = new u40(adConfig);

        nn1 selfTracker = self.T;
        nn1 selfFormat = self.f;
        // d60 joins the config view, config state and options with the self tracker and format; it
        // and the fifteenth set's j70 holder go into adAssembly.
        d60 trackerBinding = new d60(configView, configState, selfTracker, configOptions, selfFormat);
        uw0 fifteenthSet = new uw0(1, 1);
        fifteenthSet.a(self.U1);
        fifteenthSet.b(self.V1);
        on1 fifteenthSetFactory = fifteenthSet.d();
        j70 fifteenthSetHolder = new j70(fifteenthSetFactory);
        i90 selfTemplate = self.T1;
        // adAssembly is not wrapped by in1.b; it is passed directly to the tb0 that fills
        // resultProvider.
        i50 adAssembly = new i50(configDetails, configView, firstSetProvider, ninthSetProvider, selfTemplate, trackerBinding, sharedProvider, fifteenthSetHolder, sixthSetProvider);

        zb0 responseReader = new zb0(responseData);
        nn1 ownerJob2 = owner.j;
        nn1 readerProvider = in1.b(new ac0(responseReader, ownerJob2, 4));
        nn1 sixteenthSetState = k2.b_2.q(combinedStateProvider, commonHandler, responseHolderProvider, 6);
        uw0 sixteenthSet = new uw0(0, 2);
        sixteenthSet.a(self.W1);
        sixteenthSet.a(sixteenthSetState);
        on1 sixteenthSetFactory = sixteenthSet.d();
        nn1 selfGateway2 = self.G;
        nn1 gatewaySetProvider = in1.b(new su(selfGateway2, sixteenthSetFactory, configView, 18));

        nn1 selfGateway3 = self.G;
        ob0 selfOptions = self.o0;
        nn1 ownerAgent2 = owner.A;
        k00 ownerState2 = owner.e;
        a60 selfDelegate2 = self.d;

        nn1 ownerJob3 = owner.j;
        nn1 ownerDispatcher3 = owner.D;
        nn1 selfEnvironment3 = self.e;
        nn1 ownerFlags = owner.F;
        // The assembler takes the response view and reader, the source holder, the third, fifth
        // and eighth set providers, the combined state and the gateway set; through
        // assemblerHolder it feeds both the input binding and the result provider.
        nn1 assemblerProvider = in1.b(new tb0(selfGateway3, selfOptions, responseView, responseReader, sourceHolder, ownerAgent2, fifthSetProvider, thirdSetProvider, eighthSetProvider, configView, ownerState2, selfDelegate2, combinedStateProvider, readerProvider, ownerJob3, gatewaySetProvider, ownerDispatcher3, selfEnvironment3,
                ownerFlags, 0));
        yb0 assemblerHolder = new yb0(assemblerProvider);
        nn1 stateDefaultsProvider = in1.b(new ac0(ownerState2, sharedDefaults, 1));
        nn1 ownerHandle6 = owner.h;

        nn1 selfGateway4 = self.G;
        nn1 ownerJob4 = owner.j;

        // stateGatewayProvider is shared by the input binding and the active-view provider.
        nn1 stateGatewayProvider = in1.b(new dh_2(stateDefaultsProvider, ownerHandle6, selfGateway4, ownerJob4, 8));
        nn1 selfInput = self.i1;
        dh_2 inputBinding = new dh_2(selfInput, responseReader, stateGatewayProvider, assemblerHolder, 9);

        nn1 selfInput2 = self.i1;
        ac0 inputReader = new ac0(selfInput2, responseReader, 5);
        cc0 sourceReader = new cc0(sourceHolder);
        nn1 sourceReaderProvider = in1.b(new r80(sourceReader, 13));
        c00 ownerPolicy2 = owner.P;
        a60 selfDelegate3 = self.d;
        nn1 ownerHandle7 = owner.h;
        // responseController goes both to controllerProvider and, directly, into the tb0 that
        // fills resultProvider.
        vc0 responseController = new vc0(ownerPolicy2, selfDelegate3, responseHolder, sourceHolder, inputBinding, inputReader, ownerHandle7, sourceReaderProvider);
        // resultProvider is created empty and passed to several providers before hn1.a gives it
        // its actual provider further down; zzb() on it at the end runs only after that
        // assignment.
        hn1 resultProvider = new hn1();

        nn1 resultStateProvider = in1.b(new su(configState, resultProvider, sourceHolder, 22));
        nn1 resultStateProvider2 = in1.b(new su(configState, resultProvider, sourceHolder, 21));
        nn1 ownerEmitter2 = owner.E;
        nn1 resultEmitterProvider = in1.b(new dh_2(configState, resultProvider, sourceHolder, ownerEmitter2, 12));
        nn1 resultSourceProvider = in1.b(new ac0(resultProvider, sourceHolder, 6));
        e00 ownerContext5 = owner.d;
        nn1 controllerProvider = in1.b(new dh_2(ownerContext5, sourceHolder, responseController, resultProvider, 11));
        a60 selfDelegate4 = self.d;
        qc0 contextDelegate = new qc0(ownerContext5, selfDelegate4);
        nn1 ownerHandle8 = owner.h;
        ob0 selfOptions2 = self.o0;
        nn1 ownerAgent3 = owner.A;
        nn1 ownerMonitor = owner.m0;
        // Assigning resultProvider here completes the graph: the state, emitter, source and
        // controller providers built above with resultProvider are themselves inputs to the tb0
        // given to it.
        hn1.a(resultProvider, in1.b(new tb0(adAssembly, ownerHandle8, sourceHolder, assemblerHolder, responseController, responseHolder, selfOptions2, resultStateProvider, resultStateProvider2, resultEmitterProvider, resultSourceProvider,
                controllerProvider, contextDelegate, ownerAgent3, ownerState2, ownerContext5, sourceReaderProvider, fallbackProvider, ownerMonitor, 1)));
        nn1 selfExtension = self.X1;
        nn1 selfPayload = self.P1;
        qn1 signalBindingsProvider = in1.b(new i20(thirdSetProvider, secondSetProvider, selfExtension, tenthSetProvider, selfPayload, configView, configOptions, 1));
        nn1 selfGateway5 = self.G;
        nn1 gatewayViewProvider = in1.b(new ac0(selfGateway5, configView, 0));
        nn1 ownerHandle9 = owner.h;
        qn1 activeViewProvider = in1.b(new su(ownerHandle9, stateGatewayProvider, gatewayViewProvider, 20));
        nn1 selfExtension2 = self.X1;
        nn1 selfPayload2 = self.P1;
        qn1 eventBindingsProvider = in1.b(new qb0(thirdSetProvider, secondSetProvider, selfExtension2, tenthSetProvider, selfPayload2, eighthSetProvider, 2));
        // The click target comes from self.a.b; the fe1.K calls are made on it, the ad data and
        // the response signals before they go into the rn handler.
        oc0 clickTarget = (oc0) self.a.b;
        fe1.K(clickTarget);
        fe1.K(adData);
        ve0 responseSignals = (ve0) responseData.c;
        fe1.K(responseSignals);
        en1 lazyController = in1.a(controllerProvider);
        rn customClickHandler = new rn(clickTarget, adData, responseSignals, lazyController);
        // The handler is registered for "/nativeAdCustomClick" on the response signals only when
        // the rn field b is non-null.
        if ((yj_2) customClickHandler.b != null) {
            ((ve0) customClickHandler.c).c("/nativeAdCustomClick", customClickHandler);
        }
        // zzb() resolves the signal bindings from the third, second and tenth sets plus the self
        // extension and payload.
        se0 signalBindings = (se0) signalBindingsProvider.zzb();
        d70 signalTarget = signalBindings.b;
        qe0 signalsState = signals.a;
        Objects.requireNonNull(signalTarget);
        re0 signalCallback = new re0(signalTarget, 0);
        e60 bindingFirst = signalBindings.a;
        m70 bindingSecond = signalBindings.c;
        v70 bindingThird = signalBindings.d;
        t80 bindingFourth = signalBindings.e;
        // All five fields are written while holding signalsState's monitor, so code that reads
        // them under the same monitor sees either all old or all new values.
        synchronized (signalsState) {
            signalsState.a = bindingFirst;
            signalsState.b = bindingSecond;
            signalsState.c = bindingThird;
            signalsState.d = bindingFourth;
            signalsState.e = signalCallback;
        }
        ov0 bindingAssets = signalBindings.f;
        qv0 bindingConfig = signalBindings.g;
        // A pending result on signals.n gets an lb0 built from the binding's assets and config,
        // passed to jw0.v2 together with signals.f; without a pending result nothing is attached.
        synchronized (signals) {
            a71 pendingResult = signals.n;
            if (pendingResult != null) {
                jw0.v2(pendingResult, new lb0(bindingAssets, bindingConfig, 22), signals.f);
            }
        }
        // zzb() resolves the active-view object from owner.h, the state gateway and the gateway
        // view providers.
        ge0 activeView = (ge0) activeViewProvider.zzb();
        az adView = adData.m();
        activeView.getClass();
        // Tracking is set up only when the ad data reports a view; with no view, none of these
        // listeners or handlers are added.
        if (adView != null) {
            View view = adView.e();
            da0 viewListeners = activeView.c;
            viewListeners.F0(view);
            ee0 viewListener = new ee0(adView, 0);
            Executor executor = activeView.a;
            // All three listeners are registered with the active view's executor; viewNotifier
            // gets its ad view reference only after it has been registered.
            viewListeners.D0(viewListener, executor);
            viewListeners.D0(new ee0(adView, 1), executor);
            w20 viewNotifier = activeView.b;
            viewListeners.D0(viewNotifier, executor);
            viewNotifier.a = adView;
            // The track and untrack handlers share the active view and differ only by the fe0 int,
            // 0 or 1.
            adView.g0("/trackActiveViewUnit", new fe0(activeView, 0));
            adView.g0("/untrackActiveViewUnit", new fe0(activeView, 1));
        }
        // The event bindings additionally include the eighth set, and their sixth field f is
        // stored on the host's event state.
        ze0 eventBindings = (ze0) eventBindingsProvider.zzb();
        af0 hostEvents = host.e;
        d70 eventTarget = eventBindings.b;
        ye0 eventState = hostEvents.a;
        Objects.requireNonNull(eventTarget);
        re0 eventCallback = new re0(eventTarget, 1);
        ga0 eventExtra = eventBindings.f;
        e60 eventFirst = eventBindings.a;
        m70 eventSecond = eventBindings.c;
        v70 eventThird = eventBindings.d;
        t80 eventFourth = eventBindings.e;
        // Java monitors are reentrant, so the inner block on the same eventState proceeds at once;
        // all six fields are set while the lock is held.
        synchronized (eventState) {
            synchronized (eventState) {
                eventState.a = eventFirst;
                eventState.b = eventSecond;
                eventState.c = eventThird;
                eventState.d = eventFourth;
                eventState.e = eventCallback;
            }
            eventState.f = eventExtra;
        }
        // Reading resultProvider here is what builds the hc0 result returned to the caller.
        return (hc0) resultProvider.zzb();
    }
}
