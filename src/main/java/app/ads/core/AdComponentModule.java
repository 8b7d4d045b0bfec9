/*
 * Builds, in its constructor, a graph of lazily resolved providers for the ad engine, and hands
 * out objects from that graph through the overridden factory and getter methods. Each provider is
 * made from providers created earlier, so the order of statements in the constructor is the order
 * of dependencies. Many providers are wrapped in DoubleCheck so that every caller shares one
 * instance. Listener providers are grouped by SetFactory builders into sets, and those sets feed
 * aggregate objects such as signal state, view visibility, ad events and the interceptor chain.
 * The request and bindings methods resolve those shared objects and add an interceptor chain that
 * buildInterceptors assembles again on every call.
 */
package app.ads.core;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import access.PermissionState;
import components.ModuleHolder;
import frames.FrameListener;
import holders.ComponentHolder;
import listeners.ListenerModule;
import observers.ObserverRegistry;
import security.PermissionModule;

/**
 * Component that wires the ad engine's providers and builds its objects from them.
 */
public final class AdComponentModule extends AdComponentBase {
  /**
   * Kept for the methods below, which read app-wide providers and values from it directly, in
   * addition to using the providers wired in the constructor.
   */
  public final com.google.android.gms.internal.ads.j_2 appComponent;
  /**
   * createBindings reads the uriFilter, adView, activityHolder and pingTarget fields of this
   * holder directly. buildInterceptors turns its list into a chain through the holder's
   * createInterceptorChain, and the constructor passes the holder to every Holder*Provider it
   * creates.
   */
  public final ModuleHolder moduleHolder;
  /**
   * createBindings and buildInterceptors read target, config and user agent values from this
   * module through the static ContextModuleProviders helpers, not through the providers stored
   * below.
   */
  public final ContextModule contextModule;
  /**
   * The provider fields from here on are public and not final, and the constructor assigns each of
   * them. A factory created later captures the provider object held at the moment it is built, so
   * reassigning a field afterwards would not reach factories that already took it. The config
   * provider itself is not wrapped in DoubleCheck.
   */
  public Provider<AdConfig> configProvider;
  public Provider contextProvider;
  public Provider<ListenerEntry<SignalListener>> primaryListeners;
  public Provider<AdSettings> adSettings;
  public Provider<JSONObject> jsonProvider;
  public Provider<AdResponse> responseProvider;
  public Provider<BridgeFactory> bridgeFactory;
  /**
   * Built from the response, settings and SignalDefaults providers. The message signer receives
   * this wrapped provider as its signal source.
   */
  public Provider<SignalSource> appigeeSignal;
  public Provider<MessageSigner> messageSigner;
  /**
   * A whole set, added to the signal set as a single collection contribution. loadListeners and
   * logListeners are built by sibling factories from the same signer, executor and JSON providers.
   */
  public Provider<Set<ListenerEntry<SignalListener>>> messageListeners;
  public Provider<ActivityHolder> activityHolder;
  public Provider<AdAssets> assetsProvider;
  public Provider<ListenerEntry<SignalListener>> secondaryListener;
  /**
   * Holds the complete signal-listener set built by the constructor's first SetFactory: two
   * collections from the app component, primaryListeners, messageListeners and secondaryListener.
   * It does not hold the secondary entry alone.
   */
  public Provider<Set<ListenerEntry<SignalListener>>> secondaryListeners;
  /**
   * Aggregated from the full signal set. Both the bridge handler factory and the web core factory
   * take this one shared instance.
   */
  public Provider<SignalState> signalState;
  public Provider<AdHandler> handlerProvider;
  public Provider<ListenerEntry<VisibilityListener>> navigationListener;
  public Provider<AdTarget> targetProvider;
  public Provider<AdSlot> slotProvider;
  public Provider<SlotBinding> slotBinding;
  public Provider<View> adView;
  public Provider<LinkHandler> linkHandler;
  public Provider<ListenerEntry<VisibilityListener>> linkListener;
  /**
   * Holds the whole visibility-listener set of five contributions, from which viewVisibility is
   * built.
   */
  public Provider<Set<ListenerEntry<VisibilityListener>>> linkListeners;
  public Provider<ViewVisibility> viewVisibility;
  public Provider<VisibilityTracker> visibilityTracker;
  public Provider<ImpressionTracker> impressionTracker;
  public Provider<ListenerEntry<AdEventListener>> clickListener;
  public Provider<ListenerEntry<AdEventListener>> touchListener;
  public Provider<ListenerEntry<AdEventListener>> gestureListener;
  /**
   * Holds the whole ad-event set of seven contributions, from which adEvents is built.
   */
  public Provider<Set<ListenerEntry<AdEventListener>>> gestureListeners;
  public Provider<AdEvents> adEvents;
  public Provider<RequestFactory> requestFactory;
  public Provider<ListenerEntry<AdSignalListener>> renderListener;
  public Provider<ListenerEntry<AdSignalListener>> impressionListener;
  public Provider<ListenerEntry<AdSignalListener>> errorListener;
  public Provider<ListenerEntry<MediaListener>> mediaListener;
  public Provider<Set<ListenerEntry<MediaListener>>> mediaListeners;
  public Provider<UrlBuilder> urlBuilder;
  public Provider<ListenerEntry<AdSignalListener>> clickUrlListener;
  public Provider<ListenerEntry<AdSignalListener>> loadListener;
  public Provider<Set<ListenerEntry<AdSignalListener>>> loadListeners;
  /**
   * Holds the whole ad-signal set of ten contributions, from which adSignalProvider is built.
   */
  public Provider<Set<ListenerEntry<AdSignalListener>>> renderListeners;
  public Provider<AdSignalProvider> adSignalProvider;
  public Provider<PingSource> pingSource;
  public Provider<ListenerEntry<PingListener>> pingListener;
  public Provider<Set<ListenerEntry<PingListener>>> pingListeners;
  public Provider<WebViewBridge> webViewBridge;
  public Provider<ListenerEntry<HostListener>> dispatchListener;
  public Provider<ListenerEntry<HostListener>> hostListener;
  public Provider<Set<ListenerEntry<HostListener>>> hostListeners;
  public Provider<DispatchProvider> dispatchProvider;
  public Provider<EventEmitter> eventEmitter;
  public Provider<ListenerEntry<InterceptorListener>> cookieListener;
  public Provider<StorageProvider> storageProvider;
  public Provider<ListenerEntry<FrameListener>> frameListener;
  public Provider<ListenerEntry<FrameListener>> frameUrlListener;
  public Provider<Set<ListenerEntry<FrameListener>>> frameListeners;
  public Provider<LifecycleProvider> lifecycleProvider;
  public Provider<Set<ListenerEntry<ObserverRegistry.Observer>>> observerListeners;
  public Provider<ClientFactory> clientFactory;
  public Provider<ListenerEntry<ScriptListener>> scriptListener;
  public Provider<Set<ListenerEntry<ScriptListener>>> scriptListeners;
  public Provider<ScriptLoader> scriptLoader;
  public Provider<ListenerEntry<InputListener>> inputListener;
  public Provider<ListenerEntry<InputListener>> inputUrlListener;
  public Provider<Set<ListenerEntry<InputListener>>> inputListeners;
  public Provider<InputProvider> inputProvider;
  public Provider<ListenerEntry<StorageListener>> storageListener;
  public Provider<Set<ListenerEntry<StorageListener>>> storageListeners;
  public Provider<SessionProvider> sessionProvider;
  public Provider<Set<ListenerEntry<InterceptorListener>>> cookieListeners;
  public Provider<ListenerEntry<InterceptorListener>> networkListener;
  public Provider<ListenerEntry<InterceptorListener>> networkUrlListener;
  public Provider<ListenerEntry<InterceptorListener>> jsListener;
  /**
   * Holds the whole interceptor set of twelve contributions. interceptorChain is built from it.
   */
  public Provider<Set<ListenerEntry<InterceptorListener>>> jsListeners;
  public Provider<InterceptorChain> interceptorChain;
  public Provider<String> userAgent;
  public Provider<DeviceInfo> deviceInfo;
  public Provider<BridgeHandler> bridgeHandler;
  public Provider<UriFilter> uriFilter;
  public Provider<PingTarget> pingTarget;
  /**
   * A DelegateFactory whose target is installed only near the end of the constructor.
   * createBindings reads it through DoubleCheck.lazy.
   */
  public Provider<SignalCollector> signalCollector;
  /**
   * Holds the BindingsFactory, which itself takes signalCollector. This is the cycle that the
   * delegate resolves.
   */
  public Provider eventPublisher;
  /**
   * Wraps the publisher through moduleHolder. The collector's real factory consumes this provider,
   * which closes the loop back to signalCollector.
   */
  public Provider<Bindings> bindingsFactory;
  public Provider<Set<ListenerEntry<LogListener>>> emitterLogListeners;
  public Provider<LoggerFactory> loggerFactory;
  public Provider<Logger> loggerProvider;
  public Provider<ListenerEntry<LogListener>> logListener;
  public Provider<Set<ListenerEntry<LogListener>>> logListeners;
  public Provider<Set<ListenerEntry<LogListener>>> logSinks;
  public Provider<ConsentProvider> consentProvider;
  public Provider<ContextBridge> contextBridge;
  public Provider<PermissionState> permissionProvider;
  public Provider<ListenerEntry<AppStateListener>> appStateListener;
  public Provider<Set<ListenerEntry<AppStateListener>>> appStateListeners;
  public Provider<AppStateProvider> appStateProvider;
  public Provider<WebCore> webCoreProvider;

  /**
   * Creates every provider in dependency order. A provider can only be passed to a factory after
   * its field or local has been assigned, so moving a statement above the one that sets its input
   * would hand a null provider to that factory. Module objects created here are passed to
   * factories and are not kept in fields.
   */
  public AdComponentModule(
      com.google.android.gms.internal.ads.j_2 appComponent, ContextModule contextModule, ModuleHolder moduleHolder, ComponentHolder componentHolder) {
    super();
    this.appComponent = appComponent;
    // Used by three factories: primaryListeners, cookieListener and frameListener.
    ListenerModule listenerModule = new ListenerModule(1);
    // Used only for secondaryListener. bridgeModule is used only for the context bridge, and
    // permissionModule only for the permission provider.
    AdModule assetModule = new AdModule(5);
    this.moduleHolder = moduleHolder;
    this.contextModule = contextModule;
    PermissionModule permissionModule = new PermissionModule(6);
    AdModule bridgeModule = new AdModule(4);
    // The config provider from contextModule is stored unwrapped. Many factories below reuse it,
    // including slot binding, link handler, both trackers, URL builder, ping source, event
    // emitter, device info, consent and context bridge.
    ContextModuleProviders configFactory = (ContextModuleProviders) (this.configProvider = (Provider<AdConfig>) (Provider) ContextModuleProviders.createConfig(contextModule));
    Provider contextFactory = SignalFactories.createContext(appComponent.Q, (Provider) configFactory, appComponent.v2.contextSource);
    Object uninitialized = DoubleCheck.UNINITIALIZED;
    // Each factory is wrapped in a DoubleCheck unless it already is one, so it yields a single instance.
    if (!(contextFactory instanceof DoubleCheck)) {
      contextFactory = new DoubleCheck<>(contextFactory);
    }
    // This single context instance feeds primaryListeners here and cookieListener later on.
    this.contextProvider = contextFactory;
    Provider primaryFactory = ConfigListenerFactories.createPrimaryListeners(listenerModule, contextFactory);
    // A ternary form of the same wrapping the if blocks do. Both forms leave an existing
    // DoubleCheck untouched, so no provider is wrapped twice.
    primaryListeners = !(primaryFactory instanceof DoubleCheck) ? new DoubleCheck<>(primaryFactory) : primaryFactory;
    Provider settingsFactory = AggregateFactories.createSettings(appComponent.v2.settingsSource);
    this.adSettings = !(settingsFactory instanceof DoubleCheck) ? new DoubleCheck<>(settingsFactory) : settingsFactory;
    Provider jsonFactory = AggregateFactories.createJson(this.configProvider);
    if (!(jsonFactory instanceof DoubleCheck)) {
      jsonFactory = new DoubleCheck<>(jsonFactory);
    }
    jsonProvider = jsonFactory;
    // The response depends on the config, the shared clock, the wrapped JSON local and
    // ResponseDefaults, so every consumer of responseProvider sees one response object.
    Provider responseFactory = RequestFactories.createResponse(this.configProvider, appComponent.v2.clock, jsonFactory, (Provider) ResponseDefaults.INSTANCE);
    if (!(responseFactory instanceof DoubleCheck)) {
      responseFactory = new DoubleCheck<>(responseFactory);
    }
    responseProvider = responseFactory;
    Provider bridgeFactoryCreated = TrackerFactories.createBridgeFactory(appComponent.h, responseFactory);
    this.bridgeFactory = !(bridgeFactoryCreated instanceof DoubleCheck) ? new DoubleCheck<>(bridgeFactoryCreated) : bridgeFactoryCreated;
    Provider signalSourceFactory = SignalFactories.createSignalSource(responseProvider, this.adSettings, (Provider) SignalDefaults.INSTANCE);
    if (!(signalSourceFactory instanceof DoubleCheck)) {
      signalSourceFactory = new DoubleCheck<>(signalSourceFactory);
    }
    appigeeSignal = signalSourceFactory;
    // These locals only shorten the signer's argument list. The signer receives the wrapped
    // settings and bridge factory, the shared executor and scheduler, and the wrapped signal
    // source.
    Provider<AdSettings> settings = this.adSettings;
    Provider<BridgeFactory> bridges = this.bridgeFactory;
    SharedProviders shared = appComponent.v2;
    Provider signerFactory = MessageSignerFactory.create(settings, bridges, shared.executor, signalSourceFactory, shared.scheduler);
    if (!(signerFactory instanceof DoubleCheck)) {
      signerFactory = new DoubleCheck<>(signerFactory);
    }
    messageSigner = signerFactory;
    // A single ExecutorFactory instance serves as the executor provider for many listener
    // factories below, each time cast to a raw Provider.
    ExecutorFactory executorFactory = ExecutorProviders.INSTANCE;
    Provider messageListenersFactory = SignalFactories.createMessageListeners(signerFactory, (Provider) executorFactory, jsonProvider);
    messageListeners = !(messageListenersFactory instanceof DoubleCheck) ? new DoubleCheck<>(messageListenersFactory) : messageListenersFactory;
    // activityHolder and assetsProvider are assigned inside this expression and neither is
    // wrapped. activityHolder is reused later by the request factory and by the publisher.
    AssetsFactory assetsFactory = (AssetsFactory) (assetsProvider = (Provider<AdAssets>) (Provider) AssetsFactory.create(this.activityHolder = (Provider<ActivityHolder>) (Provider) new HolderProvider(moduleHolder, 3)));
    this.secondaryListener = (Provider<ListenerEntry<SignalListener>>) (Provider) new ListenerFactory(assetModule, assetsFactory);
    // The two builder arguments match the single and collection providers added next. Here that is
    // two singles (primaryListeners and secondaryListener) and three collections (J1, K1 and
    // messageListeners).
    SetFactoryBuilder signalBuilder = SetFactory.builder(2, 3);
    signalBuilder.addCollectionProvider(appComponent.J1);
    signalBuilder.addCollectionProvider(appComponent.K1);
    signalBuilder.addProvider(primaryListeners);
    signalBuilder.addCollectionProvider(messageListeners);
    signalBuilder.addProvider(this.secondaryListener);
    // Assigns the built set to secondaryListeners and passes it on in one expression. signalState
    // is aggregated from all five contributions.
    Provider signalStateFactory = AggregateFactories.createSignalState(secondaryListeners = signalBuilder.build());
    signalState = !(signalStateFactory instanceof DoubleCheck) ? new DoubleCheck<>(signalStateFactory) : signalStateFactory;
    // HandlerFactory.INSTANCE is wrapped so that one AdHandler is shared by the navigation, touch,
    // error, media, dispatch, frame URL and input listeners, by the bridge handler and by
    // createBindings.
    Provider handlerFactory = HandlerFactory.INSTANCE;
    if (!(handlerFactory instanceof DoubleCheck)) {
      handlerFactory = new DoubleCheck<>(handlerFactory);
    }
    handlerProvider = handlerFactory;
    Provider navigationFactory = HandlerFactories.createNavigationListener(handlerFactory, appComponent.v2.executor);
    navigationListener = !(navigationFactory instanceof DoubleCheck) ? new DoubleCheck<>(navigationFactory) : navigationFactory;
    // Both the target and the slot come from contextModule and are left unwrapped. The local
    // slotFactory keeps the concrete type for the SlotBindingFactory constructor.
    targetProvider = (Provider<AdTarget>) (Provider) ContextModuleProviders.createTarget(contextModule);
    ContextModuleProviders slotFactory = (ContextModuleProviders) (slotProvider = (Provider<AdSlot>) (Provider) ContextModuleProviders.createSlot(contextModule));
    SharedProviders slotShared = appComponent.v2;
    Provider<Monitor> monitor = slotShared.monitor;
    Provider<Tracker> tracker = slotShared.tracker;
    Provider<AdConfig> slotConfig = this.configProvider;
    // Constructed directly instead of through a static create. It is wrapped the same way as the
    // others, and the resulting provider, not the field, is what the link handler factory
    // receives.
    SlotBindingFactory slotBindingFactory = new SlotBindingFactory(monitor, tracker, slotConfig, slotFactory);
    Provider slotBindingCreated;
    if ((Object) slotBindingFactory instanceof DoubleCheck) {
      slotBindingCreated = slotBindingFactory;
    } else {
      slotBindingCreated = new DoubleCheck<>(slotBindingFactory);
    }
    slotBinding = slotBindingCreated;
    // An unwrapped HolderProvider over moduleHolder. It feeds the link handler here and the
    // publisher later.
    HolderProvider adViewFactory = (HolderProvider) (this.adView = (Provider<View>) (Provider) new HolderProvider(moduleHolder, 1));
    Provider<Context> linkContext = appComponent.h;
    SharedProviders linkShared = appComponent.v2;
    // The link handler depends on eleven providers, slot binding and ad view among them. Its
    // single instance is shared by the link, gesture, load, input URL and JS listeners and by
    // buildInterceptors.
    Provider linkHandlerFactory = LinkHandlerFactory.create(linkContext, (Provider) executorFactory, linkShared.sdkInfo, targetProvider, this.configProvider, appComponent.X0, slotBindingCreated, (Provider) adViewFactory, linkShared.webViewFactory, appComponent.c1, linkShared.renderer);
    if (!(linkHandlerFactory instanceof DoubleCheck)) {
      linkHandlerFactory = new DoubleCheck<>(linkHandlerFactory);
    }
    linkHandler = linkHandlerFactory;
    linkListener = (Provider<ListenerEntry<VisibilityListener>>) (Provider) TrackerFactories.createLinkListener(linkHandlerFactory, (Provider) executorFactory);
    // Three singles (L1, navigationListener and linkListener) and two collections (M1 and N1).
    SetFactoryBuilder visibilityBuilder = SetFactory.builder(3, 2);
    visibilityBuilder.addProvider(appComponent.L1);
    visibilityBuilder.addCollectionProvider(appComponent.M1);
    visibilityBuilder.addCollectionProvider(appComponent.N1);
    visibilityBuilder.addProvider(navigationListener);
    visibilityBuilder.addProvider(linkListener);
    // viewVisibility is built from the full set. Later, storageProvider is derived from
    // viewVisibility, and through it so are frameListener and lifecycleProvider.
    Provider viewVisibilityFactory = AggregateFactories.createViewVisibility(linkListeners = visibilityBuilder.build());
    viewVisibility = !(viewVisibilityFactory instanceof DoubleCheck) ? new DoubleCheck<>(viewVisibilityFactory) : viewVisibilityFactory;
    Provider<Context> trackerContext = appComponent.h;
    SharedProviders trackerShared = appComponent.v2;
    // The click, impression, script and storage listener factories each take this tracker together
    // with the executor factory and impressionTracker.
    Provider visibilityTrackerFactory = VisibilityTrackerFactory.create(trackerContext, trackerShared.requestQueue, trackerShared.eventLogger, targetProvider, this.configProvider, trackerShared.monitor);
    visibilityTracker = !(visibilityTrackerFactory instanceof DoubleCheck) ? new DoubleCheck<>(visibilityTrackerFactory) : visibilityTrackerFactory;
    Provider<Context> impressionContext = appComponent.h;
    SharedProviders impressionShared = appComponent.v2;
    Provider impressionTrackerFactory = BridgeHandlers.createImpressionTracker(impressionContext, impressionShared.requestQueue, targetProvider, this.configProvider, impressionShared.monitor, impressionShared.backgroundExecutor, appComponent.m);
    if (!(impressionTrackerFactory instanceof DoubleCheck)) {
      impressionTrackerFactory = new DoubleCheck<>(impressionTrackerFactory);
    }
    impressionTracker = impressionTrackerFactory;
    Provider clickFactory = SignalFactories.createClickListener(visibilityTracker, (Provider) executorFactory, impressionTrackerFactory);
    clickListener = !(clickFactory instanceof DoubleCheck) ? new DoubleCheck<>(clickFactory) : clickFactory;
    Provider touchFactory = TrackerFactories.createTouchListener(handlerProvider, appComponent.v2.executor);
    touchListener = !(touchFactory instanceof DoubleCheck) ? new DoubleCheck<>(touchFactory) : touchFactory;
    gestureListener = (Provider<ListenerEntry<AdEventListener>>) (Provider) HandlerFactories.createGestureListener(linkHandler, (Provider) executorFactory);
    // Five singles and two collections. adEvents aggregates all seven, and the request methods and
    // the web core consume adEvents.
    SetFactoryBuilder eventBuilder = SetFactory.builder(5, 2);
    eventBuilder.addProvider(appComponent.O1);
    eventBuilder.addProvider(appComponent.P1);
    eventBuilder.addCollectionProvider(appComponent.Q1);
    eventBuilder.addCollectionProvider(appComponent.R1);
    eventBuilder.addProvider(clickListener);
    eventBuilder.addProvider(touchListener);
    eventBuilder.addProvider(gestureListener);
    Provider adEventsFactory = AggregateFactories.createAdEvents(gestureListeners = eventBuilder.build());
    adEvents = !(adEventsFactory instanceof DoubleCheck) ? new DoubleCheck<>(adEventsFactory) : adEventsFactory;
    Provider<Context> requestContext = appComponent.h;
    Provider<ActivityHolder> requestActivity = this.activityHolder;
    Provider<AdConfig> requestConfig = this.configProvider;
    Provider<Clock> requestClock = appComponent.v2.clock;
    // Built from context, activity holder, config and clock. It is wrapped so that renderListener,
    // networkListener and buildInterceptors all use one RequestFactory.
    Provider requestFactoryCreated = new RequestFactories(requestContext, requestActivity, requestConfig, requestClock, 3);
    if (!(requestFactoryCreated instanceof DoubleCheck)) {
      requestFactoryCreated = new DoubleCheck<>(requestFactoryCreated);
    }
    requestFactory = requestFactoryCreated;
    renderListener = (Provider<ListenerEntry<AdSignalListener>>) (Provider) new HolderListenerProvider(moduleHolder, requestFactoryCreated, 2);
    Provider impressionFactory = SignalFactories.createImpressionListener(visibilityTracker, (Provider) executorFactory, impressionTracker);
    impressionListener = !(impressionFactory instanceof DoubleCheck) ? new DoubleCheck<>(impressionFactory) : impressionFactory;
    Provider errorFactory = HandlerFactories.createErrorListener(handlerProvider, appComponent.v2.executor);
    errorListener = !(errorFactory instanceof DoubleCheck) ? new DoubleCheck<>(errorFactory) : errorFactory;
    Provider mediaFactory = TrackerFactories.createMediaListener(handlerProvider, appComponent.v2.executor);
    mediaListener = !(mediaFactory instanceof DoubleCheck) ? new DoubleCheck<>(mediaFactory) : mediaFactory;
    // One collection and one single. The resulting media set feeds the URL builder, which in turn
    // feeds clickUrlListener and hostListener.
    SetFactoryBuilder mediaBuilder = SetFactory.builder(1, 1);
    mediaBuilder.addCollectionProvider(appComponent.W1);
    mediaBuilder.addProvider(mediaListener);
    Provider urlBuilderFactory = HandlerFactories.createUrlBuilder(mediaListeners = mediaBuilder.build(), this.configProvider);
    if (!(urlBuilderFactory instanceof DoubleCheck)) {
      urlBuilderFactory = new DoubleCheck<>(urlBuilderFactory);
    }
    urlBuilder = urlBuilderFactory;
    clickUrlListener = (Provider<ListenerEntry<AdSignalListener>>) (Provider) TrackerFactories.createClickUrlListener(urlBuilderFactory, (Provider) executorFactory);
    loadListener = (Provider<ListenerEntry<AdSignalListener>>) (Provider) TrackerFactories.createLoadListener(linkHandler, (Provider) executorFactory);
    Provider loadListenersFactory = SignalFactories.createLoadListeners(messageSigner, (Provider) executorFactory, jsonProvider);
    loadListeners = !(loadListenersFactory instanceof DoubleCheck) ? new DoubleCheck<>(loadListenersFactory) : loadListenersFactory;
    // Seven singles and three collections, the loadListeners set among them. adSignalProvider
    // aggregates them, and the event emitter then takes adSignalProvider.
    SetFactoryBuilder adSignalBuilder = SetFactory.builder(7, 3);
    adSignalBuilder.addProvider(appComponent.S1);
    adSignalBuilder.addProvider(appComponent.T1);
    adSignalBuilder.addCollectionProvider(appComponent.U1);
    adSignalBuilder.addCollectionProvider(appComponent.V1);
    adSignalBuilder.addProvider(renderListener);
    adSignalBuilder.addProvider(impressionListener);
    adSignalBuilder.addProvider(errorListener);
    adSignalBuilder.addProvider(clickUrlListener);
    adSignalBuilder.addProvider(loadListener);
    adSignalBuilder.addCollectionProvider(loadListeners);
    Provider adSignalFactory = AggregateFactories.createAdSignalProvider(renderListeners = adSignalBuilder.build());
    adSignalProvider = !(adSignalFactory instanceof DoubleCheck) ? new DoubleCheck<>(adSignalFactory) : adSignalFactory;
    // The chain runs from ping source to ping listener to ping set to webViewBridge. Both the
    // publisher and createBindings use the bridge that results.
    Provider pingSourceFactory = HandlerFactories.createPingSource(this.configProvider, appComponent.v2.tracker);
    if (!(pingSourceFactory instanceof DoubleCheck)) {
      pingSourceFactory = new DoubleCheck<>(pingSourceFactory);
    }
    pingSource = pingSourceFactory;
    pingListener = (Provider<ListenerEntry<PingListener>>) (Provider) TrackerFactories.createPingListener(pingSourceFactory, (Provider) executorFactory);
    SetFactoryBuilder pingBuilder = SetFactory.builder(1, 1);
    pingBuilder.addCollectionProvider(appComponent.X1);
    pingBuilder.addProvider(pingListener);
    Provider webViewBridgeFactory = AggregateFactories.createWebViewBridge(pingListeners = pingBuilder.build());
    webViewBridge = !(webViewBridgeFactory instanceof DoubleCheck) ? new DoubleCheck<>(webViewBridgeFactory) : webViewBridgeFactory;
    Provider<AdHandler> dispatchHandler = handlerProvider;
    Provider<Executor> dispatchExecutor = appComponent.v2.executor;
    // The dispatch listener is constructed directly, wrapped, and added with hostListener and the
    // c2 collection to the host set.
    Provider dispatchListenerFactory = new TrackerFactories(dispatchHandler, dispatchExecutor, 9);
    dispatchListener = !(dispatchListenerFactory instanceof DoubleCheck) ? new DoubleCheck<>(dispatchListenerFactory) : dispatchListenerFactory;
    Provider<UrlBuilder> hostUrlBuilder = urlBuilder;
    hostListener = (Provider<ListenerEntry<HostListener>>) (Provider) new HandlerFactories(hostUrlBuilder, executorFactory, 3);
    SetFactoryBuilder hostBuilder = SetFactory.builder(2, 1);
    hostBuilder.addCollectionProvider(appComponent.c2);
    hostBuilder.addProvider(dispatchListener);
    hostBuilder.addProvider(hostListener);
    SetFactory hostSet = (SetFactory) (hostListeners = hostBuilder.build());
    // The dispatch provider is built from the host set and is one of the three inputs to the event
    // emitter.
    Provider dispatchFactory = new AggregateFactories(hostSet, 21);
    if (!(dispatchFactory instanceof DoubleCheck)) {
      dispatchFactory = new DoubleCheck<>(dispatchFactory);
    }
    dispatchProvider = dispatchFactory;
    Provider<AdConfig> emitterConfig = this.configProvider;
    Provider<AdSignalProvider> emitterSignals = adSignalProvider;
    // The event emitter is built from the config, ad signals and dispatch. Its single instance is
    // shared by cookieListeners, emitterLogListeners and buildInterceptors.
    Provider emitterFactory = new SignalFactories(emitterConfig, emitterSignals, dispatchFactory, 8);
    this.eventEmitter = !(emitterFactory instanceof DoubleCheck) ? new DoubleCheck<>(emitterFactory) : emitterFactory;
    Provider cookieContext = this.contextProvider;
    Provider cookieFactory = new ListenerFactory(listenerModule, cookieContext);
    cookieListener = !(cookieFactory instanceof DoubleCheck) ? new DoubleCheck<>(cookieFactory) : cookieFactory;
    // The storage provider takes the shared viewVisibility, and frameListener is built from
    // storage through listenerModule.
    Provider storageFactory = AggregateFactories.createStorage(viewVisibility);
    if (!(storageFactory instanceof DoubleCheck)) {
      storageFactory = new DoubleCheck<>(storageFactory);
    }
    storageProvider = storageFactory;
    frameListener = ConfigListenerFactories.createFrameListener(listenerModule, storageFactory);
    Provider frameUrlFactory = HandlerFactories.createFrameUrlListener(handlerProvider, appComponent.v2.executor);
    frameUrlListener = !(frameUrlFactory instanceof DoubleCheck) ? new DoubleCheck<>(frameUrlFactory) : frameUrlFactory;
    SetFactoryBuilder frameBuilder = SetFactory.builder(2, 1);
    frameBuilder.addCollectionProvider(appComponent.h2);
    frameBuilder.addProvider(frameListener);
    frameBuilder.addProvider(frameUrlListener);
    Provider lifecycleFactory = AggregateFactories.createLifecycle(frameListeners = frameBuilder.build());
    this.lifecycleProvider = !(lifecycleFactory instanceof DoubleCheck) ? new DoubleCheck<>(lifecycleFactory) : lifecycleFactory;
    // Zero singles and one collection from the app component. The client factory is built over
    // this set.
    SetFactoryBuilder observerBuilder = SetFactory.builder(0, 1);
    observerBuilder.addCollectionProvider(appComponent.i2);
    SetFactory observerSet = (SetFactory) (observerListeners = observerBuilder.build());
    Provider clientFactoryCreated = new ClientFactoryProvider(observerSet);
    clientFactory = !(clientFactoryCreated instanceof DoubleCheck) ? new DoubleCheck<>(clientFactoryCreated) : clientFactoryCreated;
    Provider scriptFactory = SignalFactories.createScriptListener(visibilityTracker, (Provider) executorFactory, impressionTracker);
    scriptListener = !(scriptFactory instanceof DoubleCheck) ? new DoubleCheck<>(scriptFactory) : scriptFactory;
    // The script set holds only scriptListener. The storage set built later is the same, holding
    // only storageListener.
    SetFactoryBuilder scriptBuilder = SetFactory.builder(1, 0);
    scriptBuilder.addProvider(scriptListener);
    Provider scriptLoaderFactory = AggregateFactories.createScriptLoader(scriptListeners = scriptBuilder.build());
    scriptLoader = !(scriptLoaderFactory instanceof DoubleCheck) ? new DoubleCheck<>(scriptLoaderFactory) : scriptLoaderFactory;
    Provider inputFactory = HandlerFactories.createInputListener(handlerProvider, appComponent.v2.executor);
    inputListener = !(inputFactory instanceof DoubleCheck) ? new DoubleCheck<>(inputFactory) : inputFactory;
    inputUrlListener = (Provider<ListenerEntry<InputListener>>) (Provider) HandlerFactories.createInputUrlListener(linkHandler, (Provider) executorFactory);
    SetFactoryBuilder inputBuilder = SetFactory.builder(2, 1);
    inputBuilder.addCollectionProvider(appComponent.j2);
    inputBuilder.addProvider(inputListener);
    inputBuilder.addProvider(inputUrlListener);
    // inputProvider is not wrapped. It is passed to the session factory together with the storage
    // set.
    inputProvider = (Provider<InputProvider>) (Provider) AggregateFactories.createInputProvider(inputListeners = inputBuilder.build());
    Provider storageListenerFactory = SignalFactories.createStorageListener(visibilityTracker, (Provider) executorFactory, impressionTracker);
    storageListener = !(storageListenerFactory instanceof DoubleCheck) ? new DoubleCheck<>(storageListenerFactory) : storageListenerFactory;
    SetFactoryBuilder storageBuilder = SetFactory.builder(1, 0);
    storageBuilder.addProvider(storageListener);
    SetFactory storageSet = (SetFactory) (storageListeners = storageBuilder.build());
    Provider sessionFactory = SignalFactories.createSession(inputProvider, storageSet, (Provider) executorFactory);
    sessionProvider = !(sessionFactory instanceof DoubleCheck) ? new DoubleCheck<>(sessionFactory) : sessionFactory;
    Provider<EventEmitter> cookieEmitter = this.eventEmitter;
    // A collection contribution built from the event emitter. It is separate from the single
    // cookieListener that is added further down.
    cookieListeners = (Provider<Set<ListenerEntry<InterceptorListener>>>) (Provider) new HolderListenerProvider(moduleHolder, cookieEmitter, 1);
    Provider<RequestFactory> networkRequests = requestFactory;
    networkListener = (Provider<ListenerEntry<InterceptorListener>>) (Provider) new HolderBindingProvider(moduleHolder, networkRequests, 1);
    Provider<Context> networkContext = appComponent.Q;
    Provider<Clock> networkClock = appComponent.v2.clock;
    Provider<AdConfig> networkConfig = this.configProvider;
    Provider<DeviceState> networkState = appComponent.V;
    // The network URL listener is built through moduleHolder from context, clock, config and
    // device state, and left unwrapped.
    networkUrlListener = new HolderContextProvider(moduleHolder, networkContext, networkClock, networkConfig, networkState);
    jsListener = (Provider<ListenerEntry<InterceptorListener>>) (Provider) HandlerFactories.createJsListener(linkHandler, (Provider) executorFactory);
    // Eight singles and four collections. The built set is stored in jsListeners and then wrapped
    // into interceptorChain, which the bridge handler factory takes.
    SetFactoryBuilder interceptorBuilder = SetFactory.builder(8, 4);
    interceptorBuilder.addProvider(appComponent.Y1);
    interceptorBuilder.addProvider(appComponent.Z1);
    interceptorBuilder.addProvider(appComponent.a2);
    interceptorBuilder.addCollectionProvider(appComponent.l2);
    interceptorBuilder.addCollectionProvider(appComponent.m2);
    interceptorBuilder.addCollectionProvider(appComponent.n2);
    interceptorBuilder.addProvider(appComponent.b2);
    interceptorBuilder.addCollectionProvider(cookieListeners);
    interceptorBuilder.addProvider(networkListener);
    interceptorBuilder.addProvider(networkUrlListener);
    interceptorBuilder.addProvider(cookieListener);
    interceptorBuilder.addProvider(jsListener);
    SetFactory interceptorSet = (SetFactory) (jsListeners = interceptorBuilder.build());
    interceptorChain = new HolderListenerProvider(moduleHolder, interceptorSet, 0);
    // userAgent feeds deviceInfo, and deviceInfo feeds bridgeHandler. None of the three is
    // wrapped.
    ContextModuleProviders userAgentFactory = (ContextModuleProviders) (userAgent = ContextModuleProviders.createUserAgent(contextModule));
    SignalFactories deviceInfoFactory = (SignalFactories) (deviceInfo = (Provider<DeviceInfo>) (Provider) SignalFactories.createDeviceInfo(this.configProvider, userAgentFactory, appComponent.U0));
    BridgeHandlers bridgeHandlerFactory = (BridgeHandlers) (bridgeHandler = BridgeHandlers.createBridgeHandler(targetProvider, this.configProvider, signalState, interceptorChain, appComponent.o2, (Provider) deviceInfoFactory, handlerProvider));
    // uriFilter and pingTarget are HolderProviders over moduleHolder, told apart by the integer
    // argument. Both are passed to the publisher.
    HolderProvider uriFilterFactory = (HolderProvider) (uriFilter = new HolderProvider(moduleHolder, 0));
    HolderProvider pingTargetFactory = (HolderProvider) (pingTarget = (Provider<PingTarget>) (Provider) new HolderProvider(moduleHolder, 2));
    // The collector's delegate is set once the bindings that depend on it exist.
    DelegateFactory collectorDelegate = new DelegateFactory<>();
    signalCollector = collectorDelegate;
    Provider<Context> publisherContext = appComponent.Q;
    Provider<View> publisherView = this.adView;
    Provider<ActivityHolder> publisherActivity = this.activityHolder;
    Provider<ViewFactory> viewFactory = appComponent.p2;
    Provider<WebViewBridge> publisherBridge = webViewBridge;
    Provider<Executor> publisherExecutor = appComponent.v2.executor;
    // Receiving collectorDelegate before it has a target is what allows the publisher to be built
    // before the collector exists.
    BindingsFactory publisherFactory = (BindingsFactory) (eventPublisher = new BindingsFactory(bridgeHandlerFactory, publisherContext, uriFilterFactory, publisherView, publisherActivity, pingTargetFactory, viewFactory, publisherBridge, collectorDelegate, publisherExecutor, 0));
    HolderBindingProvider bindingsProvider = (HolderBindingProvider) (bindingsFactory = new HolderBindingProvider(moduleHolder, publisherFactory, 0));
    Provider<MessageRouter> messageRouter = appComponent.k2;
    Provider<DeviceState> collectorState = appComponent.V;
    // Installs the collector's real factory. That factory depends on bindingsProvider, and through
    // the publisher on the collector itself, so signalCollector must not be resolved before this
    // line runs.
    DelegateFactory.setDelegate(collectorDelegate, new RequestFactories(publisherContext, messageRouter, collectorState, bindingsProvider, 21));
    Provider<EventEmitter> logEmitter = this.eventEmitter;
    emitterLogListeners = (Provider<Set<ListenerEntry<LogListener>>>) (Provider) new HolderBindingProvider(moduleHolder, logEmitter, 2);
    Provider<Context> loggerContext = appComponent.h;
    Provider<DeviceState> loggerState = appComponent.V;
    // The unwrapped holder-based logger factory is aggregated into a wrapped Logger. logListener
    // then pairs that Logger with the executor factory.
    HolderLoggerProvider loggerFactoryCreated = (HolderLoggerProvider) (loggerFactory = new HolderLoggerProvider(moduleHolder, loggerContext, loggerState, 0));
    Provider loggerCreated = new AggregateFactories(loggerFactoryCreated, 10);
    if (!(loggerCreated instanceof DoubleCheck)) {
      loggerCreated = new DoubleCheck<>(loggerCreated);
    }
    loggerProvider = loggerCreated;
    logListener = (Provider<ListenerEntry<LogListener>>) (Provider) new HolderLoggerProvider(moduleHolder, loggerCreated, executorFactory, 1);
    Provider logListenersFactory = SignalFactories.createLogListeners(messageSigner, (Provider) executorFactory, jsonProvider);
    logListeners = !(logListenersFactory instanceof DoubleCheck) ? new DoubleCheck<>(logListenersFactory) : logListenersFactory;
    // One single and three collections. logSinks is the set the consent factory consumes.
    SetFactoryBuilder logBuilder = SetFactory.builder(1, 3);
    logBuilder.addCollectionProvider(appComponent.t2);
    logBuilder.addCollectionProvider(emitterLogListeners);
    logBuilder.addProvider(logListener);
    logBuilder.addCollectionProvider(logListeners);
    SetFactory logSet = (SetFactory) (logSinks = logBuilder.build());
    Provider consentFactory = SignalFactories.createConsent(appComponent.Q, logSet, this.configProvider);
    consentProvider = !(consentFactory instanceof DoubleCheck) ? new DoubleCheck<>(consentFactory) : consentFactory;
    Provider<Context> bridgeContext = appComponent.Q;
    SharedProviders bridgeShared = appComponent.v2;
    // The context bridge is built from bridgeModule with context, clock, config and the settings
    // store. It is wrapped, and the permission provider depends on it.
    Provider contextBridgeFactory = HolderContextProvider.createContextBridge(bridgeModule, bridgeContext, bridgeShared.clock, this.configProvider, bridgeShared.settingsStore);
    if (!(contextBridgeFactory instanceof DoubleCheck)) {
      contextBridgeFactory = new DoubleCheck<>(contextBridgeFactory);
    }
    contextBridge = contextBridgeFactory;
    Provider<Context> permissionContext = appComponent.Q;
    Provider permissionFactory = new PermissionFactory(permissionModule, permissionContext, contextBridgeFactory);
    permissionProvider = !(permissionFactory instanceof DoubleCheck) ? new DoubleCheck<>(permissionFactory) : permissionFactory;
    Provider<AppStateSource> appStateSource = appComponent.d1;
    // An unwrapped listener over the app component's app state source. It is combined with the u2
    // collection into the set behind appStateProvider.
    appStateListener = (Provider<ListenerEntry<AppStateListener>>) (Provider) new HolderListenerProvider(moduleHolder, appStateSource, 3);
    SetFactoryBuilder appStateBuilder = SetFactory.builder(1, 1);
    appStateBuilder.addCollectionProvider(appComponent.u2);
    appStateBuilder.addProvider(appStateListener);
    Provider appStateFactory = AggregateFactories.createAppStateProvider(appStateListeners = appStateBuilder.build());
    if (!(appStateFactory instanceof DoubleCheck)) {
      appStateFactory = new DoubleCheck<>(appStateFactory);
    }
    appStateProvider = appStateFactory;
    Provider<AdEvents> coreEvents = adEvents;
    Provider<ViewVisibility> coreVisibility = viewVisibility;
    Provider<EventSink> eventSink = appComponent.s2;
    Provider<LifecycleProvider> coreLifecycle = this.lifecycleProvider;
    Provider<UsageReporter> usageReporter = appComponent.g2;
    SharedProviders coreShared = appComponent.v2;
    // The web core factory takes seventeen providers built above or from the shared module, so it
    // has to stay after all of them.
    Provider webCoreFactory = WebCoreFactory.create(coreEvents, coreVisibility, eventSink, coreLifecycle, usageReporter, coreShared.executor, consentProvider, messageSigner, permissionProvider, signalState, contextBridge, coreShared.webViewFactory, appStateFactory, coreShared.monitor, coreShared.tracker, coreShared.eventLogger, coreShared.backgroundExecutor);
    webCoreProvider = !(webCoreFactory instanceof DoubleCheck) ? new DoubleCheck<>(webCoreFactory) : webCoreFactory;
  }

  @Override
  public final AdRequest createAdRequest() {
    // The wrapped providers yield shared instances, so repeated requests share the same events,
    // signals, visibility, lifecycle, client factory, script loader and session objects. The
    // interceptor chain from buildInterceptors is built anew for each call.
    return new AdRequest(adEvents.get(), adSignalProvider.get(),
        viewVisibility.get(), buildInterceptors(),
        appComponent.g2.get(), lifecycleProvider.get(), clientFactory.get(),
        scriptLoader.get(), sessionProvider.get());
  }

  @Override
  public final AdRequestV2 createAdRequestV2() {
    // Passes the same nine arguments in the same order as createAdRequest. Only the type being
    // constructed differs.
    return new AdRequestV2(adEvents.get(), adSignalProvider.get(),
        viewVisibility.get(), buildInterceptors(),
        appComponent.g2.get(), lifecycleProvider.get(), clientFactory.get(),
        scriptLoader.get(), sessionProvider.get());
  }

  @Override
  public final Bindings createBindings() {
    // Builds a new BridgeHandler and DeviceInfo from contextModule values on each call, instead of
    // using the bridgeHandler or deviceInfo providers. Each Bindings therefore gets its own
    // handler and interceptor chain, while the signal state and AdHandler are the shared
    // instances.
    BridgeHandler handler = new BridgeHandler(ContextModuleProviders.target(contextModule), ContextModuleProviders.config(contextModule),
        signalState.get(), buildInterceptors(), appComponent.f.m,
        new DeviceInfo(ContextModuleProviders.config(contextModule), ContextModuleProviders.userAgent(contextModule), appComponent.U0.get()),
        handlerProvider.get());
    Context context = appComponent.Q.get();
    // requireNonNull checks every holder value except activityHolder. A null uri filter, ad view
    // or ping target stops the build with a NullPointerException carrying this message, while a
    // null activity holder is passed on unchanged.
    UriFilter filter = (UriFilter) this.moduleHolder.uriFilter;
    Objects.requireNonNull(filter, "Cannot return null from a non-@Nullable @Provides method");
    View view = (View) this.moduleHolder.adView;
    Objects.requireNonNull(view, "Cannot return null from a non-@Nullable @Provides method");
    ModuleHolder holder = this.moduleHolder;
    ActivityHolder activity = (ActivityHolder) holder.activityHolder;
    PingTarget target = (PingTarget) holder.pingTarget;
    Objects.requireNonNull(target, "Cannot return null from a non-@Nullable @Provides method");
    // The signal collector goes in through DoubleCheck.lazy, so building the bindings does not
    // resolve it during this call.
    return BindingsFactory.create(handler, context, filter, view, activity, target,
        ProviderLazy.of(appComponent.g_4), webViewBridge.get(), DoubleCheck.lazy(signalCollector),
        appComponent.v2.executor.get());
  }

  /**
   * Resolves each interceptor contribution now and hands them to the builder in a fixed order:
   * three app-component entries; three sets (config-based listeners, the shared set from
   * appComponent.f, an empty set); another entry; the emitter set; then entries for requests,
   * network URL, cookies and the link handler. Every call creates new ListenerEntry wrappers and a
   * new network URL listener, though the emitter, request factory, cookie listener and link
   * handler inside them are shared.
   */
  public final InterceptorChain buildInterceptors() {
    ModuleHolder holder = this.moduleHolder;
    com.google.android.gms.internal.ads.h3_2 builder = com.google.android.gms.internal.ads.f3_2.y(12);
    builder.b((ListenerEntry<InterceptorListener>) appComponent.Y1.get());
    builder.b((ListenerEntry<InterceptorListener>) appComponent.Z1.get());
    builder.b((ListenerEntry<InterceptorListener>) appComponent.a2.get());
    // Listeners are made from the app component's config and a listening executor. A null result
    // stops the build here with a NullPointerException, as does a null shared set on the next
    // check.
    Set configListeners = ListenerModule.createListeners((ListenerConfig) appComponent.w.get(), ExecutorFactory.executor());
    Objects.requireNonNull(configListeners, "Cannot return null from a non-@Nullable @Provides method");
    builder.c(configListeners);
    Set<ListenerEntry<InterceptorListener>> sharedListeners = appComponent.f.e;
    Objects.requireNonNull(sharedListeners, "Cannot return null from a non-@Nullable @Provides method");
    builder.c(sharedListeners);
    com.google.android.gms.internal.ads.v_2 sharedModule = appComponent.f;
    Set emptyListeners = Collections.emptySet();
    Objects.requireNonNull(emptyListeners, "Cannot return null from a non-@Nullable @Provides method");
    builder.c(emptyListeners);
    builder.b((ListenerEntry<InterceptorListener>) appComponent.b2.get());
    EventEmitter emitter = eventEmitter.get();
    // The emitter is wrapped in a one-element set paired with its own executor, separate from the
    // executor used for the request entry.
    Set emitterListeners = Collections.singleton(new ListenerEntry<>(emitter, ListenerExecutors.EMITTER_EXECUTOR));
    Objects.requireNonNull(emitterListeners, "Cannot return null from a non-@Nullable @Provides method");
    builder.c(emitterListeners);
    RequestFactory requests = requestFactory.get();
    builder.b(new ListenerEntry<>(requests, ListenerExecutors.REQUEST_EXECUTOR));
    // Built on every call from the context, a value read from the version source, the config from
    // contextModule, and client info.
    builder.b(HolderContextProvider.createNetworkUrlListener(appComponent.Q.get(), ProviderValues.valueOf(appComponent.v2.versionSource),
        ContextModuleProviders.config(contextModule), ClientInfo.from(appComponent.a)));
    builder.b((ListenerEntry<InterceptorListener>) cookieListener.get());
    LinkHandler handler = linkHandler.get();
    ListeningExecutor executor = ExecutorFactory.executor();
    builder.b(new ListenerEntry<>(handler, executor));
    // moduleHolder turns the builder's result into the chain. A null chain is rejected with the
    // same NullPointerException message.
    InterceptorChain chain = holder.createInterceptorChain(builder.f());
    Objects.requireNonNull(chain, "Cannot return null from a non-@Nullable @Provides method");
    return chain;
  }

  @Override
  public final SignalState getSignalState() {
    // The provider is wrapped in DoubleCheck, so repeated calls and the request methods all see
    // the same SignalState.
    return signalState.get();
  }

  @Override
  public final ViewVisibility getViewVisibility() {
    // The single ViewVisibility shared with the request methods and the web core.
    return viewVisibility.get();
  }

  @Override
  public final AdEvents getAdEvents() {
    // The single AdEvents built from the seven-contribution event set.
    return adEvents.get();
  }

  @Override
  public final AdSignalProvider getAdSignalProvider() {
    // The single AdSignalProvider that the event emitter was also built from.
    return adSignalProvider.get();
  }

  @Override
  public final WebViewBridge getWebViewBridge() {
    // The single WebViewBridge that createBindings and the publisher also receive.
    return webViewBridge.get();
  }
}
