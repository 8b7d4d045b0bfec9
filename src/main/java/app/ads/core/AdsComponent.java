/*
 * Assembles one ad-request scope as a graph of ValueProvider fields that the constructor builds in
 * a single pass from an AppComponent, a ClockModule, a RequestModule and an AdConfig. Each binding
 * receives providers assigned earlier in the pass, and most results are kept behind
 * CachingProvider. Listener sets built with SetProvider each feed an emitter such as the session,
 * event, network, plugin, token or metrics emitter. The override methods then read this graph: the
 * two params factories bundle the same nine values, createAdLoader adds fresh clock-derived
 * details, and the getters return single emitters or mediator objects.
 */
package app.ads.core;

import android.content.Context;
import android.view.View;

import java.util.Set;

import org.json.JSONObject;

import factory.PluginEvents;
import loading.SignalModule;
import persistence.StorageModule;
import plugins.PluginStoreListener;
import requests.RequestModule;
import storage.StorageAccess;
import support.ComponentToken;

/**
 * The class is final. Apart from the four final fields, its fields are public and can be
 * reassigned, but a binding built in the constructor keeps the provider object it was given, so
 * replacing a field afterwards only changes what later reads of that field see.
 */
public final class AdsComponent extends BaseAdsComponent {
  /**
   * Supplies the application-wide providers (context, app.shared configs, listener collections,
   * trackingInfo, controller), which are read both in the constructor and in the override methods.
   */
  public final AppComponent appContext;
  /**
   * Kept so createAdLoader can derive request, session and debug details on each call; the
   * constructor also takes adRequestSource, pathSource and pathHolder from it.
   */
  public final ClockModule clock;
  /**
   * Kept so createAdLoader can read its adContainer and build a CacheQueue; many queue adapters in
   * the constructor also take it directly.
   */
  public final RequestModule requestQueue;
  /**
   * Only its version is read, and only by createAdLoader.
   */
  public final AdConfig config;
  /**
   * Root request input, passed to most request-scoped bindings, including jsonSource,
   * contextSource, bidderSource, trackerSource, slotHolder, metricsHolder and consentSource.
   */
  public ValueProvider<AdRequestInfo> adRequestSource;
  /**
   * Raw type because it is assigned from the untyped binding variable; adUnitIds and parserSource
   * are its consumers.
   */
  public ValueProvider signalsSource;
  public ValueProvider<ListenerPair<ViewStateListener>> adUnitIds;
  public ValueProvider<AdSizeSet> adSizes;
  public ValueProvider<JSONObject> jsonSource;
  public ValueProvider<JsonConfig> jsonHolder;
  public ValueProvider<SessionInfo> sessionSource;
  public ValueProvider<SessionState> sessionHolder;
  public ValueProvider<EventConfig> eventSource;
  public ValueProvider<Set<ListenerPair<ViewStateListener>>> eventSet;
  /**
   * A union rather than a narrowing: SetProvider merges the app's two view-state listener
   * collections, the single adUnitIds listener and the eventSet collection.
   */
  public ValueProvider<Set<ListenerPair<ViewStateListener>>> eventSetFiltered;
  public ValueProvider<ViewStateEmitter> viewStateSource;
  public ValueProvider<NetworkState> networkSource;
  public ValueProvider<ListenerPair<AdEventListener>> networkHolder;
  public ValueProvider<PathInfo> pathSource;
  public ValueProvider<PathState> pathHolder;
  public ValueProvider<ContextInfo> contextSource;
  public ValueProvider<View> viewSource;
  public ValueProvider<Bidder> bidderSource;
  public ValueProvider<ListenerPair<AdEventListener>> bidderHolder;
  public ValueProvider<Tracker> trackerSource;
  public ValueProvider<TrackerState> trackerHolder;
  public ValueProvider<ListenerPair<SessionListener>> loaderSource;
  public ValueProvider<ListenerPair<SessionListener>> loaderFilter;
  public ValueProvider<ListenerPair<SlotListener>> slotSource;
  public ValueProvider<Set<ListenerPair<SlotListener>>> slotSet;
  public ValueProvider<SlotEmitter> slotHolder;
  public ValueProvider<ListenerPair<SessionListener>> renderSource;
  public ValueProvider<ListenerPair<SessionListener>> renderTarget;
  public ValueProvider<Set<ListenerPair<SessionListener>>> listenerSource;
  public ValueProvider<Set<ListenerPair<SessionListener>>> listenerSet;
  public ValueProvider<SessionEmitter> listenerHolder;
  public ValueProvider<Dispatcher> dispatcherSource;
  public ValueProvider<Set<ListenerPair<AdEventListener>>> dispatcherSet;
  public ValueProvider<CacheSource> cacheSource;
  public ValueProvider<View> cacheView;
  public ValueProvider<com.google.android.gms.internal.ads.f0_2> cacheHolder;
  public ValueProvider<ListenerPair<AdEventListener>> cacheTarget;
  public ValueProvider<Set<ListenerPair<AdEventListener>>> cacheSet;
  public ValueProvider<AdEventEmitter> cacheStore;
  public ValueProvider<ListenerPair<NetworkListener>> timerSource;
  public ValueProvider<ListenerPair<NetworkListener>> timerFilter;
  public ValueProvider<ListenerPair<NetworkListener>> timerHolder;
  public ValueProvider<Set<ListenerPair<NetworkListener>>> timerSet;
  public ValueProvider<NetworkEmitter> metricsSource;
  public ValueProvider<MetricsCollector> metricsHolder;
  public ValueProvider<ListenerPair<MetricsListener>> metricsTarget;
  public ValueProvider<Set<ListenerPair<MetricsListener>>> metricsSet;
  public ValueProvider<MetricsEmitter> metricsStore;
  public ValueProvider<ListenerPair<PluginListener>> parserSource;
  public ValueProvider<ListenerPair<PluginListener>> parserTarget;
  public ValueProvider<AdContainer> executorSource;
  public ValueProvider<com.google.android.gms.internal.ads.d0_2> executorHolder;
  public ValueProvider<ListenerPair<PluginListener>> executorTarget;
  public ValueProvider<ListenerPair<PluginListener>> executorFilter;
  public ValueProvider<Set<ListenerPair<PluginListener>>> executorSet;
  public ValueProvider<PluginEmitter> pluginSource;
  public ValueProvider<PluginHolder> pluginHolder;
  public ValueProvider<ListenerPair<PluginStoreListener>> pluginTarget;
  public ValueProvider<ListenerPair<PluginStoreListener>> pluginFilter;
  public ValueProvider<ListenerPair<PluginStoreListener>> pluginHolderTarget;
  public ValueProvider<Set<ListenerPair<PluginStoreListener>>> pluginSet;
  public ValueProvider<PluginStore> pluginStore;
  public ValueProvider<Set<ListenerPair<PluginEvents.Listener>>> pluginList;
  public ValueProvider<PluginFactory> pluginFactory;
  public ValueProvider<ListenerPair<TokenListener>> tokenSource;
  public ValueProvider<Set<ListenerPair<TokenListener>>> tokenTarget;
  public ValueProvider<Set<ListenerPair<TokenListener>>> tokenSet;
  public ValueProvider<TokenStore> tokenStore;
  public ValueProvider<ListenerPair<SecondaryEventListener>> eventHolder;
  public ValueProvider<ListenerPair<SecondaryEventListener>> eventTarget;
  public ValueProvider<Set<ListenerPair<SecondaryEventListener>>> eventTargetSet;
  public ValueProvider<Set<ListenerPair<SecondaryEventListener>>> eventSetAll;
  /**
   * Stored as returned, without the CachingProvider wrap; policyStore is its only consumer.
   */
  public ValueProvider<SecondaryEventEmitter> eventSource2;
  public ValueProvider<ListenerPair<PolicyListener>> policySource;
  public ValueProvider<Set<ListenerPair<PolicyListener>>> policySet;
  public ValueProvider<PolicyStore> policyStore;
  public ValueProvider<Set<ListenerPair<ConsentListener>>> scheduleSet;
  public ValueProvider<Set<ListenerPair<ConsentListener>>> scheduleSetAll;
  public ValueProvider<ConsentEmitter> consentSource;
  public ValueProvider<StorageHolder> storageHolder;
  public ValueProvider<StorageAccess> storageSource;
  public ValueProvider<ListenerPair<LogListener>> logTarget;
  public ValueProvider<Set<ListenerPair<LogListener>>> logSet;
  public ValueProvider<LogEmitter> logHolder;
  public ValueProvider<Mediator> mediatorSource;
  public ValueProvider<MediatorHolder> mediatorHolder;
  public ValueProvider<Set<ListenerPair<MediatorEventListener>>> mediatorTarget;
  public ValueProvider<Set<ListenerPair<MediatorEventListener>>> mediatorSet;
  public ValueProvider<MediatorEventEmitter> mediatorStore;
  /**
   * Combines pluginStore with mediatorStore and is what getMediatorStore returns.
   */
  public ValueProvider<MediatorStore> mediatorStoreAll;

  /**
   * Builds the graph in dependency order. Every binding call reads fields assigned above it, so
   * moving an assignment below its first use passes null into that binding, because Java fields
   * stay null until set.
   */
  public AdsComponent(
      AppComponent app,
      ClockModule clockModule,
      RequestModule requestQueue,
      AdConfig config,
      ComponentToken type) {
    super();
    this.appContext = app;
    // A local module shared by the adUnitIds, parserSource and pluginTarget bindings and not kept
    // in a field.
    SignalModule signalModule = new SignalModule(1);
    this.clock = clockModule;
    this.requestQueue = requestQueue;
    this.config = config;
    // storageModule is used only by StorageAccessProvider and storageOptions only by the
    // storageHolder binding, both near the end of the constructor.
    StorageModule storageModule = new StorageModule(6);
    StorageOptions storageOptions = new StorageOptions(4);
    // The double cast through a raw ValueProvider is unchecked. The provider comes from the clock
    // module and is stored as returned, without the CachingProvider wrap.
    this.adRequestSource =
        (ValueProvider<AdRequestInfo>) (ValueProvider) ClockValueProvider.forAdRequest(clockModule);
    // binding is a raw ValueProvider reused for every step. Each result is copied into its typed
    // field before the variable is overwritten, so the raw assignments compile without per-step
    // casts.
    ValueProvider binding =
        CoreBindings.signals(
            app.context,
            adRequestSource,
            app.shared.signalsConfig);
    Object sentinel = CachingProvider.EMPTY;
    // Bindings that do not cache on their own are wrapped so each value is built once.
    this.signalsSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // adUnitIds is a single ListenerPair, which is why eventSetFiltered adds it with addProvider
    // rather than addCollectionProvider.
    binding = SignalBindings.adUnitListeners(signalModule, signalsSource);
    this.adUnitIds = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    binding =
        EmitterBindings.adSizes(app.shared.adSizeConfig);
    this.adSizes = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    binding = EmitterBindings.json(adRequestSource);
    this.jsonSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // Depends on jsonSource, so jsonSource must already be assigned. RequestDefaults.INSTANCE is
    // passed as a fixed extra argument.
    binding =
        DispatchBindings.parsedJson(
            adRequestSource,
            app.shared.requestConfig,
            jsonSource,
            RequestDefaults.INSTANCE);
    this.jsonHolder = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    binding = SessionBindings.sessionInfo(app.applicationContext, jsonHolder);
    this.sessionSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // Needs both jsonHolder and adSizes, so both must be assigned before this point.
    binding =
        CoreBindings.sessionState(
            jsonHolder,
            adSizes,
            (ValueProvider) SessionDefaults.INSTANCE);
    this.sessionHolder = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // eventSource is the common input of eventSet, listenerSource and scheduleSet. Each of those
    // also takes ExecutorBindings.DEFAULT and jsonSource, and MediatorFactory receives eventSource
    // directly.
    binding =
        EventConfigFactory.create(
            adSizes,
            sessionSource,
            app.shared.backgroundExecutor,
            sessionHolder,
            app.shared.eventConfig);
    this.eventSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    binding =
        CoreBindings.eventSet(
            eventSource,
            ExecutorBindings.DEFAULT,
            jsonSource);
    this.eventSet = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // In every SetProvider below, the first builder argument equals the number of addProvider
    // calls and the second equals the number of addCollectionProvider calls. Here that is one
    // single listener and three collections, so adding or removing a contributor means changing
    // the matching count. SetProvider results are stored without the CachingProvider wrap.
    this.eventSetFiltered =
        SetProvider.builder(1, 3)
            .addCollectionProvider(app.viewStateListeners)
            .addCollectionProvider(app.extraViewStateListeners)
            .addProvider(adUnitIds)
            .addCollectionProvider(eventSet)
            .build();
    // viewStateSource is read by getViewState and createAdLoader and passed to MediatorFactory and
    // mediatorHolder.
    binding = EmitterBindings.viewStateEmitter(eventSetFiltered);
    this.viewStateSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // networkSource comes from a singleton factory. It backs six listener bindings, each paired
    // with app.shared.backgroundExecutor: networkHolder, loaderFilter, slotSource, timerFilter,
    // pluginFilter and eventHolder. createAdLoader also reads it.
    binding = NetworkStateFactory.INSTANCE;
    this.networkSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    binding = NetworkBindings.eventListener(networkSource, app.shared.backgroundExecutor);
    this.networkHolder = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // Both come straight from the clock module without the CachingProvider wrap. pathHolder is
    // used only by contextSource, while pathSource goes to the bidder, tracker and tracker-state
    // factories.
    this.pathSource = (ValueProvider<PathInfo>) (ValueProvider) ClockValueProvider.forPath(clockModule);
    this.pathHolder = (ValueProvider<PathState>) (ValueProvider) ClockValueProvider.forPathState(clockModule);
    binding =
        new ContextInfoFactory(
            app.shared.deviceInfo,
            app.shared.deviceState,
            adRequestSource,
            pathHolder);
    this.contextSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // The request queue's view, passed only to BidderFactory.
    this.viewSource = RequestQueueBindings.view(requestQueue);
    // bidderSource is the single bidder behind five listener adapters, all on
    // ExecutorBindings.DEFAULT: bidderHolder, renderTarget, timerHolder, parserTarget and
    // eventTarget. Each adapter reaches a different listener set.
    binding =
        BidderFactory.create(
            app.applicationContext,
            ExecutorBindings.DEFAULT,
            app.shared.timeSource,
            pathSource,
            adRequestSource,
            app.bidderConfig,
            contextSource,
            viewSource,
            app.shared.scheduler,
            app.bidderSettings,
            app.shared.bidderOptions);
    this.bidderSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    this.bidderHolder =
        SessionBindings.bidderEventListener(bidderSource, ExecutorBindings.DEFAULT);
    // trackerSource and trackerHolder are always passed together with ExecutorBindings.DEFAULT, to
    // loaderSource, timerSource, tokenSource and policySource. TrackerFactory takes the mediator
    // config, while TrackerStateFactory takes the logging config and trackerSettings.
    binding =
        TrackerFactory.create(
            app.applicationContext,
            app.shared.trackerConfig,
            app.shared.mediatorConfig,
            pathSource,
            adRequestSource,
            app.shared.deviceInfo);
    this.trackerSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    binding =
        TrackerStateFactory.create(
            app.applicationContext,
            app.shared.trackerConfig,
            pathSource,
            adRequestSource,
            app.shared.deviceInfo,
            app.shared.loggingConfig,
            app.trackerSettings);
    this.trackerHolder = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    binding =
        CoreBindings.loaderListeners(
            trackerSource,
            ExecutorBindings.DEFAULT,
            trackerHolder);
    this.loaderSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    binding =
        NetworkBindings.sessionListener(networkSource, app.shared.backgroundExecutor);
    this.loaderFilter = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    binding =
        SessionBindings.slotListener(networkSource, app.shared.backgroundExecutor);
    this.slotSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // One collection plus slotSource. Its emitter slotHolder is wrapped back into a session
    // listener, renderSource, so slot events become one member of listenerSet.
    this.slotSet =
        SetProvider.builder(1, 1)
            .addCollectionProvider(app.slotListeners)
            .addProvider(slotSource)
            .build();
    binding =
        NetworkBindings.slotEmitter(slotSet, adRequestSource);
    this.slotHolder = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    this.renderSource =
        SessionBindings.slotSessionListener(slotHolder, ExecutorBindings.DEFAULT);
    this.renderTarget =
        SessionBindings.bidderSessionListener(bidderSource, ExecutorBindings.DEFAULT);
    binding =
        CoreBindings.sessionListeners(
            eventSource,
            ExecutorBindings.DEFAULT,
            jsonSource);
    this.listenerSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // Six single listeners and three collections. The result feeds listenerHolder, the
    // SessionEmitter that getSessionSource returns, that both params factories receive, and that
    // the dispatcher below takes.
    this.listenerSet =
        SetProvider.builder(6, 3)
            .addProvider(app.sessionListener)
            .addProvider(app.secondarySessionListener)
            .addCollectionProvider(app.sessionListeners)
            .addCollectionProvider(app.extraSessionListeners)
            .addProvider(loaderSource)
            .addProvider(loaderFilter)
            .addProvider(renderSource)
            .addProvider(renderTarget)
            .addCollectionProvider(listenerSource)
            .build();
    binding =
        EmitterBindings.sessionEmitter(listenerSet);
    this.listenerHolder = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // dispatcherSource needs listenerHolder, so the session emitter is built first. The request
    // queue then consumes dispatcherSource three times: for dispatcherSet, tokenTarget and
    // eventTargetSet.
    binding =
        DispatchBindings.dispatcher(
            listenerHolder,
            adRequestSource,
            app.shared.timeSource,
            ExecutorBindings.DEFAULT);
    this.dispatcherSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    this.dispatcherSet =
        DispatcherBindings.eventListeners(requestQueue, dispatcherSource);
    this.cacheSource = CacheBindings.cacheSource(requestQueue, app.applicationContext, app.requestSettings);
    this.cacheView = RequestQueueBindings.cacheView(requestQueue);
    // cacheHolder is built from cacheSource and cacheView, both taken from the request queue, and
    // cacheTarget is its only consumer.
    binding =
        com.google.android.gms.internal.ads.e0_2.a(
            cacheSource,
            app.applicationContext,
            app.shared.cachePolicy,
            cacheView,
            LibraryDefaults.DEFAULT);
    this.cacheHolder = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    this.cacheTarget =
        CacheBindings.eventListener(
            requestQueue,
            cacheHolder,
            ExecutorBindings.DEFAULT);
    // Four single listeners and three collections, mixing app listeners with the network, bidder,
    // dispatcher and cache adapters. Its emitter cacheStore is returned by getEventSource and
    // passed to the params factories, pluginHolder and MediatorFactory.
    this.cacheSet =
        SetProvider.builder(4, 3)
            .addProvider(app.eventListener)
            .addCollectionProvider(app.eventListeners)
            .addCollectionProvider(app.extraEventListeners)
            .addProvider(networkHolder)
            .addProvider(bidderHolder)
            .addCollectionProvider(dispatcherSet)
            .addProvider(cacheTarget)
            .build();
    binding = EmitterBindings.eventEmitter(cacheSet);
    this.cacheStore = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    binding =
        CoreBindings.timerListeners(
            trackerSource,
            ExecutorBindings.DEFAULT,
            trackerHolder);
    this.timerSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    binding =
        SessionBindings.networkListener(networkSource, app.shared.backgroundExecutor);
    this.timerFilter = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    this.timerHolder =
        NetworkBindings.bidderNetworkListener(bidderSource, ExecutorBindings.DEFAULT);
    // Five single listeners and two collections. Its emitter is stored in metricsSource, which
    // getNetworkSource returns, while the separate metricsStore below is what getMetricsSource
    // returns.
    this.timerSet =
        SetProvider.builder(5, 2)
            .addProvider(app.networkListener)
            .addProvider(app.secondaryNetworkListener)
            .addCollectionProvider(app.networkListeners)
            .addCollectionProvider(app.extraNetworkListeners)
            .addProvider(timerSource)
            .addProvider(timerFilter)
            .addProvider(timerHolder)
            .build();
    binding = EmitterBindings.networkEmitter(timerSet);
    this.metricsSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // metricsHolder reads adRequestSource and device state and reaches metricsSet only through the
    // metricsTarget adapter.
    binding =
        NetworkBindings.metricsCollector(adRequestSource, app.shared.deviceState);
    this.metricsHolder = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    this.metricsTarget =
        SessionBindings.metricsListener(metricsHolder, ExecutorBindings.DEFAULT);
    this.metricsSet =
        SetProvider.builder(1, 1)
            .addCollectionProvider(app.metricsListeners)
            .addProvider(metricsTarget)
            .build();
    binding = EmitterBindings.metricsEmitter(metricsSet);
    this.metricsStore = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // Constructed directly rather than through a static binding, and it reuses the same
    // signalModule and signalsSource as adUnitIds.
    binding = new ParserListenerFactory(signalModule, signalsSource);
    this.parserSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    this.parserTarget =
        NetworkBindings.bidderPluginListener(bidderSource, ExecutorBindings.DEFAULT);
    this.executorSource =
        RequestQueueBindings.adContainer(requestQueue);
    // executorHolder is fed by the request queue's adContainer. Two queue adapters consume it:
    // executorTarget here and pluginHolderTarget further down.
    binding =
        com.google.android.gms.internal.ads.c0_2.a(
            app.applicationContext,
            executorSource,
            adRequestSource,
            app.shared.requestConfig,
            LibraryDefaults.DEFAULT);
    this.executorHolder = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    this.executorTarget =
        QueueListenerBindings.pluginListener(requestQueue, executorHolder);
    this.executorFilter =
        StorageBindings.pluginListener(
            requestQueue,
            app.context,
            app.shared.requestConfig,
            adRequestSource,
            app.requestSettings);
    // Eight single listeners and three collections: four app listeners, three app collections and
    // four adapters built here. Its emitter pluginSource is read by createAdLoader and both params
    // factories.
    this.executorSet =
        SetProvider.builder(8, 3)
            .addProvider(app.pluginListener)
            .addProvider(app.secondaryPluginListener)
            .addProvider(app.tertiaryPluginListener)
            .addCollectionProvider(app.pluginListeners)
            .addCollectionProvider(app.extraPluginListeners)
            .addCollectionProvider(app.additionalPluginListeners)
            .addProvider(app.fallbackPluginListener)
            .addProvider(parserSource)
            .addProvider(parserTarget)
            .addProvider(executorTarget)
            .addProvider(executorFilter)
            .build();
    binding = EmitterBindings.pluginEmitter(executorSet);
    this.pluginSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // pluginHolder takes cacheStore, so the event emitter must exist before this point;
    // pluginTarget then links pluginHolder to signalModule.
    binding = EmitterBindings.pluginHolder(cacheStore);
    this.pluginHolder = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    this.pluginTarget = SignalBindings.pluginStoreListener(signalModule, pluginHolder);
    binding =
        NetworkBindings.pluginStoreListener(networkSource, app.shared.backgroundExecutor);
    this.pluginFilter = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    this.pluginHolderTarget =
        QueueListenerBindings.pluginStoreListener(requestQueue, executorHolder);
    // One app collection and three adapters. The resulting pluginStore is passed to both params
    // factories, MediatorFactory and mediatorStoreAll.
    this.pluginSet =
        SetProvider.builder(3, 1)
            .addCollectionProvider(app.pluginStoreListeners)
            .addProvider(pluginTarget)
            .addProvider(pluginFilter)
            .addProvider(pluginHolderTarget)
            .build();
    binding = EmitterBindings.pluginStore(pluginSet);
    this.pluginStore = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // Holds only the app's factory listeners. The raw cast to SetProvider gives
    // PluginFactoryProvider the concrete set type.
    this.pluginList = SetProvider.builder(0, 1).addCollectionProvider(app.pluginFactoryListeners).build();
    binding = new PluginFactoryProvider((SetProvider) pluginList);
    this.pluginFactory = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    binding = CoreBindings.tokenListeners(
        trackerSource, ExecutorBindings.DEFAULT, trackerHolder);
    this.tokenSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    this.tokenTarget = DispatcherBindings.tokenListeners(requestQueue, dispatcherSource);
    // tokenSource is a single listener and tokenTarget is already a set from the dispatcher, hence
    // one provider and one collection.
    this.tokenSet = SetProvider.builder(1, 1)
        .addProvider(tokenSource)
        .addCollectionProvider(tokenTarget)
        .build();
    binding = EmitterBindings.tokenStore(tokenSet);
    this.tokenStore = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    binding = NetworkBindings.secondaryEventListener(networkSource, app.shared.backgroundExecutor);
    this.eventHolder = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    this.eventTarget = NetworkBindings.bidderSecondaryEventListener(bidderSource, ExecutorBindings.DEFAULT);
    this.eventTargetSet = QueueListenerBindings.secondaryEventListeners(requestQueue, dispatcherSource);
    // Two collections, the app's listeners and the dispatcher's set, plus the network and bidder
    // adapters.
    this.eventSetAll = SetProvider.builder(2, 2)
        .addCollectionProvider(app.secondaryEventListeners)
        .addProvider(eventHolder)
        .addProvider(eventTarget)
        .addCollectionProvider(eventTargetSet)
        .build();
    // The unchecked raw cast retypes the emitter, which is stored without the CachingProvider
    // wrap.
    this.eventSource2 =
        (ValueProvider<SecondaryEventEmitter>) (ValueProvider) EmitterBindings.secondaryEventEmitter(eventSetAll);
    binding = CoreBindings.policyListeners(trackerSource, ExecutorBindings.DEFAULT, trackerHolder);
    this.policySource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // One provider and no collections. policyStore combines this set with eventSource2, which is
    // why eventSource2 is assigned first.
    this.policySet = SetProvider.builder(1, 0).addProvider(policySource).build();
    binding = CoreBindings.policyStore(eventSource2, (SetProvider) policySet, ExecutorBindings.DEFAULT);
    this.policyStore = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // Despite its Set type and name, scheduleSet is the output of one binding and enters
    // scheduleSetAll as one collection beside the app's consent listeners.
    binding = CoreBindings.consentListeners(eventSource, ExecutorBindings.DEFAULT, jsonSource);
    this.scheduleSet = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    this.scheduleSetAll =
        SetProvider.builder(0, 2)
            .addCollectionProvider(app.consentListeners)
            .addCollectionProvider(scheduleSet)
            .build();
    binding = CoreBindings.consentEmitter(
        app.context, (SetProvider) scheduleSetAll, adRequestSource);
    this.consentSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // storageHolder is used twice: by StorageAccessProvider, and directly by MediatorFactory
    // alongside storageSource.
    binding = StorageBindings.storageHolder(storageOptions,
        app.context, app.shared.requestConfig, adRequestSource, app.shared.storageConfig);
    this.storageHolder = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    binding = new StorageAccessProvider(storageModule,
        app.context, storageHolder);
    this.storageSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // The only adapter in logSet, and it runs on the background executor.
    this.logTarget = QueueListenerBindings.logListener(requestQueue, app.shared.backgroundExecutor);
    this.logSet = SetProvider.builder(1, 1)
        .addCollectionProvider(app.logListeners)
        .addProvider(logTarget)
        .build();
    binding = EmitterBindings.logEmitter(logSet);
    this.logHolder = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // Takes seventeen arguments, among them the metrics, event, plugin, consent, storage,
    // view-state and log emitters or stores built above. That is why it comes near the end of the
    // constructor.
    binding =
        MediatorFactory.create(
            metricsSource,
            cacheStore,
            app.trackerRegistry,
            pluginStore,
            app.trackingInfo,
            app.shared.backgroundExecutor,
            consentSource,
            eventSource,
            storageSource,
            viewStateSource,
            storageHolder,
            app.shared.scheduler,
            logHolder,
            app.shared.deviceInfo,
            app.shared.deviceState,
            app.shared.mediatorConfig,
            app.shared.loggingConfig);
    this.mediatorSource = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // Depends only on viewStateSource, not on mediatorSource. Its listeners flow through
    // mediatorTarget and mediatorSet into mediatorStore.
    binding = MediatorBindings.mediatorHolder(viewStateSource);
    this.mediatorHolder = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    this.mediatorTarget =
        (ValueProvider<Set<ListenerPair<MediatorEventListener>>>) (ValueProvider)
            MediatorBindings.mediatorEventListeners(mediatorHolder);
    this.mediatorSet = SetProvider.builder(0, 1)
        .addCollectionProvider(mediatorTarget)
        .build();
    binding = EmitterBindings.mediatorEventEmitter(mediatorSet);
    this.mediatorStore = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
    // Joins pluginStore with the mediator event emitter into the value getMediatorStore returns.
    binding = SessionBindings.mediatorStore(pluginStore, mediatorStore);
    this.mediatorStoreAll = binding instanceof CachingProvider ? binding : new CachingProvider<>(binding);
  }

  @Override
  public final RequestParams createRequestParams() {
    return new RequestParams(
        metricsSource.get(),
        listenerHolder.get(),
        cacheStore.get(),
        pluginSource.get(),
        appContext.trackingInfo.get(),
        pluginStore.get(),
        pluginFactory.get(),
        tokenStore.get(),
        policyStore.get());
  }

  @Override
  public final ResponseParams createResponseParams() {
    return new ResponseParams(
        metricsSource.get(),
        listenerHolder.get(),
        cacheStore.get(),
        pluginSource.get(),
        appContext.trackingInfo.get(),
        pluginStore.get(),
        pluginFactory.get(),
        tokenStore.get(),
        policyStore.get());
  }

  @Override
  public final AdLoader createAdLoader() {
    // ClockValueProvider.sessionDetails(clock) is called twice, once for the LoaderContext and
    // once for the ControllerState nested inside it.
    LoaderContext zq1 = new LoaderContext(
        ClockValueProvider.requestDetails(clock),
        ClockValueProvider.sessionDetails(clock),
        viewStateSource.get(),
        pluginSource.get(),
        appContext.environment.metrics,
        new ControllerState(
            ClockValueProvider.sessionDetails(clock),
            ClockValueProvider.debugDetails(clock),
            appContext.controller.get()),
        networkSource.get());
    Context context = appContext.context.get();
    // Read straight from the request queue field and cast, instead of through executorSource.
    AdContainer adSize =
        (AdContainer) requestQueue.adContainer;
    int version = config.version;
    // A second ClockModule, separate from the clock field, that pairs the current mediator and
    // logging configs with the request details.
    ClockModule events =
        new ClockModule(
            appContext.shared.mediatorConfig.get(),
            ClockValueProvider.requestDetails(clock),
            appContext.shared.loggingConfig.get());
    // The cache queue is derived from the same request queue that supplies adSize.
    CacheQueue cacheQueue = CacheQueueFactory.create(requestQueue);
    return new AdLoader(zq1, context, adSize, version, events, cacheQueue);
  }

  /**
   * Returns the emitter built from eventSetFiltered; createAdLoader and MediatorFactory use the
   * same provider.
   */
  @Override
  public final ViewStateEmitter getViewState() {
    return viewStateSource.get();
  }

  /**
   * Returns the AdEventEmitter built from cacheSet; pluginHolder and MediatorFactory were given
   * the same cacheStore provider.
   */
  @Override
  public final AdEventEmitter getEventSource() {
    return cacheStore.get();
  }

  /**
   * Returns the NetworkEmitter held in metricsSource and built from timerSet, which is not the
   * metricsStore emitter that getMetricsSource returns.
   */
  @Override
  public final NetworkEmitter getNetworkSource() {
    return metricsSource.get();
  }

  /**
   * Returns the SessionEmitter built from listenerSet, which the dispatcher also consumes.
   */
  @Override
  public final SessionEmitter getSessionSource() {
    return listenerHolder.get();
  }

  /**
   * Returns the emitter of metricsSet, made of the app's metrics listeners plus the metricsHolder
   * adapter.
   */
  @Override
  public final MetricsEmitter getMetricsSource() {
    return metricsStore.get();
  }

  /**
   * Returns the mediator from MediatorFactory, built from most of the emitters and stores
   * assembled in the constructor.
   */
  @Override
  public final Mediator getMediatorSource() {
    return mediatorSource.get();
  }

  /**
   * Returns the combined store from mediatorStoreAll, joining pluginStore and the mediator event
   * emitter.
   */
  @Override
  public final MediatorStore getMediatorStore() {
    return mediatorStoreAll.get();
  }
}
