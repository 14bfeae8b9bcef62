/*
 * Builds, once in its constructor, a graph of value providers for signal generation from a
 * SignalModule, a SignalDependency and two ComponentInputs. It exposes them through static
 * accessors plus getExecutor and getSignalConfig. Most providers are wrapped by
 * CachedProviders.of, one by OnceProviders.of, and a few are plain provider objects; one instance
 * is often handed to several factories, so those consumers share it. The order of construction
 * matters: each provider is assigned before any factory that reads it, and a field read too early
 * would still be null.
 */
package app.ads;

import com.google.android.gms.ads.internal.util.zzcg;
import com.google.android.gms.ads.nonagon.signalgeneration.zzab;
import com.google.android.gms.ads.nonagon.signalgeneration.zzd;

import java.util.concurrent.Executor;

// Wires the providers used for signal generation.
public final class SignalComponent extends BaseSignalComponent {
   /**
    * Assigned during field initialization, before the constructor body runs.
    */
   public final SignalComponent self = this;
   public final SignalModule module;
   public final ModuleContextProvider contextProvider;
   public final ConfigurationApplierProvider configurationProvider;
   public final LazyProvider baseSourceProvider;
   public final LazyProvider combinedSourceProvider;
   public final LazyProvider executorProvider;
   public final LazyProvider sharedSourceProvider;
   public final LazyProvider defaultValueProvider;
   public final LazyProvider defaultsProvider;
   public final LazyProvider lookupProvider;
   public final LazyProvider derivedLookupProvider;
   public final LazyProvider mappedProvider;
   public final LazyProvider moduleSourceProvider;
   public final LazyProvider assembledProvider;
   public final LazyProvider defaultListProvider;
   public final LazyProvider signalConfigProvider;
   public final LazyProvider aggregateProvider;
   public final LazyProvider internalProvider;
   public final LazyProvider executorMappedProvider;
   public final LazyProvider contextSourceProvider;
   /**
    * Plain provider, not wrapped; compositeProvider receives this same instance.
    */
   public final ContextDerivedProvider contextDerivedProvider;
   public final LazyProvider compositeProvider;
   public final LazyProvider assemblyProvider;
   /**
    * signalGenerationProvider and componentBoundProvider both receive this wrapper around the
    * component.
    */
   public final InstanceProvider componentInstance;
   public final LazyProvider moduleSwitchProvider;
   public final IndexedProvider primaryIndexedProvider;
   public final LazyProvider contextPairProvider;
   public final LazyProvider mixedSourceProvider;
   public final LazyProvider utilityProvider;
   public final LazyProvider contextFiveSourceProvider;
   public final LazyProvider moduleWrappedProvider;
   public final LazyProvider collectorProvider;
   public final LazyProvider signalGenerationProvider;
   public final LazyProvider signalDelegateProvider;
   public final LazyProvider defaultQueueProvider;
   public final LazyProvider utilProvider;
   public final LazyProvider moduleStoreProvider;
   /**
    * signalStore and storeClientProvider are unwrapped and both read moduleStoreProvider.
    */
   public final SignalStoreProvider signalStore;
   public final LazyProvider defaultValueMappedProvider;
   public final StoreClientProvider storeClientProvider;
   public final LazyProvider sharedQueueProvider;
   public final LazyProvider staticFactoryProvider;
   public final LazyProvider contextSignalProvider;
   public final LazyProvider defaultTimerProvider;
   public final LazyProvider contextQueryProvider;
   public final LazyProvider defaultWrappedProvider;
   public final ContextBoundProvider contextBoundProvider;
   public final LazyProvider defaultExtraProvider;
   public final IndexedProvider secondaryIndexedProvider;
   public final LazyProvider derivedProvider;
   public final ComponentBoundProvider componentBoundProvider;
   public final ContextConfigProvider contextConfigProvider;
   public final LazyProvider staticConfigProvider;
   public final ComponentSwitchProvider primarySwitchProvider;
   public final ComponentSwitchProvider secondarySwitchProvider;
   public final IndexedProvider tertiaryIndexedProvider;
   public final LazyProvider dependencyProvider;
   public final IndexedProvider quaternaryIndexedProvider;
   public final PairedProvider pairedProvider;
   public final LazyProvider sharedPrimaryProvider;
   public final LazyProvider sharedSecondaryProvider;
   public final LazyProvider contextWrappedProvider;
   public final LazyProvider staticSignalProvider;
   public final LazyProvider contextSourceWrappedProvider;

   /**
    * Only module, dependency and the two inputs come from outside; everything else is created here
    * or taken from shared factory constants.
    */
   public SignalComponent(SignalModule module, SignalDependency dependency, ComponentInput internalInput, ComponentInput defaultInput) {
      this.module = module;
      // Separate ModuleFactory providers over the same module are built with 3 here and with 2, 1
      // and 0 below, each cached on its own.
      LazyProvider moduleSource = CachedProviders.of(new ModuleFactory(module, 3));
      // This one is wrapped by OnceProviders instead of CachedProviders; the single onceSource
      // feeds commonSource, assembledProvider, mixedSourceProvider and contextFiveSourceProvider.
      LazyProvider onceSource = OnceProviders.of(new SingleSourceFactory(moduleSource, 2));
      // commonFactory is passed unwrapped into many factories, including both MappedSourceFactory
      // providers and all three ExecutorBoundFactory providers.
      SharedFactory commonFactory = SharedFactories.COMMON;
      // commonSource is a local and reaches the graph only through combinedSource below.
      LazyProvider commonSource = CachedProviders.of(new TwoSourceFactory(commonFactory, onceSource, 22));
      // contextProvider and configurationProvider are plain providers over module; many factories
      // below read one of them, so they are set first.
      this.contextProvider = new ModuleContextProvider(module);
      this.configurationProvider = new ConfigurationApplierProvider(module);
      // Unwrapped factory that reads contextProvider and configurationProvider from the two lines
      // above and feeds combinedSource, configuredSource and assembledProvider.
      ContextConfigurationFactory contextConfiguration = new ContextConfigurationFactory(this.contextProvider, this.configurationProvider);
      StaticSourceFactory staticSource = SharedFactories.STATIC_SOURCE;
      LazyProvider combinedSource = CachedProviders.of(new ThreeSourceFactory(commonSource, staticSource, contextConfiguration, 18));
      // Not cached; only combinedSourceProvider uses it.
      TwoSourceFactory configuredSource = new TwoSourceFactory(staticSource, contextConfiguration, 23);
      LazyProvider baseSource = CachedProviders.of(SharedFactories.BASE);
      // Must be assigned before combinedSourceProvider, which reads this.baseSourceProvider; a
      // later assignment would pass null.
      this.baseSourceProvider = CachedProviders.of(new WrappedSourceFactory(baseSource, 14));
      this.combinedSourceProvider = CachedProviders.of(new ThreeSourceFactory(combinedSource, configuredSource, this.baseSourceProvider, 17));
      this.executorProvider = CachedProviders.of(SharedFactories.EXECUTOR);
      this.sharedSourceProvider = CachedProviders.of(SharedFactories.SHARED);
      // Kind 5 reaches LazyProvider2's default branch, so this provider yields BaseValues.DEFAULT;
      // contextSignal, contextQuery, defaultWrapped, defaultValueMapped and pairedProvider all
      // build on it.
      this.defaultValueProvider = CachedProviders.of(new LazyProvider2(defaultInput, 5));
      ContextLookupFactory contextLookup = new ContextLookupFactory(this.contextProvider);
      this.defaultsProvider = CachedProviders.of(DefaultFactories.DEFAULTS);
      // Depends on defaultsProvider from the previous line; derivedLookupProvider,
      // derivedProvider, aggregateProvider and assemblyProvider read this provider.
      this.lookupProvider = CachedProviders.of(new PairedSourceFactory(contextLookup, this.defaultsProvider, 8));
      this.derivedLookupProvider = CachedProviders.of(new DerivedSourceFactory(this.lookupProvider, 1));
      this.mappedProvider = CachedProviders.of(new MappedSourceFactory(commonFactory, 26));
      ModuleExtrasProvider moduleExtras = new ModuleExtrasProvider(module);
      // moduleSourceProvider must precede moduleAssembled and moduleCombined, which both read it.
      this.moduleSourceProvider = CachedProviders.of(new ModuleFactory(module, 2));
      // Built from five sources and 7; besides moduleAssembled, it feeds utilityProvider,
      // signalGenerationProvider and signalDelegateProvider.
      this.assembledProvider = CachedProviders.of(new FiveSourceFactory(commonFactory, onceSource, contextConfiguration, staticSource, this.contextProvider, 7));
      LazyProvider moduleAssembled = CachedProviders.of(new PairedSourceFactory(this.moduleSourceProvider, this.assembledProvider, 19));
      // moduleCombined pairs moduleSourceProvider with combinedSourceProvider and is then bound to
      // commonFactory as boundCombined.
      LazyProvider moduleCombined = CachedProviders.of(new TwoSourceFactory(this.moduleSourceProvider, this.combinedSourceProvider, 0));
      // ExecutorBoundFactory with commonFactory is used three times: with 1 here, 2 for the
      // default list and 3 for the collector.
      LazyProvider boundCombined = CachedProviders.of(new ExecutorBoundFactory(moduleCombined, commonFactory, 1));
      this.defaultListProvider = CachedProviders.of(DefaultFactories.DEFAULT_LIST);
      LazyProvider boundList = CachedProviders.of(new ExecutorBoundFactory(this.defaultListProvider, commonFactory, 2));
      int initial = ProviderSet.INITIAL;
      // The two bound providers are added and built into providerSet, which reaches
      // aggregateProvider only through ProviderSetFactory.
      ProviderSetBuilder setBuilder = new ProviderSetBuilder(0, 2);
      setBuilder.add(boundCombined);
      setBuilder.add(boundList);
      ProviderSet providerSet = setBuilder.build();
      ProviderSetFactory providerSetFactory = new ProviderSetFactory(providerSet);
      // signalConfigProvider must exist before aggregateProvider, assemblyProvider,
      // mixedSourceProvider, contextConfigProvider and dependencyProvider, which all take it;
      // getSignalConfig resolves it.
      this.signalConfigProvider = CachedProviders.of(new FiveSourceFactory(this.contextProvider, this.configurationProvider, this.defaultsProvider, Ac3Util.CONFIG_PRIMARY, Ac3Util.CONFIG_SECONDARY, 16));
      // Takes ten sources and a trailing 2, among them the provider set, moduleAssembled and
      // signalConfigProvider; aggregatePair and assemblyProvider build on it.
      this.aggregateProvider = CachedProviders.of(new AggregateFactory(this.executorProvider, this.contextProvider, moduleExtras, commonFactory, this.lookupProvider, this.baseSourceProvider, moduleAssembled, this.configurationProvider, providerSetFactory, this.signalConfigProvider, 2));
      // With kind 0, LazyProvider2.get returns zzt.zzn().
      this.internalProvider = CachedProviders.of(new LazyProvider2(internalInput, 0));
      this.executorMappedProvider = CachedProviders.of(new MappedSourceFactory(commonFactory, 18));
      // contextPair is reused: contextSourceProvider and compositeProvider both take it.
      LazyProvider contextPair = CachedProviders.of(new PairedSourceFactory(this.contextProvider, this.configurationProvider, 26));
      LazyProvider contextMapped = CachedProviders.of(new MappedSourceFactory(this.contextProvider, 21));
      LazyProvider contextRemapped = CachedProviders.of(new MappedSourceFactory(this.contextProvider, 20));
      // aggregatePair pairs aggregateProvider with defaultsProvider for compositeProvider.
      LazyProvider aggregatePair = CachedProviders.of(new PairedSourceFactory(this.aggregateProvider, this.defaultsProvider, 25));
      // contextSourceProvider and contextDerivedProvider are set just before compositeProvider,
      // which takes both.
      this.contextSourceProvider = CachedProviders.of(new FiveSourceFactory(this.contextProvider, moduleExtras, contextPair, DefaultFactories.DEFAULT_SOURCE, commonFactory, 8));
      this.contextDerivedProvider = new ContextDerivedProvider(this.contextProvider);
      this.compositeProvider = CachedProviders.of(new CompositeFactory(contextPair, contextMapped, contextRemapped, this.contextProvider, this.configurationProvider, aggregatePair, this.contextSourceProvider, this.contextDerivedProvider, 0));
      // moduleSettings is uncached and used only by assemblyProvider.
      ModuleSettingsProvider moduleSettings = new ModuleSettingsProvider(module);
      LazyProvider assemblyInput = CachedProviders.of(Ac3Util.ASSEMBLY_INPUT);
      // The largest consumer: thirteen inputs and no trailing int, including contextLookup again
      // and the locally cached assemblyInput.
      this.assemblyProvider = CachedProviders.of(new SignalAssemblyFactory(this.contextProvider, this.configurationProvider, this.lookupProvider, this.derivedLookupProvider, this.mappedProvider, this.aggregateProvider, this.internalProvider, this.executorMappedProvider, this.compositeProvider, moduleSettings, this.signalConfigProvider, contextLookup, assemblyInput));
      // Passes this while the constructor is still running; anything that reads this component's
      // fields through componentInstance during construction would see null for the fields
      // assigned below.
      this.componentInstance = InstanceProvider.of(this);
      // moduleSwitchProvider feeds moduleWrappedProvider, the collector and
      // signalGenerationProvider, so it is set before them.
      this.moduleSwitchProvider = CachedProviders.of(new ModuleFactory(module, 1));
      // The four IndexedProviders, with 0 to 3, are built here and further down from the index
      // alone, with no other provider as input.
      this.primaryIndexedProvider = new IndexedProvider(0);
      // contextPairProvider must be set before contextFiveSourceProvider and the collector read
      // it.
      this.contextPairProvider = CachedProviders.of(new TwoSourceFactory(this.contextProvider, commonFactory, 6));
      this.mixedSourceProvider = CachedProviders.of(new MixedSourceFactory(this.contextProvider, commonFactory, onceSource, this.signalConfigProvider, 28));
      // Built through FactoryUtils.create instead of CachedProviders.of, from assembledProvider
      // and commonFactory.
      this.utilityProvider = factory.FactoryUtils.create(this.assembledProvider, commonFactory, 18);
      this.contextFiveSourceProvider = CachedProviders.of(new FiveSourceFactory(this.contextProvider, this.contextPairProvider, onceSource, this.utilityProvider, this.combinedSourceProvider, 9));
      // moduleWrappedProvider is read by the collector and by signalGenerationProvider.
      this.moduleWrappedProvider = CachedProviders.of(new WrappedSourceFactory(this.moduleSwitchProvider, 13));
      // Ten inputs and no trailing int; the result is not kept as a field but is bound with
      // commonFactory into collectorProvider.
      LazyProvider collector = CachedProviders.of(new CollectorFactory(this.contextProvider, this.executorProvider, this.moduleSwitchProvider, this.configurationProvider, this.contextPairProvider, this.mixedSourceProvider, this.utilityProvider, this.combinedSourceProvider, this.contextFiveSourceProvider, this.moduleWrappedProvider));
      this.collectorProvider = CachedProviders.of(new ExecutorBoundFactory(collector, commonFactory, 3));
      BoundFactory baseBound = new BoundFactory(this.baseSourceProvider);
      // Receives componentInstance, collectorProvider and baseBound, the BoundFactory over
      // baseSourceProvider built just above.
      this.signalGenerationProvider = CachedProviders.of(new zzab(this.componentInstance, this.contextProvider, this.moduleSwitchProvider, this.collectorProvider, commonFactory, this.baseSourceProvider, this.assembledProvider, this.mixedSourceProvider, this.configurationProvider, baseBound, this.moduleWrappedProvider));
      // signalDelegateProvider depends only on assembledProvider.
      this.signalDelegateProvider = CachedProviders.of(new zzd(this.assembledProvider));
      this.defaultQueueProvider = CachedProviders.of(DefaultFactories.DEFAULT_QUEUE);
      this.utilProvider = CachedProviders.of(new zzcg(this.contextProvider));
      this.moduleStoreProvider = CachedProviders.of(new ModuleFactory(module, 0));
      this.signalStore = new SignalStoreProvider(this.moduleStoreProvider);
      this.defaultValueMappedProvider = CachedProviders.of(new MappedSourceFactory(this.defaultValueProvider, 19));
      this.storeClientProvider = new StoreClientProvider(this.moduleStoreProvider);
      this.sharedQueueProvider = CachedProviders.of(SharedFactories.SHARED_QUEUE);
      this.staticFactoryProvider = CachedProviders.of(Ac3Util.STATIC_FACTORY);
      ContextSignalFactory contextSignal = new ContextSignalFactory(this.contextProvider);
      // contextSignal and contextQuery each pair a context-based factory with
      // defaultValueProvider, using 12 and 11.
      this.contextSignalProvider = CachedProviders.of(new TwoSourceFactory(contextSignal, this.defaultValueProvider, 12));
      this.defaultTimerProvider = CachedProviders.of(DefaultFactories.DEFAULT_TIMER);
      ContextQueryFactory contextQuery = new ContextQueryFactory(this.contextProvider);
      this.contextQueryProvider = CachedProviders.of(new TwoSourceFactory(contextQuery, this.defaultValueProvider, 11));
      this.defaultWrappedProvider = CachedProviders.of(new WrappedSourceFactory(this.defaultValueProvider, 3));
      this.contextBoundProvider = new ContextBoundProvider(this.contextProvider);
      this.defaultExtraProvider = CachedProviders.of(DefaultFactories.DEFAULT_EXTRA);
      this.secondaryIndexedProvider = new IndexedProvider(1);
      // Same factory as derivedLookupProvider over lookupProvider, with 0 instead of 1.
      this.derivedProvider = CachedProviders.of(new DerivedSourceFactory(this.lookupProvider, 0));
      this.componentBoundProvider = new ComponentBoundProvider(this.componentInstance);
      // Unwrapped; combines contextProvider with signalConfigProvider.
      this.contextConfigProvider = new ContextConfigProvider(this.contextProvider, this.signalConfigProvider);
      this.staticConfigProvider = CachedProviders.of(Ac3Util.STATIC_CONFIG);
      // Both switch providers take this directly rather than componentInstance.
      this.primarySwitchProvider = new ComponentSwitchProvider(this, 0);
      this.secondarySwitchProvider = new ComponentSwitchProvider(this, 1);
      this.tertiaryIndexedProvider = new IndexedProvider(2);
      // Four-argument MixedSourceFactory headed by the external dependency, unlike the
      // five-argument one used for mixedSourceProvider.
      this.dependencyProvider = CachedProviders.of(new MixedSourceFactory(dependency, this.contextProvider, this.configurationProvider, this.signalConfigProvider));
      this.quaternaryIndexedProvider = new IndexedProvider(3);
      // Unwrapped pair of baseSourceProvider and defaultValueProvider.
      this.pairedProvider = new PairedProvider(this.baseSourceProvider, this.defaultValueProvider);
      // No other provider in this constructor consumes the providers from here to the end; they
      // are reachable only as fields.
      this.sharedPrimaryProvider = CachedProviders.of(SharedFactories.PRIMARY);
      this.sharedSecondaryProvider = CachedProviders.of(SharedFactories.SECONDARY);
      this.contextWrappedProvider = CachedProviders.of(new SingleSourceFactory(this.contextProvider, 0));
      this.staticSignalProvider = CachedProviders.of(Ac3Util.STATIC_SIGNAL);
      this.contextSourceWrappedProvider = CachedProviders.of(new WrappedSourceFactory(this.contextProvider, 9));
   }

   /**
    * Each static accessor returns the field itself without resolving it, so every caller shares
    * the instance built in the constructor.
    */
   public static LazyProvider getMappedProvider(SignalComponent component) {
      return component.mappedProvider;
   }

   public static SignalStoreProvider getSignalStore(SignalComponent component) {
      return component.signalStore;
   }

   public static LazyProvider getMixedSourceProvider(SignalComponent component) {
      return component.mixedSourceProvider;
   }

   public static LazyProvider getDefaultListProvider(SignalComponent component) {
      return component.defaultListProvider;
   }

   public static ComponentSwitchProvider getSecondarySwitchProvider(SignalComponent component) {
      return component.secondarySwitchProvider;
   }

   public static ComponentSwitchProvider getPrimarySwitchProvider(SignalComponent component) {
      return component.primarySwitchProvider;
   }

   public static LazyProvider getContextFiveSourceProvider(SignalComponent component) {
      return component.contextFiveSourceProvider;
   }

   public static IndexedProvider getPrimaryIndexedProvider(SignalComponent component) {
      return component.primaryIndexedProvider;
   }

   public static LazyProvider getModuleStoreProvider(SignalComponent component) {
      return component.moduleStoreProvider;
   }

   public static LazyProvider getStaticConfigProvider(SignalComponent component) {
      return component.staticConfigProvider;
   }

   public static LazyProvider getDefaultValueProvider(SignalComponent component) {
      return component.defaultValueProvider;
   }

   public static ModuleContextProvider getContextProvider(SignalComponent component) {
      return component.contextProvider;
   }

   public static LazyProvider getSignalConfigProvider(SignalComponent component) {
      return component.signalConfigProvider;
   }

   public static IndexedProvider getSecondaryIndexedProvider(SignalComponent component) {
      return component.secondaryIndexedProvider;
   }

   public static LazyProvider getModuleSwitchProvider(SignalComponent component) {
      return component.moduleSwitchProvider;
   }

   public static ContextDerivedProvider getContextDerivedProvider(SignalComponent component) {
      return component.contextDerivedProvider;
   }

   public static LazyProvider getCompositeProvider(SignalComponent component) {
      return component.compositeProvider;
   }

   public static ContextConfigProvider getContextConfigProvider(SignalComponent component) {
      return component.contextConfigProvider;
   }

   public static LazyProvider getSharedQueueProvider(SignalComponent component) {
      return component.sharedQueueProvider;
   }

   public static LazyProvider getCombinedSourceProvider(SignalComponent component) {
      return component.combinedSourceProvider;
   }

   public static LazyProvider getDerivedProvider(SignalComponent component) {
      return component.derivedProvider;
   }

   public static LazyProvider getDefaultWrappedProvider(SignalComponent component) {
      return component.defaultWrappedProvider;
   }

   public static StoreClientProvider getStoreClientProvider(SignalComponent component) {
      return component.storeClientProvider;
   }

   public static LazyProvider getModuleWrappedProvider(SignalComponent component) {
      return component.moduleWrappedProvider;
   }

   public static LazyProvider getStaticFactoryProvider(SignalComponent component) {
      return component.staticFactoryProvider;
   }

   public static LazyProvider getAggregateProvider(SignalComponent component) {
      return component.aggregateProvider;
   }

   public static LazyProvider getDefaultTimerProvider(SignalComponent component) {
      return component.defaultTimerProvider;
   }

   public static InstanceProvider getComponentInstance(SignalComponent component) {
      return component.componentInstance;
   }

   public static LazyProvider getContextQueryProvider(SignalComponent component) {
      return component.contextQueryProvider;
   }

   public static LazyProvider getContextSignalProvider(SignalComponent component) {
      return component.contextSignalProvider;
   }

   public static LazyProvider getExecutorProvider(SignalComponent component) {
      return component.executorProvider;
   }

   public static LazyProvider getDefaultsProvider(SignalComponent component) {
      return component.defaultsProvider;
   }

   public static LazyProvider getExecutorMappedProvider(SignalComponent component) {
      return component.executorMappedProvider;
   }

   public static LazyProvider getDefaultQueueProvider(SignalComponent component) {
      return component.defaultQueueProvider;
   }

   public static LazyProvider getUtilityProvider(SignalComponent component) {
      return component.utilityProvider;
   }

   public static LazyProvider getAssembledProvider(SignalComponent component) {
      return component.assembledProvider;
   }

   public static LazyProvider getLookupProvider(SignalComponent component) {
      return component.lookupProvider;
   }

   public static LazyProvider getDefaultExtraProvider(SignalComponent component) {
      return component.defaultExtraProvider;
   }

   public static PairedProvider getPairedProvider(SignalComponent component) {
      return component.pairedProvider;
   }

   public static LazyProvider getBaseSourceProvider(SignalComponent component) {
      return component.baseSourceProvider;
   }

   public static LazyProvider getInternalProvider(SignalComponent component) {
      return component.internalProvider;
   }

   public static ComponentBoundProvider getComponentBoundProvider(SignalComponent component) {
      return component.componentBoundProvider;
   }

   public static LazyProvider getModuleSourceProvider(SignalComponent component) {
      return component.moduleSourceProvider;
   }

   public static ConfigurationApplierProvider getConfigurationProvider(SignalComponent component) {
      return component.configurationProvider;
   }

   @Override
   public final Executor getExecutor() {
      // Resolves executorProvider on each call and casts the result; a value that is not an
      // Executor throws ClassCastException.
      return (Executor)executorProvider.get();
   }

   @Override
   public final SignalConfig getSignalConfig() {
      // Resolves signalConfigProvider the same way and casts the result to SignalConfig.
      return (SignalConfig)signalConfigProvider.get();
   }
}
