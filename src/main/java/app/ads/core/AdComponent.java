/*
 * Wires the object graph for one ad response. The constructor turns the app component, the
 * response scope and the view binder into InstanceProvider fields. Each binding is built from
 * providers assigned before it, and most are wrapped in CachingProvider. Listener providers of one
 * kind are merged into a SetProvider that feeds one registry per event kind. A few shared nodes
 * (the composite listener, the viewability tracker, the ping and click trackers, the response
 * handler and the view event forwarder) contribute to several registries at once. The create
 * methods and getters then read these providers to assemble ads, the view controller and the
 * exposed registries.
 */
package app.ads.core;

import android.content.Context;
import android.view.View;

import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

/**
 * Extends AdComponentBase and overrides its factory and getter methods. All wiring happens in the
 * constructor, so the getters and create methods only work on a fully constructed instance.
 */
public final class AdComponent extends AdComponentBase {
    /**
     * Supplies the SDK component k2 and most external providers. It is read while wiring, and
     * again on every createFullScreenAd, createOverlayAd and createAdViewController call.
     */
    public final com.google.android.gms.internal.ads.k_2 appComponent;
    /**
     * The constructor takes requestSpec, adResponse and adConfiguration from this scope once.
     * createAdViewController reads the response, the spec and the identifier straight from it on
     * each call.
     */
    public final ResponseModule scope;
    /**
     * Used to create the view host, ad view, container view, web view holder and several listener
     * providers. createAdViewController also reads its host field, its view listeners and its
     * overlay controller directly.
     */
    public final adview.ViewModule binder;
    /**
     * Every provider field is assigned once, in the constructor. Factories receive the provider
     * objects themselves, so reassigning a field later changes what the getters and create methods
     * read. It does not change the bindings already built on the old provider.
     */
    public InstanceProvider<RequestSpec> requestSpec;
    /**
     * Raw-typed. It is built from a context provider, requestSpec and the loader settings.
     * moduleLoadListener and moduleFailureListener, both made with the same EventModule, read it.
     */
    public InstanceProvider eventSource;
    public InstanceProvider<ListenerPair<LoadListener>> moduleLoadListener;
    public InstanceProvider<SdkEnvironment> environment;
    public InstanceProvider<JSONObject> responseJson;
    public InstanceProvider<ResponseParser> responseParser;
    public InstanceProvider<ContextualParser> contextualParser;
    public InstanceProvider<ParserSettings> parserSettings;
    public InstanceProvider<ResponseHandler> responseHandler;
    /**
     * Load listeners contributed by responseHandler, paired with the background executor and fed
     * responseJson. The same three inputs also yield the handler click, tracking and state
     * listener sets.
     */
    public InstanceProvider<Set<ListenerPair<LoadListener>>> handlerLoadListeners;
    public InstanceProvider<ViewHost> viewHost;
    public InstanceProvider<HostListener> hostListener;
    public InstanceProvider<ListenerPair<LoadListener>> hostLoadListener;
    /**
     * Set behind loadRegistry. It merges two external collections, moduleLoadListener,
     * handlerLoadListeners and hostLoadListener.
     */
    public InstanceProvider<Set<ListenerPair<LoadListener>>> loadListenerSet;
    public InstanceProvider<LoadListenerRegistry> loadRegistry;
    /**
     * The one CompositeListener of this component. The composite impression, click, app-event,
     * ad-event, tracking and dismiss listeners all wrap it with the main executor.
     * createAdViewController also hands it to ResponseReporter.
     */
    public InstanceProvider<CompositeListener> compositeListener;
    public InstanceProvider<ListenerPair<ImpressionListener>> compositeImpressionListener;
    public InstanceProvider<AdResponse> adResponse;
    public InstanceProvider<AdConfiguration> adConfiguration;
    public InstanceProvider<ResponseTracker> responseTracker;
    public InstanceProvider<View> adView;
    /**
     * Shared by the impression, click, ad-event, failure and dismiss listener pairs, each pairing
     * it with the background executor. As a result, one tracker instance receives all of those
     * event kinds.
     */
    public InstanceProvider<ViewabilityTracker> viewabilityTracker;
    public InstanceProvider<ListenerPair<ImpressionListener>> viewabilityImpressionListener;
    /**
     * pingTracker and clickTracker are combined into the tracker click, ad-event, show and open
     * listeners.
     */
    public InstanceProvider<PingTracker> pingTracker;
    public InstanceProvider<ClickTracker> clickTracker;
    public InstanceProvider<ListenerPair<ClickListener>> trackerClickListener;
    public InstanceProvider<ListenerPair<ClickListener>> compositeClickListener;
    public InstanceProvider<ListenerPair<AppEventListener>> compositeAppEventListener;
    public InstanceProvider<Set<ListenerPair<AppEventListener>>> appEventListenerSet;
    public InstanceProvider<AppEventListenerRegistry> appEventRegistry;
    public InstanceProvider<ListenerPair<ClickListener>> appEventClickListener;
    public InstanceProvider<ListenerPair<ClickListener>> viewabilityClickListener;
    public InstanceProvider<Set<ListenerPair<ClickListener>>> handlerClickListeners;
    public InstanceProvider<Set<ListenerPair<ClickListener>>> clickListenerSet;
    public InstanceProvider<ClickListenerRegistry> clickRegistry;
    /**
     * Built from the click registry, so clickRegistry has to exist first. It then supplies the
     * forwarder impression, show and dismiss listener sets and the view listeners used in
     * createAdViewController.
     */
    public InstanceProvider<ViewEventForwarder> viewEventForwarder;
    public InstanceProvider<Set<ListenerPair<ImpressionListener>>> forwarderImpressionListeners;
    public InstanceProvider<WebViewHolder> webViewHolder;
    public InstanceProvider<View> containerView;
    public InstanceProvider<com.google.android.gms.internal.ads.f0_2> webViewTracker;
    public InstanceProvider<ListenerPair<ImpressionListener>> webViewImpressionListener;
    public InstanceProvider<Set<ListenerPair<ImpressionListener>>> impressionListenerSet;
    public InstanceProvider<ImpressionListenerRegistry> impressionRegistry;
    public InstanceProvider<ListenerPair<AdEventListener>> trackerAdEventListener;
    public InstanceProvider<ListenerPair<AdEventListener>> compositeAdEventListener;
    public InstanceProvider<ListenerPair<AdEventListener>> viewabilityAdEventListener;
    public InstanceProvider<Set<ListenerPair<AdEventListener>>> adEventListenerSet;
    public InstanceProvider<AdEventListenerRegistry> adEventRegistry;
    public InstanceProvider<VideoController> videoController;
    public InstanceProvider<ListenerPair<VideoListener>> controllerVideoListener;
    public InstanceProvider<Set<ListenerPair<VideoListener>>> videoListenerSet;
    public InstanceProvider<VideoListenerRegistry> videoRegistry;
    public InstanceProvider<ListenerPair<FailureListener>> moduleFailureListener;
    public InstanceProvider<ListenerPair<FailureListener>> viewabilityFailureListener;
    public InstanceProvider<com.google.android.gms.internal.ads.d0_2> signalTracker;
    public InstanceProvider<ListenerPair<FailureListener>> signalFailureListener;
    public InstanceProvider<ListenerPair<FailureListener>> viewFailureListener;
    public InstanceProvider<Set<ListenerPair<FailureListener>>> failureListenerSet;
    public InstanceProvider<FailureListenerRegistry> failureRegistry;
    public InstanceProvider<ImpressionReporter> impressionReporter;
    public InstanceProvider<ListenerPair<adtracking.TrackingListener>> reporterTrackingListener;
    public InstanceProvider<ListenerPair<adtracking.TrackingListener>> compositeTrackingListener;
    public InstanceProvider<Set<ListenerPair<adtracking.TrackingListener>>> handlerTrackingListeners;
    public InstanceProvider<ListenerPair<adtracking.TrackingListener>> signalTrackingListener;
    public InstanceProvider<Set<ListenerPair<adtracking.TrackingListener>>> trackingListenerSet;
    public InstanceProvider<TrackingListenerRegistry> trackingRegistry;
    public InstanceProvider<Set<ListenerPair<adcallbacks.CallbackHost.Callback>>> callbackSet;
    public InstanceProvider<CallbackRegistry> callbackRegistry;
    public InstanceProvider<ListenerPair<ShowListener>> trackerShowListener;
    public InstanceProvider<Set<ListenerPair<ShowListener>>> forwarderShowListeners;
    public InstanceProvider<Set<ListenerPair<ShowListener>>> showListenerSet;
    public InstanceProvider<ShowListenerRegistry> showRegistry;
    public InstanceProvider<ListenerPair<DismissListener>> compositeDismissListener;
    public InstanceProvider<ListenerPair<DismissListener>> viewabilityDismissListener;
    public InstanceProvider<Set<ListenerPair<DismissListener>>> forwarderDismissListeners;
    public InstanceProvider<Set<ListenerPair<DismissListener>>> dismissListenerSet;
    public InstanceProvider<DismissListenerRegistry> dismissRegistry;
    public InstanceProvider<ListenerPair<OpenListener>> trackerOpenListener;
    public InstanceProvider<Set<ListenerPair<OpenListener>>> openListenerSet;
    public InstanceProvider<OpenListenerRegistry> openRegistry;
    public InstanceProvider<LoadObserver> loadObserver;
    public InstanceProvider<Set<ListenerPair<ResumeListener>>> observerResumeListeners;
    public InstanceProvider<Set<ListenerPair<ResumeListener>>> resumeListenerSet;
    public InstanceProvider<ResumeListenerRegistry> resumeRegistry;
    /**
     * Built from trackingRegistry and resumeRegistry, so both must be assigned before it.
     */
    public InstanceProvider<LifecycleCoordinator> lifecycleCoordinator;
    public InstanceProvider<Set<ListenerPair<StateListener>>> handlerStateListeners;
    public InstanceProvider<Set<ListenerPair<StateListener>>> stateListenerSet;
    public InstanceProvider<StateListenerRegistry> stateRegistry;
    public InstanceProvider<SignalCollector> signalCollector;
    public InstanceProvider<adtasks.SignalTask> signalTask;
    public InstanceProvider<ListenerPair<RewardListener>> rewardListener;
    public InstanceProvider<Set<ListenerPair<RewardListener>>> rewardListenerSet;
    public InstanceProvider<RewardListenerRegistry> rewardRegistry;
    /**
     * Depends on registries, the response handler, the signal task, the collector and many SDK
     * providers, so it is built last.
     */
    public InstanceProvider<AdPresenter> adPresenter;

    /**
     * Builds every binding in dependency order: each statement passes fields assigned by earlier
     * statements. A field read before its assignment is still null, so moving a statement above
     * one of its inputs would hand a factory a null provider.
     */
    public AdComponent(com.google.android.gms.internal.ads.k_2 appComponent, ResponseModule scope, adview.ViewModule binder, adoptions.ComponentOptions options) {
        super();
        this.appComponent = appComponent;
        // eventModule is shared by moduleLoadListener, moduleFailureListener and
        // reporterTrackingListener. listenerModule is used only for hostLoadListener.
        adevents.EventModule eventModule = new adevents.EventModule(1);
        IndexedModule listenerModule = new IndexedModule(5);
        this.scope = scope;
        this.binder = binder;
        // signalModule backs signalTask and collectorModule backs signalCollector; both are built
        // near the end of the constructor.
        adsignals.SignalModule signalModule = new adsignals.SignalModule(6);
        IndexedModule collectorModule = new IndexedModule(4);
        // requestSpec is assigned, and the same object is cast to ResponseModuleProvider for the
        // event-source factory. The cast throws ClassCastException if specProvider returns another
        // type. requestSpec itself is not wrapped, yet it feeds most later bindings.
        ResponseModuleProvider specFactory = (ResponseModuleProvider) (this.requestSpec = (InstanceProvider<RequestSpec>) (InstanceProvider) ResponseModuleProvider.specProvider(scope));
        InstanceProvider eventSourceBinding = ListenerBindings.createEventSource(appComponent.O, (InstanceProvider) specFactory, appComponent.k2.loaderSettings);
        Object uninitialized = CachingProvider.UNINITIALIZED;
        // Bindings that do not cache yet are wrapped so each instance is created only once.
        if (!(eventSourceBinding instanceof CachingProvider)) {
            eventSourceBinding = new CachingProvider<>(eventSourceBinding);
        }
        this.eventSource = eventSourceBinding;
        InstanceProvider moduleLoadBinding = EventModuleBindings.createModuleLoadListener(eventModule, eventSourceBinding);
        // Same wrap as the if form above, written as a conditional expression. The two forms
        // behave identically throughout the constructor.
        moduleLoadListener = !(moduleLoadBinding instanceof CachingProvider) ? new CachingProvider<>(moduleLoadBinding) : moduleLoadBinding;
        InstanceProvider environmentBinding = Registries.createEnvironment(appComponent.k2.environmentSource);
        this.environment = !(environmentBinding instanceof CachingProvider) ? new CachingProvider<>(environmentBinding) : environmentBinding;
        // Derived from requestSpec. It is later read by responseParser and by the handler load,
        // click, tracking and state listener factories, so it must come before all of them.
        InstanceProvider responseJsonBinding = Registries.createResponseJson(this.requestSpec);
        if (!(responseJsonBinding instanceof CachingProvider)) {
            responseJsonBinding = new CachingProvider<>(responseJsonBinding);
        }
        this.responseJson = responseJsonBinding;
        // Parses with requestSpec, the SDK clock, the responseJson binding (already wrapped) and
        // ParserDefaults.INSTANCE.
        InstanceProvider responseParserBinding = ResponseBindings.createResponseParser(this.requestSpec, appComponent.k2.clock, responseJsonBinding, ParserDefaults.INSTANCE);
        if (!(responseParserBinding instanceof CachingProvider)) {
            responseParserBinding = new CachingProvider<>(responseParserBinding);
        }
        responseParser = responseParserBinding;
        // Combines a context provider with the wrapped responseParser binding.
        InstanceProvider contextualParserBinding = ListenerPairs.createContextualParser(appComponent.f, responseParserBinding);
        this.contextualParser = !(contextualParserBinding instanceof CachingProvider) ? new CachingProvider<>(contextualParserBinding) : contextualParserBinding;
        // Reads the responseParser field, which by now holds the wrapped binding, together with
        // environment and SettingsDefaults.INSTANCE.
        InstanceProvider parserSettingsBinding = ListenerBindings.createParserSettings(responseParser, this.environment, (InstanceProvider) SettingsDefaults.INSTANCE);
        if (!(parserSettingsBinding instanceof CachingProvider)) {
            parserSettingsBinding = new CachingProvider<>(parserSettingsBinding);
        }
        parserSettings = parserSettingsBinding;
        // These locals copy fields that are already assigned. responseHandler is then shared by
        // the load, click, tracking and state listener sets and by the presenter.
        InstanceProvider<SdkEnvironment> environmentProvider = this.environment;
        InstanceProvider<ContextualParser> contextualParserProvider = this.contextualParser;
        SdkComponent sdk = appComponent.k2;
        InstanceProvider responseHandlerBinding = ResponseHandlers.create(environmentProvider, contextualParserProvider, sdk.mainExecutor, parserSettingsBinding, sdk.responseSettings);
        if (!(responseHandlerBinding instanceof CachingProvider)) {
            responseHandlerBinding = new CachingProvider<>(responseHandlerBinding);
        }
        responseHandler = responseHandlerBinding;
        // One executor provider, ExecutorBindings.BACKGROUND, is passed to most listener pairs.
        // The composite listeners and the reward listener use sdk.mainExecutor instead.
        BackgroundExecutorProvider executorProvider = ExecutorBindings.BACKGROUND;
        InstanceProvider handlerLoadBinding = ListenerBindings.createHandlerLoadListeners(responseHandlerBinding, (InstanceProvider) executorProvider, this.responseJson);
        handlerLoadListeners = !(handlerLoadBinding instanceof CachingProvider) ? new CachingProvider<>(handlerLoadBinding) : handlerLoadBinding;
        // viewHost is created from the binder and feeds hostListener. hostListener is then cast to
        // ObserverBindings so ModuleListenerProvider can take it. None of these three is wrapped.
        ObserverBindings hostListenerFactory = (ObserverBindings) (hostListener = (InstanceProvider<HostListener>) (InstanceProvider) ObserverBindings.createHostListener(viewHost = (InstanceProvider<ViewHost>) (InstanceProvider) ViewModuleProvider.createViewHost(binder)));
        hostLoadListener = (InstanceProvider<ListenerPair<LoadListener>>) (InstanceProvider) new ModuleListenerProvider(listenerModule, hostListenerFactory);
        // The two builder counts equal the addProvider and addCollectionProvider calls that
        // follow: 2 single providers and 3 collections here. The same holds for every builder
        // below, so adding a contributor means raising the matching count.
        SetProviderBuilder loadListenerBuilder = SetProvider.builder(2, 3);
        loadListenerBuilder.addCollectionProvider(appComponent.A1);
        loadListenerBuilder.addCollectionProvider(appComponent.B1);
        loadListenerBuilder.addProvider(moduleLoadListener);
        loadListenerBuilder.addCollectionProvider(handlerLoadListeners);
        loadListenerBuilder.addProvider(hostLoadListener);
        // loadListenerSet is assigned inline and passed straight to the registry factory.
        InstanceProvider loadRegistryBinding = Registries.createLoadRegistry(loadListenerSet = loadListenerBuilder.build());
        loadRegistry = !(loadRegistryBinding instanceof CachingProvider) ? new CachingProvider<>(loadRegistryBinding) : loadRegistryBinding;
        // The shared composite comes from a single INSTANCE and is wrapped like the other
        // bindings.
        InstanceProvider compositeBinding = CompositeListenerProvider.INSTANCE;
        if (!(compositeBinding instanceof CachingProvider)) {
            compositeBinding = new CachingProvider<>(compositeBinding);
        }
        compositeListener = compositeBinding;
        InstanceProvider compositeImpressionBinding = CompositeBindings.createCompositeImpressionListener(compositeBinding, appComponent.k2.mainExecutor);
        compositeImpressionListener = !(compositeImpressionBinding instanceof CachingProvider) ? new CachingProvider<>(compositeImpressionBinding) : compositeImpressionBinding;
        // Taken straight from the scope without wrapping; the tracker, ping and click factories
        // below read it.
        adResponse = (InstanceProvider<AdResponse>) (InstanceProvider) ResponseModuleProvider.responseProvider(scope);
        // adConfiguration is also cast to ResponseModuleProvider so ResponseTrackerProvider can
        // take it as its fourth argument.
        ResponseModuleProvider configurationFactory = (ResponseModuleProvider) (adConfiguration = (InstanceProvider<AdConfiguration>) (InstanceProvider) ResponseModuleProvider.configurationProvider(scope));
        SdkComponent trackerSdk = appComponent.k2;
        InstanceProvider<NetworkMonitor> networkMonitorProvider = trackerSdk.networkMonitor;
        InstanceProvider<ReportSender> reportSenderProvider = trackerSdk.reportSender;
        InstanceProvider<RequestSpec> specProvider = this.requestSpec;
        // Built from the network monitor, the report sender, requestSpec and the configuration. It
        // must precede viewabilityTracker, which takes it as an input.
        InstanceProvider responseTrackerBinding = new ResponseTrackerProvider(networkMonitorProvider, reportSenderProvider, specProvider, configurationFactory);
        responseTracker = !(responseTrackerBinding instanceof CachingProvider) ? new CachingProvider<>(responseTrackerBinding) : responseTrackerBinding;
        // The ad view provider doubles as the factory argument to ViewabilityTrackers.create.
        ViewModuleProvider adViewFactory = (ViewModuleProvider) (adView = ViewModuleProvider.createAdView(binder));
        InstanceProvider<Context> viewabilityContext = appComponent.f;
        SdkComponent viewabilitySdk = appComponent.k2;
        // Combines a context provider, both executors, adResponse, requestSpec, responseTracker,
        // the ad view, device state, the viewability settings and two app-component providers.
        // Every input is assigned above this line.
        InstanceProvider viewabilityBinding = ViewabilityTrackers.create(viewabilityContext, (InstanceProvider) executorProvider, viewabilitySdk.scheduledExecutor, adResponse, this.requestSpec, appComponent.S0, responseTracker, adViewFactory, viewabilitySdk.deviceState, appComponent.Z0, viewabilitySdk.viewabilitySettings);
        if (!(viewabilityBinding instanceof CachingProvider)) {
            viewabilityBinding = new CachingProvider<>(viewabilityBinding);
        }
        viewabilityTracker = viewabilityBinding;
        // Stored without the CachingProvider check, like the other viewability listener pairs
        // below.
        viewabilityImpressionListener = (InstanceProvider<ListenerPair<ImpressionListener>>) (InstanceProvider) ListenerPairs.createViewabilityImpressionListener(viewabilityBinding, (InstanceProvider) executorProvider);
        InstanceProvider<Context> pingContext = appComponent.f;
        SdkComponent pingSdk = appComponent.k2;
        // The ping and click trackers share the context, the version info, adResponse, requestSpec
        // and the network monitor. The ping tracker adds the click settings, and the click tracker
        // adds the random source.
        InstanceProvider pingBinding = PingTrackers.create(pingContext, pingSdk.versionInfo, pingSdk.clickSettings, adResponse, this.requestSpec, pingSdk.networkMonitor);
        pingTracker = !(pingBinding instanceof CachingProvider) ? new CachingProvider<>(pingBinding) : pingBinding;
        InstanceProvider<Context> clickContext = appComponent.f;
        SdkComponent clickSdk = appComponent.k2;
        InstanceProvider clickBinding = ClickTrackers.create(clickContext, clickSdk.versionInfo, adResponse, this.requestSpec, clickSdk.networkMonitor, clickSdk.randomSource, appComponent.k);
        if (!(clickBinding instanceof CachingProvider)) {
            clickBinding = new CachingProvider<>(clickBinding);
        }
        clickTracker = clickBinding;
        // Reads the pingTracker field (wrapped) and the local clickBinding (also wrapped), so both
        // trackers are used through their caching wrappers.
        InstanceProvider trackerClickBinding = ListenerBindings.createTrackerClickListener(pingTracker, (InstanceProvider) executorProvider, clickBinding);
        trackerClickListener = !(trackerClickBinding instanceof CachingProvider) ? new CachingProvider<>(trackerClickBinding) : trackerClickBinding;
        InstanceProvider compositeClickBinding = CompositeBindings.createCompositeClickListener(compositeListener, appComponent.k2.mainExecutor);
        compositeClickListener = !(compositeClickBinding instanceof CachingProvider) ? new CachingProvider<>(compositeClickBinding) : compositeClickBinding;
        InstanceProvider compositeAppEventBinding = ListenerPairs.createCompositeAppEventListener(compositeListener, appComponent.k2.mainExecutor);
        compositeAppEventListener = !(compositeAppEventBinding instanceof CachingProvider) ? new CachingProvider<>(compositeAppEventBinding) : compositeAppEventBinding;
        // The app-event set holds one external collection plus the composite app-event listener.
        // Its registry also receives requestSpec.
        SetProviderBuilder appEventBuilder = SetProvider.builder(1, 1);
        appEventBuilder.addCollectionProvider(appComponent.L1);
        appEventBuilder.addProvider(compositeAppEventListener);
        InstanceProvider appEventRegistryBinding = CompositeBindings.createAppEventRegistry(appEventListenerSet = appEventBuilder.build(), this.requestSpec);
        if (!(appEventRegistryBinding instanceof CachingProvider)) {
            appEventRegistryBinding = new CachingProvider<>(appEventRegistryBinding);
        }
        appEventRegistry = appEventRegistryBinding;
        // Click events also reach the app-event registry through this pair, so appEventRegistry
        // has to be built before the click set.
        appEventClickListener = (InstanceProvider<ListenerPair<ClickListener>>) (InstanceProvider) ListenerPairs.createAppEventClickListener(appEventRegistryBinding, (InstanceProvider) executorProvider);
        viewabilityClickListener = (InstanceProvider<ListenerPair<ClickListener>>) (InstanceProvider) ListenerPairs.createViewabilityClickListener(viewabilityTracker, (InstanceProvider) executorProvider);
        InstanceProvider handlerClickBinding = ListenerBindings.createHandlerClickListeners(responseHandler, (InstanceProvider) executorProvider, this.responseJson);
        handlerClickListeners = !(handlerClickBinding instanceof CachingProvider) ? new CachingProvider<>(handlerClickBinding) : handlerClickBinding;
        // Six single providers and three collections: external ones first, then the tracker,
        // composite, app-event and viewability click pairs, then the handler click listeners.
        SetProviderBuilder clickBuilder = SetProvider.builder(6, 3);
        clickBuilder.addProvider(appComponent.H1);
        clickBuilder.addProvider(appComponent.I1);
        clickBuilder.addCollectionProvider(appComponent.J1);
        clickBuilder.addCollectionProvider(appComponent.K1);
        clickBuilder.addProvider(trackerClickListener);
        clickBuilder.addProvider(compositeClickListener);
        clickBuilder.addProvider(appEventClickListener);
        clickBuilder.addProvider(viewabilityClickListener);
        clickBuilder.addCollectionProvider(handlerClickListeners);
        InstanceProvider clickRegistryBinding = Registries.createClickRegistry(clickListenerSet = clickBuilder.build());
        if (!(clickRegistryBinding instanceof CachingProvider)) {
            clickRegistryBinding = new CachingProvider<>(clickRegistryBinding);
        }
        clickRegistry = clickRegistryBinding;
        // The forwarder reads the finished click registry, requestSpec and both executors. This is
        // why the click set is complete before any forwarder-based listener is made.
        InstanceProvider forwarderBinding = ResponseBindings.createViewEventForwarder(clickRegistryBinding, this.requestSpec, appComponent.k2.scheduledExecutor, (InstanceProvider) executorProvider);
        if (!(forwarderBinding instanceof CachingProvider)) {
            forwarderBinding = new CachingProvider<>(forwarderBinding);
        }
        viewEventForwarder = forwarderBinding;
        forwarderImpressionListeners = (InstanceProvider<Set<ListenerPair<ImpressionListener>>>) (InstanceProvider) ForwarderListeners.createImpressionListeners(binder, forwarderBinding);
        // The web view holder comes from the binder, a context provider and one app-component
        // provider. It is not wrapped.
        webViewHolder = WebViewBindings.createWebViewHolder(binder, appComponent.f, appComponent.T);
        ViewModuleProvider containerViewFactory = (ViewModuleProvider) (containerView = ViewModuleProvider.createContainerView(binder));
        InstanceProvider<WebViewHolder> holderProvider = webViewHolder;
        InstanceProvider<Context> webViewContext = appComponent.f;
        InstanceProvider<WebViewFactory> webViewFactoryProvider = appComponent.k2.webViewFactory;
        com.google.android.gms.internal.ads.b0_2 sdkDefaults = SdkDefaults.INSTANCE;
        // The web view tracker is built from the holder, a context, the SDK web view factory, the
        // container view and sdkDefaults. createAdViewController reuses it with
        // ExecutorPool.DEFAULT.
        InstanceProvider webViewTrackerBinding = com.google.android.gms.internal.ads.e0_2.a(holderProvider, webViewContext, webViewFactoryProvider, containerViewFactory, sdkDefaults);
        if (!(webViewTrackerBinding instanceof CachingProvider)) {
            webViewTrackerBinding = new CachingProvider<>(webViewTrackerBinding);
        }
        webViewTracker = webViewTrackerBinding;
        webViewImpressionListener = (InstanceProvider<ListenerPair<ImpressionListener>>) (InstanceProvider) WebViewBindings.createImpressionListener(binder, webViewTrackerBinding, (InstanceProvider) executorProvider);
        // Five single providers and three collections, ending with the viewability, forwarder and
        // web view impression contributions.
        SetProviderBuilder impressionBuilder = SetProvider.builder(5, 3);
        impressionBuilder.addProvider(appComponent.C1);
        impressionBuilder.addCollectionProvider(appComponent.D1);
        impressionBuilder.addCollectionProvider(appComponent.E1);
        impressionBuilder.addProvider(appComponent.G1);
        impressionBuilder.addProvider(compositeImpressionListener);
        impressionBuilder.addProvider(viewabilityImpressionListener);
        impressionBuilder.addCollectionProvider(forwarderImpressionListeners);
        impressionBuilder.addProvider(webViewImpressionListener);
        // impressionRegistry also feeds impressionReporter, so the reporter and
        // reporterTrackingListener must follow this line.
        InstanceProvider impressionRegistryBinding = Registries.createImpressionRegistry(impressionListenerSet = impressionBuilder.build());
        impressionRegistry = !(impressionRegistryBinding instanceof CachingProvider) ? new CachingProvider<>(impressionRegistryBinding) : impressionRegistryBinding;
        // Built like trackerClickListener, but it reads the clickTracker field rather than the
        // local variable. Both refer to the same wrapped provider.
        InstanceProvider trackerAdEventBinding = ListenerBindings.createTrackerAdEventListener(pingTracker, (InstanceProvider) executorProvider, clickTracker);
        trackerAdEventListener = !(trackerAdEventBinding instanceof CachingProvider) ? new CachingProvider<>(trackerAdEventBinding) : trackerAdEventBinding;
        InstanceProvider compositeAdEventBinding = ListenerPairs.createCompositeAdEventListener(compositeListener, appComponent.k2.mainExecutor);
        compositeAdEventListener = !(compositeAdEventBinding instanceof CachingProvider) ? new CachingProvider<>(compositeAdEventBinding) : compositeAdEventBinding;
        viewabilityAdEventListener = (InstanceProvider<ListenerPair<AdEventListener>>) (InstanceProvider) CompositeBindings.createViewabilityAdEventListener(viewabilityTracker, (InstanceProvider) executorProvider);
        // Five single providers and two collections: four external ones, then the tracker,
        // composite and viewability ad-event pairs.
        SetProviderBuilder adEventBuilder = SetProvider.builder(5, 2);
        adEventBuilder.addProvider(appComponent.M1);
        adEventBuilder.addProvider(appComponent.N1);
        adEventBuilder.addCollectionProvider(appComponent.O1);
        adEventBuilder.addCollectionProvider(appComponent.P1);
        adEventBuilder.addProvider(trackerAdEventListener);
        adEventBuilder.addProvider(compositeAdEventListener);
        adEventBuilder.addProvider(viewabilityAdEventListener);
        InstanceProvider adEventRegistryBinding = Registries.createAdEventRegistry(adEventListenerSet = adEventBuilder.build());
        adEventRegistry = !(adEventRegistryBinding instanceof CachingProvider) ? new CachingProvider<>(adEventRegistryBinding) : adEventRegistryBinding;
        // The video controller needs only requestSpec and the report sender. Its listener pair
        // runs on the background executor.
        InstanceProvider videoControllerBinding = CompositeBindings.createVideoController(this.requestSpec, appComponent.k2.reportSender);
        if (!(videoControllerBinding instanceof CachingProvider)) {
            videoControllerBinding = new CachingProvider<>(videoControllerBinding);
        }
        videoController = videoControllerBinding;
        controllerVideoListener = (InstanceProvider<ListenerPair<VideoListener>>) (InstanceProvider) ListenerPairs.createControllerVideoListener(videoControllerBinding, (InstanceProvider) executorProvider);
        SetProviderBuilder videoBuilder = SetProvider.builder(1, 1);
        videoBuilder.addCollectionProvider(appComponent.Q1);
        videoBuilder.addProvider(controllerVideoListener);
        InstanceProvider videoRegistryBinding = Registries.createVideoRegistry(videoListenerSet = videoBuilder.build());
        videoRegistry = !(videoRegistryBinding instanceof CachingProvider) ? new CachingProvider<>(videoRegistryBinding) : videoRegistryBinding;
        InstanceProvider eventSourceProvider = this.eventSource;
        // Shares eventModule and eventSource with moduleLoadListener, but is built with
        // ModuleListenerProvider directly rather than through EventModuleBindings.
        InstanceProvider moduleFailureBinding = new ModuleListenerProvider(eventModule, eventSourceProvider);
        moduleFailureListener = !(moduleFailureBinding instanceof CachingProvider) ? new CachingProvider<>(moduleFailureBinding) : moduleFailureBinding;
        viewabilityFailureListener = (InstanceProvider<ListenerPair<FailureListener>>) (InstanceProvider) CompositeBindings.createViewabilityFailureListener(viewabilityTracker, (InstanceProvider) executorProvider);
        // Reuses viewHost and the same sdkDefaults instance as the web view tracker. The signal
        // tracker then feeds both the failure set and the tracking set.
        InstanceProvider signalTrackerBinding = com.google.android.gms.internal.ads.c0_2.a(appComponent.f, viewHost, this.requestSpec, appComponent.k2.clock, sdkDefaults);
        if (!(signalTrackerBinding instanceof CachingProvider)) {
            signalTrackerBinding = new CachingProvider<>(signalTrackerBinding);
        }
        signalTracker = signalTrackerBinding;
        signalFailureListener = (InstanceProvider<ListenerPair<FailureListener>>) (InstanceProvider) ViewModuleListeners.createFailureListener(binder, signalTrackerBinding);
        viewFailureListener = SignalBindings.createViewFailureListener(binder, appComponent.O, appComponent.k2.clock, this.requestSpec, appComponent.T);
        // Eight single providers and three collections: four external singles and three external
        // collections, then the module, viewability, signal and view failure pairs.
        SetProviderBuilder failureBuilder = SetProvider.builder(8, 3);
        failureBuilder.addProvider(appComponent.R1);
        failureBuilder.addProvider(appComponent.S1);
        failureBuilder.addProvider(appComponent.T1);
        failureBuilder.addCollectionProvider(appComponent.U1);
        failureBuilder.addCollectionProvider(appComponent.V1);
        failureBuilder.addCollectionProvider(appComponent.W1);
        failureBuilder.addProvider(appComponent.X1);
        failureBuilder.addProvider(moduleFailureListener);
        failureBuilder.addProvider(viewabilityFailureListener);
        failureBuilder.addProvider(signalFailureListener);
        failureBuilder.addProvider(viewFailureListener);
        InstanceProvider failureRegistryBinding = Registries.createFailureRegistry(failureListenerSet = failureBuilder.build());
        failureRegistry = !(failureRegistryBinding instanceof CachingProvider) ? new CachingProvider<>(failureRegistryBinding) : failureRegistryBinding;
        // Built from impressionRegistry. It feeds reporterTrackingListener here and is handed to
        // AdViewController in createAdViewController.
        InstanceProvider reporterBinding = Registries.createImpressionReporter(impressionRegistry);
        if (!(reporterBinding instanceof CachingProvider)) {
            reporterBinding = new CachingProvider<>(reporterBinding);
        }
        impressionReporter = reporterBinding;
        reporterTrackingListener = EventModuleBindings.createReporterTrackingListener(eventModule, reporterBinding);
        InstanceProvider compositeTrackingBinding = CompositeBindings.createCompositeTrackingListener(compositeListener, appComponent.k2.mainExecutor);
        compositeTrackingListener = !(compositeTrackingBinding instanceof CachingProvider) ? new CachingProvider<>(compositeTrackingBinding) : compositeTrackingBinding;
        InstanceProvider<ResponseHandler> handlerProvider = responseHandler;
        InstanceProvider<JSONObject> jsonProvider = this.responseJson;
        // Takes the same handler, executor and JSON inputs as the other handler listener sets.
        // Here it is constructed directly with an extra int argument.
        InstanceProvider handlerTrackingBinding = new ListenerBindings(handlerProvider, executorProvider, jsonProvider, 4);
        handlerTrackingListeners = !(handlerTrackingBinding instanceof CachingProvider) ? new CachingProvider<>(handlerTrackingBinding) : handlerTrackingBinding;
        signalTrackingListener = (InstanceProvider<ListenerPair<adtracking.TrackingListener>>) (InstanceProvider) ViewModuleListeners.createTrackingListener(binder, signalTracker);
        // Three single providers and two collections. The resulting trackingRegistry is reused by
        // lifecycleCoordinator, the presenter, both ad factories and getTrackingRegistry.
        SetProviderBuilder trackingBuilder = SetProvider.builder(3, 2);
        trackingBuilder.addCollectionProvider(appComponent.c2);
        trackingBuilder.addProvider(reporterTrackingListener);
        trackingBuilder.addProvider(compositeTrackingListener);
        trackingBuilder.addCollectionProvider(handlerTrackingListeners);
        trackingBuilder.addProvider(signalTrackingListener);
        InstanceProvider trackingRegistryBinding = Registries.createTrackingRegistry(trackingListenerSet = trackingBuilder.build());
        this.trackingRegistry = !(trackingRegistryBinding instanceof CachingProvider) ? new CachingProvider<>(trackingRegistryBinding) : trackingRegistryBinding;
        // The callback set has no single providers and one external collection, and
        // CallbackRegistryProvider wraps the built SetProvider.
        SetProviderBuilder callbackBuilder = SetProvider.builder(0, 1);
        callbackBuilder.addCollectionProvider(appComponent.d2);
        SetProvider callbackSetProvider = (SetProvider) (callbackSet = callbackBuilder.build());
        InstanceProvider callbackRegistryBinding = new CallbackRegistryProvider(callbackSetProvider);
        callbackRegistry = !(callbackRegistryBinding instanceof CachingProvider) ? new CachingProvider<>(callbackRegistryBinding) : callbackRegistryBinding;
        InstanceProvider trackerShowBinding = ListenerBindings.createTrackerShowListener(pingTracker, (InstanceProvider) executorProvider, clickTracker);
        trackerShowListener = !(trackerShowBinding instanceof CachingProvider) ? new CachingProvider<>(trackerShowBinding) : trackerShowBinding;
        // Stored as returned, without the CachingProvider check, like forwarderDismissListeners
        // below.
        forwarderShowListeners = ForwarderListeners.createShowListeners(binder, viewEventForwarder);
        SetProviderBuilder showBuilder = SetProvider.builder(1, 1);
        showBuilder.addProvider(trackerShowListener);
        showBuilder.addCollectionProvider(forwarderShowListeners);
        InstanceProvider showRegistryBinding = Registries.createShowRegistry(showListenerSet = showBuilder.build());
        showRegistry = !(showRegistryBinding instanceof CachingProvider) ? new CachingProvider<>(showRegistryBinding) : showRegistryBinding;
        InstanceProvider compositeDismissBinding = CompositeBindings.createCompositeDismissListener(compositeListener, appComponent.k2.mainExecutor);
        compositeDismissListener = !(compositeDismissBinding instanceof CachingProvider) ? new CachingProvider<>(compositeDismissBinding) : compositeDismissBinding;
        viewabilityDismissListener = (InstanceProvider<ListenerPair<DismissListener>>) (InstanceProvider) CompositeBindings.createViewabilityDismissListener(viewabilityTracker, (InstanceProvider) executorProvider);
        forwarderDismissListeners = ViewModuleListeners.createDismissListeners(binder, viewEventForwarder);
        // Two single providers and two collections: the composite and viewability dismiss pairs,
        // plus an external collection and the forwarder set.
        SetProviderBuilder dismissBuilder = SetProvider.builder(2, 2);
        dismissBuilder.addCollectionProvider(appComponent.e2);
        dismissBuilder.addProvider(compositeDismissListener);
        dismissBuilder.addProvider(viewabilityDismissListener);
        dismissBuilder.addCollectionProvider(forwarderDismissListeners);
        // Assigned without the CachingProvider check, unlike most registries. openRegistry
        // receives this provider as its first input.
        dismissRegistry = (InstanceProvider<DismissListenerRegistry>) (InstanceProvider) Registries.createDismissRegistry(dismissListenerSet = dismissBuilder.build());
        InstanceProvider trackerOpenBinding = ListenerBindings.createTrackerOpenListener(pingTracker, (InstanceProvider) executorProvider, clickTracker);
        trackerOpenListener = !(trackerOpenBinding instanceof CachingProvider) ? new CachingProvider<>(trackerOpenBinding) : trackerOpenBinding;
        // The open set holds only trackerOpenListener. Its registry additionally takes
        // dismissRegistry and the background executor.
        SetProviderBuilder openBuilder = SetProvider.builder(1, 0);
        openBuilder.addProvider(trackerOpenListener);
        SetProvider openSetProvider = (SetProvider) (openListenerSet = openBuilder.build());
        InstanceProvider openRegistryBinding = ListenerBindings.createOpenRegistry(dismissRegistry, openSetProvider, (InstanceProvider) executorProvider);
        openRegistry = !(openRegistryBinding instanceof CachingProvider) ? new CachingProvider<>(openRegistryBinding) : openRegistryBinding;
        // loadObserver is built from loadRegistry and is the sole source of resume listeners, so
        // resumeRegistry indirectly depends on the load registry.
        InstanceProvider loadObserverBinding = ObserverBindings.createLoadObserver(loadRegistry);
        if (!(loadObserverBinding instanceof CachingProvider)) {
            loadObserverBinding = new CachingProvider<>(loadObserverBinding);
        }
        loadObserver = loadObserverBinding;
        observerResumeListeners = (InstanceProvider<Set<ListenerPair<ResumeListener>>>) (InstanceProvider) ObserverBindings.createObserverResumeListeners(loadObserverBinding);
        SetProviderBuilder resumeBuilder = SetProvider.builder(0, 1);
        resumeBuilder.addCollectionProvider(observerResumeListeners);
        InstanceProvider resumeRegistryBinding = Registries.createResumeRegistry(resumeListenerSet = resumeBuilder.build());
        if (!(resumeRegistryBinding instanceof CachingProvider)) {
            resumeRegistryBinding = new CachingProvider<>(resumeRegistryBinding);
        }
        resumeRegistry = resumeRegistryBinding;
        // Needs trackingRegistry and the wrapped resumeRegistry, both assigned above.
        InstanceProvider coordinatorBinding = ListenerPairs.createLifecycleCoordinator(this.trackingRegistry, resumeRegistryBinding);
        lifecycleCoordinator = !(coordinatorBinding instanceof CachingProvider) ? new CachingProvider<>(coordinatorBinding) : coordinatorBinding;
        InstanceProvider handlerStateBinding = ListenerBindings.createHandlerStateListeners(responseHandler, (InstanceProvider) executorProvider, this.responseJson);
        handlerStateListeners = !(handlerStateBinding instanceof CachingProvider) ? new CachingProvider<>(handlerStateBinding) : handlerStateBinding;
        // No single providers and two collections: an external set and the handler state
        // listeners.
        SetProviderBuilder stateBuilder = SetProvider.builder(0, 2);
        stateBuilder.addCollectionProvider(appComponent.i2);
        stateBuilder.addCollectionProvider(handlerStateListeners);
        SetProvider stateSetProvider = (SetProvider) (stateListenerSet = stateBuilder.build());
        // stateRegistry combines a context provider, the state set and requestSpec.
        InstanceProvider stateRegistryBinding = ListenerBindings.createStateRegistry(appComponent.O, stateSetProvider, this.requestSpec);
        stateRegistry = !(stateRegistryBinding instanceof CachingProvider) ? new CachingProvider<>(stateRegistryBinding) : stateRegistryBinding;
        InstanceProvider<Context> collectorContext = appComponent.O;
        SdkComponent collectorSdk = appComponent.k2;
        // The signal collector uses collectorModule, a context provider, the clock, requestSpec
        // and the signal settings. signalTask wraps the collector with signalModule.
        InstanceProvider collectorBinding = SignalBindings.createSignalCollector(collectorModule, collectorContext, collectorSdk.clock, this.requestSpec, collectorSdk.signalSettings);
        if (!(collectorBinding instanceof CachingProvider)) {
            collectorBinding = new CachingProvider<>(collectorBinding);
        }
        signalCollector = collectorBinding;
        InstanceProvider<Context> taskContext = appComponent.O;
        InstanceProvider signalTaskBinding = new SignalTaskProvider(signalModule, taskContext, collectorBinding);
        signalTask = !(signalTaskBinding instanceof CachingProvider) ? new CachingProvider<>(signalTaskBinding) : signalTaskBinding;
        // The reward pair is made from the binder and the main executor, not the background
        // executor.
        rewardListener = (InstanceProvider<ListenerPair<RewardListener>>) (InstanceProvider) ViewModuleListeners.createRewardListener(binder, appComponent.k2.mainExecutor);
        SetProviderBuilder rewardBuilder = SetProvider.builder(1, 1);
        rewardBuilder.addCollectionProvider(appComponent.j2);
        rewardBuilder.addProvider(rewardListener);
        InstanceProvider rewardRegistryBinding = Registries.createRewardRegistry(rewardListenerSet = rewardBuilder.build());
        if (!(rewardRegistryBinding instanceof CachingProvider)) {
            rewardRegistryBinding = new CachingProvider<>(rewardRegistryBinding);
        }
        rewardRegistry = rewardRegistryBinding;
        // Locals alias fields for the presenter call. It takes 17 providers positionally, so
        // reordering the arguments would silently swap same-typed inputs.
        InstanceProvider<AdEventListenerRegistry> adEventProvider = adEventRegistry;
        InstanceProvider<ImpressionListenerRegistry> impressionProvider = impressionRegistry;
        InstanceProvider<InteractionTracker> interactionProvider = appComponent.h2;
        InstanceProvider<TrackingListenerRegistry> trackingProvider = this.trackingRegistry;
        InstanceProvider<VisibilityTracker> visibilityProvider = appComponent.b2;
        SdkComponent presenterSdk = appComponent.k2;
        InstanceProvider presenterBinding = AdPresenters.create(adEventProvider, impressionProvider, interactionProvider, trackingProvider, visibilityProvider, presenterSdk.mainExecutor, stateRegistry, responseHandler, signalTask, loadRegistry, signalCollector, presenterSdk.deviceState, rewardRegistryBinding, presenterSdk.networkMonitor, presenterSdk.reportSender, presenterSdk.clickSettings, presenterSdk.randomSource);
        adPresenter = !(presenterBinding instanceof CachingProvider) ? new CachingProvider<>(presenterBinding) : presenterBinding;
    }

    @Override
    public final FullScreenAd createFullScreenAd() {
        // Builds a new FullScreenAd on each call. Every argument except one comes from a wrapped
        // provider, so repeated calls share the same registry instances.
        return new FullScreenAd(adEventRegistry.get(), clickRegistry.get(), impressionRegistry.get(), failureRegistry.get(), appComponent.b2.get(), trackingRegistry.get(), callbackRegistry.get(), showRegistry.get(), openRegistry.get());
    }

    @Override
    public final OverlayAd createOverlayAd() {
        // Takes the same nine arguments in the same order as createFullScreenAd; only the
        // constructed type differs.
        return new OverlayAd(adEventRegistry.get(), clickRegistry.get(), impressionRegistry.get(), failureRegistry.get(), appComponent.b2.get(), trackingRegistry.get(), callbackRegistry.get(), showRegistry.get(), openRegistry.get());
    }

    @Override
    public final AdViewController createAdViewController() {
        // The response and the spec are read from the scope on each call rather than through the
        // requestSpec and adResponse fields.
        AdResponse response = ResponseModuleProvider.response(scope);
        RequestSpec spec = ResponseModuleProvider.spec(scope);
        LoadListenerRegistry loadListeners = loadRegistry.get();
        FailureListenerRegistry failureListeners = failureRegistry.get();
        RequestContext requestContext = appComponent.e.m;
        RequestSpec descriptorSpec = ResponseModuleProvider.spec(scope);
        String identifier = ResponseModuleProvider.identifier(scope);
        MetricsStore metricsStore = appComponent.P0.get();
        // A new RequestDescriptor is built per call from a second spec read, the scope identifier
        // and the metrics store.
        RequestDescriptor descriptor = new RequestDescriptor(descriptorSpec, identifier, metricsStore);
        CompositeListener composite = compositeListener.get();
        // A ResponseReporter is made per call. It shares the load and failure registries and the
        // composite listener with the rest of the component.
        ResponseReporter reporter = new ResponseReporter(response, spec, loadListeners, failureListeners, requestContext, descriptor, composite);
        Context context = appComponent.O.get();
        // This cast throws ClassCastException if binder.host is not a ViewHost.
        ViewHost host = (ViewHost) binder.host;
        com.google.android.gms.internal.ads.h3_2 listenerSetBuilder = com.google.android.gms.internal.ads.f3_2.y(2);
        // The binder derives its view listeners from the shared forwarder. A null result stops the
        // method with a NullPointerException carrying the message below.
        Set<ListenerPair<ViewListener>> set = binder.viewListeners(viewEventForwarder.get());
        Objects.requireNonNull(set, "Cannot return null from a non-@Nullable @Provides method");
        listenerSetBuilder.c(set);
        com.google.android.gms.internal.ads.f0_2 tracker = webViewTracker.get();
        ListeningExecutor executor = ExecutorPool.DEFAULT;
        // The web view tracker is paired with ExecutorPool.DEFAULT here, not with the background
        // executor used during wiring.
        listenerSetBuilder.b(new ListenerPair<>(tracker, executor));
        com.google.android.gms.internal.ads.f3_2 listenerSet = listenerSetBuilder.f();
        // The finished listener set backs a new ViewListenerRegistry for this controller only.
        ViewListenerRegistry viewListenerRegistry = new ViewListenerRegistry(listenerSet);
        OverlayController overlay = OverlayBindings.createOverlayController(binder);
        ImpressionReporter reporterInstance = impressionReporter.get();
        com.google.android.gms.internal.ads.i2_2 sdkState = appComponent.k2.sdkState.get();
        OpenListenerRegistry openListeners = openRegistry.get();
        // The overlay controller comes from the binder on each call. The reporter, the SDK state
        // and the open registry are reused through their providers.
        return new AdViewController(reporter, context, host, viewListenerRegistry, overlay, reporterInstance, sdkState, openListeners);
    }

    @Override
    public final LoadListenerRegistry getLoadRegistry() {
        // Each getter just calls get() on its provider, so wrapped registries come back as the
        // same instance on every call.
        return loadRegistry.get();
    }

    @Override
    public final ImpressionListenerRegistry getImpressionRegistry() {
        return impressionRegistry.get();
    }

    @Override
    public final AdEventListenerRegistry getAdEventRegistry() {
        return adEventRegistry.get();
    }

    @Override
    public final ClickListenerRegistry getClickRegistry() {
        return clickRegistry.get();
    }

    @Override
    public final VideoListenerRegistry getVideoRegistry() {
        return videoRegistry.get();
    }

    @Override
    public final AdPresenter getAdPresenter() {
        // Returns the wrapped presenter assembled at the end of the constructor.
        return adPresenter.get();
    }

    @Override
    public final LifecycleCoordinator getLifecycleCoordinator() {
        return lifecycleCoordinator.get();
    }

    @Override
    public final TrackingListenerRegistry getTrackingRegistry() {
        // Returns the registry that also feeds the lifecycle coordinator, the presenter and both
        // ad factories.
        return trackingRegistry.get();
    }
}
