/*
 * Assembles the object graph for one ad request. The constructor turns a parent component, a
 * RequestHolder and an AdModule into InstanceProvider fields, and the overridden accessors at the
 * bottom read from those fields. Wiring runs in dependency order: request data (source, context,
 * config, session, fetch, request handler), then listener entries, then ProviderSet collections
 * that merge parent contributors with local ones, then one emitter per event kind, and last the
 * load coordinator and presenter. The presenter and assembler accessors construct new objects from
 * provider values on each call, while the others return one provider's get().
 */
package app.ads.core;

import android.content.Context;
import android.view.View;

import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

/**
 * Apart from the three final fields, every field is assigned exactly once in the constructor. Java
 * initialises reference fields to null, so a field read by a factory before its own assignment
 * would pass null. The order of assignments below is therefore a precondition, not a style choice.
 */
public final class ServiceGraph extends BaseComponent {
    /**
     * Supplies every provider this graph does not build itself. The constructor borrows its fields
     * (A1 through j2, f, Q, k, l, k2 and others) as inputs and set contributors. The accessors
     * read appComponent.b2, h2, R0, e and k2 again at call time.
     */
    public final com.google.android.gms.internal.ads.l_2 appComponent;
    /**
     * RequestFactory derives sourceProvider, adProvider and viewConfigProvider from this holder in
     * the constructor. assembler() also calls RequestFactory.provideAd, provideSource and
     * provideIdentifier on it directly on every call.
     */
    public final RequestHolder holder;
    /**
     * Passed to the module-aware factories (ModuleFactory, AdModuleFactory, AdStateFactories,
     * OverlayFactory, FlagFactories). assembler() also assigns it to a modules.BaseModule
     * variable, so AdModule has to be assignable to that type for this class to compile.
     */
    public final AdModule module;
    /**
     * Built first, from holder alone, and never wrapped. Nearly every later factory takes it, so
     * its assignment must stay ahead of all other provider wiring.
     */
    public InstanceProvider<AdSource> sourceProvider;
    public InstanceProvider contextProvider;
    /**
     * Holds a single ListenerEntry, not a set. It joins the loaded set through addProvider, unlike
     * requestSetProvider, which joins through addCollectionProvider.
     */
    public InstanceProvider<ListenerEntry<LoadedListener>> interceptorSet;
    public InstanceProvider<UrlSource> urlProvider;
    public InstanceProvider<JSONObject> jsonProvider;
    public InstanceProvider<ConfigData> configProvider;
    public InstanceProvider<Session> sessionProvider;
    public InstanceProvider<FetchTask> fetchProvider;
    public InstanceProvider<RequestHandler> requestProvider;
    /**
     * Supplies a whole Set of loaded-listener entries, built from the request handler, the main
     * executor and the JSON provider. For that reason it joins the loaded set through
     * addCollectionProvider.
     */
    public InstanceProvider<Set<ListenerEntry<LoadedListener>>> requestSetProvider;
    public InstanceProvider<ModuleSettings> moduleSettingsProvider;
    public InstanceProvider<Tracker> trackerProvider;
    public InstanceProvider<ListenerEntry<LoadedListener>> eventListenerProvider;
    public InstanceProvider<Set<ListenerEntry<LoadedListener>>> loadedSetProvider;
    public InstanceProvider<LoadedEmitter> loadedEmitterProvider;
    public InstanceProvider<ListenerHub> listenerHubProvider;
    public InstanceProvider<ListenerEntry<DisplayListener>> displayListenerProvider;
    public InstanceProvider<AdDescriptor> adProvider;
    public InstanceProvider<ViewConfig> viewConfigProvider;
    public InstanceProvider<HostDetails> hostDetailsProvider;
    public InstanceProvider<View> viewProvider;
    public InstanceProvider<WebController> webControllerProvider;
    public InstanceProvider<ListenerEntry<DisplayListener>> webDisplayListenerProvider;
    public InstanceProvider<WebViewHolder> webViewProvider;
    public InstanceProvider<Renderer> rendererProvider;
    public InstanceProvider<ListenerEntry<SignalListener>> signalListenerProvider;
    public InstanceProvider<ListenerEntry<SignalListener>> signalListenerProvider2;
    public InstanceProvider<ListenerEntry<TrackingListener>> trackingListenerProvider;
    public InstanceProvider<Set<ListenerEntry<TrackingListener>>> trackingSetProvider;
    public InstanceProvider<TrackingEmitter> trackingEmitterProvider;
    public InstanceProvider<ListenerEntry<SignalListener>> signalListenerProvider3;
    public InstanceProvider<ListenerEntry<SignalListener>> signalListenerProvider4;
    /**
     * Pattern shared by the paired set fields: the unsuffixed field holds the locally derived
     * collection that is fed into a builder. The field ending in 2 holds the merged set the
     * builder returns, and the emitter consumes that one. The same split applies to
     * displaySetProvider and displaySetProvider2, reportSetProvider and reportSetProvider2, and
     * the schedule, click, query and service pairs.
     */
    public InstanceProvider<Set<ListenerEntry<SignalListener>>> signalSetProvider;
    public InstanceProvider<Set<ListenerEntry<SignalListener>>> signalSetProvider2;
    public InstanceProvider<SignalEmitter> signalsProvider;
    public InstanceProvider<AdLoader> adLoaderProvider;
    public InstanceProvider<Set<ListenerEntry<DisplayListener>>> displaySetProvider;
    public InstanceProvider<Overlay> overlayProvider;
    public InstanceProvider<View> viewProvider2;
    public InstanceProvider<com.google.android.gms.internal.ads.f0_2> adViewProvider;
    public InstanceProvider<ListenerEntry<DisplayListener>> displayListenerProvider2;
    public InstanceProvider<Set<ListenerEntry<DisplayListener>>> displaySetProvider2;
    public InstanceProvider<DisplayEmitter> displayProvider;
    public InstanceProvider<ListenerEntry<BannerListener>> bannerListenerProvider;
    public InstanceProvider<ListenerEntry<BannerListener>> bannerListenerProvider2;
    public InstanceProvider<ListenerEntry<BannerListener>> bannerListenerProvider3;
    public InstanceProvider<Set<ListenerEntry<BannerListener>>> bannerSetProvider;
    public InstanceProvider<BannerEmitter> bannerProvider;
    public InstanceProvider<EventSource> eventProvider;
    public InstanceProvider<ListenerEntry<VisibilityListener>> visibilityListenerProvider;
    public InstanceProvider<Set<ListenerEntry<VisibilityListener>>> visibilitySetProvider;
    public InstanceProvider<VisibilityEmitter> visibilityEmitterProvider;
    public InstanceProvider<ListenerEntry<ImpressionListener>> impressionListenerProvider;
    public InstanceProvider<ListenerEntry<ImpressionListener>> impressionListenerProvider2;
    public InstanceProvider<com.google.android.gms.internal.ads.d0_2> adStateProvider;
    public InstanceProvider<ListenerEntry<ImpressionListener>> impressionListenerProvider3;
    public InstanceProvider<ListenerEntry<ImpressionListener>> impressionListenerProvider4;
    public InstanceProvider<Set<ListenerEntry<ImpressionListener>>> impressionSetProvider;
    public InstanceProvider<ImpressionEmitter> impressionEmitterProvider;
    public InstanceProvider<AdResult> resultProvider;
    public InstanceProvider<ListenerEntry<handlers.ReportListener>> reportListenerProvider;
    /**
     * A hub-based report-listener entry, contributed to the report set as a single provider
     * between reportListenerProvider and reportSetProvider.
     */
    public InstanceProvider<ListenerEntry<handlers.ReportListener>> cuListBase;
    public InstanceProvider<Set<ListenerEntry<handlers.ReportListener>>> reportSetProvider;
    public InstanceProvider<ListenerEntry<handlers.ReportListener>> reportListenerProvider2;
    public InstanceProvider<Set<ListenerEntry<handlers.ReportListener>>> reportSetProvider2;
    public InstanceProvider<ReportEmitter> reporterProvider;
    public InstanceProvider<Set<ListenerEntry<reporting.StorageEvents.Listener>>> storageSetProvider;
    public InstanceProvider<StorageEmitter> storageProvider;
    public InstanceProvider<ListenerEntry<ScheduleListener>> scheduleListenerProvider;
    public InstanceProvider<Set<ListenerEntry<ScheduleListener>>> scheduleSetProvider;
    public InstanceProvider<Set<ListenerEntry<ScheduleListener>>> scheduleSetProvider2;
    public InstanceProvider<ScheduleEmitter> schedulerProvider;
    public InstanceProvider<ListenerEntry<ClickListener>> clickListenerProvider;
    public InstanceProvider<ListenerEntry<ClickListener>> clickListenerProvider2;
    public InstanceProvider<Set<ListenerEntry<ClickListener>>> clickSetProvider;
    public InstanceProvider<Set<ListenerEntry<ClickListener>>> clickSetProvider2;
    public InstanceProvider<ClickEmitter> clickEmitterProvider;
    public InstanceProvider<ListenerEntry<MetricListener>> metricListenerProvider;
    public InstanceProvider<Set<ListenerEntry<MetricListener>>> metricSetProvider;
    public InstanceProvider<MetricEmitter> metricEmitterProvider;
    public InstanceProvider<QueryWatcher> watcherProvider;
    public InstanceProvider<Set<ListenerEntry<QueryListener>>> querySetProvider;
    public InstanceProvider<Set<ListenerEntry<QueryListener>>> querySetProvider2;
    public InstanceProvider<QueryEmitter> queryEmitterProvider;
    public InstanceProvider<StatusMonitor> statusProvider;
    public InstanceProvider<LayoutHelper> layoutProvider;
    public InstanceProvider<ListenerEntry<CacheListener>> cacheListenerProvider;
    public InstanceProvider<Set<ListenerEntry<CacheListener>>> cacheSetProvider;
    public InstanceProvider<CacheEmitter> cacheProvider;
    public InstanceProvider<Set<ListenerEntry<ServiceListener>>> serviceSetProvider;
    public InstanceProvider<Set<ListenerEntry<ServiceListener>>> serviceSetProvider2;
    public InstanceProvider<ServiceEmitter> serviceEmitterProvider;
    public InstanceProvider<FeatureFlags> flagsProvider;
    public InstanceProvider<signing.Signer> signerProvider;
    public InstanceProvider<ListenerEntry<PreloadListener>> preloadListenerProvider;
    public InstanceProvider<Set<ListenerEntry<PreloadListener>>> preloadSetProvider;
    public InstanceProvider<PreloadEmitter> preloadEmitterProvider;
    public InstanceProvider<LoadCoordinator> loaderProvider;
    public InstanceProvider<AdPresenter> presenterProvider;

    /**
     * Wires every provider field in one pass, and each step reads fields set by earlier steps. For
     * example, requestProvider is assigned only after urlProvider, sessionProvider and
     * fetchProvider exist, and it then feeds the loaded, signal, report and service sets and the
     * coordinator. Moving any step above its inputs would hand null to a factory.
     */
    public ServiceGraph(com.google.android.gms.internal.ads.l_2 appComp, RequestHolder holder, AdModule module, builders.ComponentBuilder builder) {
        super();
        this.appComponent = appComp;
        // listenerModule is shared by three factories: the loaded-listener factory, the
        // impression-listener EntryProvider and the report-listener factory. trackerModule is used
        // only for eventListenerProvider.
        wiring.ListenerModule listenerModule = new wiring.ListenerModule(1);
        ProviderModule trackerModule = new ProviderModule(5);
        this.holder = holder;
        this.module = module;
        // signerModule and flagsModule are used only near the end, by SignerFactory and
        // FlagFactories.flags respectively.
        factories.SignerModule signerModule = new factories.SignerModule(6);
        ProviderModule flagsModule = new ProviderModule(4);
        // The inner cast through the raw InstanceProvider re-types the provider's generic
        // parameter. The outer cast requires createSource to return a RequestFactory instance, or
        // a ClassCastException is thrown. The same double-cast pattern recurs for
        // viewConfigProvider, trackerProvider and both ModuleFactory view providers.
        RequestFactory sourceFactory = (RequestFactory) (this.sourceProvider = (InstanceProvider<AdSource>) (InstanceProvider) RequestFactory.createSource(holder));
        // The context provider combines appComp.Q, the freshly built source provider and the
        // context-settings provider from appComp.k2. Both the loaded-listener entry and the first
        // impression-listener entry are built from it later.
        InstanceProvider contextFactory = TripleFactory.contextFactory(appComp.Q, (InstanceProvider) sourceFactory, appComp.k2.contextSettingsProvider);
        Object uninitialized = CachingProvider.UNINITIALIZED;
        // The instanceof guard wraps a factory in CachingProvider only when it is not one already,
        // so a factory that already returns a CachingProvider is never wrapped twice. The same
        // guard, sometimes written as a ternary, follows most factory calls below.
        if (!(contextFactory instanceof CachingProvider)) {
            contextFactory = new CachingProvider<>(contextFactory);
        }
        this.contextProvider = contextFactory;
        InstanceProvider loadedListenerFactory = ListenerFactories.loadedListener(listenerModule, contextFactory);
        interceptorSet = !(loadedListenerFactory instanceof CachingProvider) ? new CachingProvider<>(loadedListenerFactory) : loadedListenerFactory;
        InstanceProvider urlFactory = EmitterFactories.urlFactory(appComp.k2.urlSettingsProvider);
        this.urlProvider = !(urlFactory instanceof CachingProvider) ? new CachingProvider<>(urlFactory) : urlFactory;
        InstanceProvider jsonFactory = EmitterFactories.jsonFactory(this.sourceProvider);
        if (!(jsonFactory instanceof CachingProvider)) {
            jsonFactory = new CachingProvider<>(jsonFactory);
        }
        this.jsonProvider = jsonFactory;
        // Config depends on the source, the clock provider, the wrapped JSON provider and
        // appComp.b0. Session is built next from config, so configProvider must be assigned before
        // sessionFactory.
        InstanceProvider configFactory = LoaderFactories.configFactory(this.sourceProvider, appComp.k2.clockProvider, jsonFactory, appComp.b0);
        if (!(configFactory instanceof CachingProvider)) {
            configFactory = new CachingProvider<>(configFactory);
        }
        configProvider = configFactory;
        InstanceProvider sessionFactory = EntryFactories.sessionFactory(appComp.f, configFactory);
        this.sessionProvider = !(sessionFactory instanceof CachingProvider) ? new CachingProvider<>(sessionFactory) : sessionFactory;
        // The fetch task combines the config and URL providers, with FallbackProvider.INSTANCE
        // filling the third slot.
        InstanceProvider fetchFactory = TripleFactory.fetchFactory(configProvider, this.urlProvider, (InstanceProvider) FallbackProvider.INSTANCE);
        if (!(fetchFactory instanceof CachingProvider)) {
            fetchFactory = new CachingProvider<>(fetchFactory);
        }
        fetchProvider = fetchFactory;
        // These locals copy fields assigned just above. The request handler takes the URL,
        // session, k2 executor, fetch task and request-settings providers. It then roots four
        // listener collections: loaded, signal, report and service.
        InstanceProvider<UrlSource> urls = this.urlProvider;
        InstanceProvider<Session> sessions = this.sessionProvider;
        ServiceComponent services = appComp.k2;
        InstanceProvider requestHandlerFactory = RequestFactories.requestHandler(urls, sessions, services.executorProvider, fetchFactory, services.requestSettingsProvider);
        if (!(requestHandlerFactory instanceof CachingProvider)) {
            requestHandlerFactory = new CachingProvider<>(requestHandlerFactory);
        }
        this.requestProvider = requestHandlerFactory;
        // ExecutorProviders.MAIN is cast to InstanceProvider wherever a factory expects a
        // provider. It pairs with listener entries built from web, renderer or emitter providers.
        // Listener entries built from the listener hub take appComp.k2.executorProvider instead.
        ExecutorProvider mainExecutor = ExecutorProviders.MAIN;
        InstanceProvider requestSetFactory = TripleFactory.loadedSetFactory(requestHandlerFactory, (InstanceProvider) mainExecutor, this.jsonProvider);
        requestSetProvider = !(requestSetFactory instanceof CachingProvider) ? new CachingProvider<>(requestSetFactory) : requestSetFactory;
        // Sets three things in one expression, innermost first: moduleSettingsProvider from the
        // module, then trackerProvider from those settings, then the cast to TrackerFactory. The
        // ad-state factory reads moduleSettingsProvider later, so it has to be assigned here.
        TrackerFactory trackerFactory = (TrackerFactory) (trackerProvider = (InstanceProvider<Tracker>) (InstanceProvider) TrackerFactory.forSettings(moduleSettingsProvider = (InstanceProvider<ModuleSettings>) (InstanceProvider) ModuleFactory.settingsFactory(module)));
        // Left unwrapped. EntryProvider pairs trackerModule with the tracker factory to produce
        // one loaded-listener entry.
        eventListenerProvider = (InstanceProvider<ListenerEntry<LoadedListener>>) (InstanceProvider) new EntryProvider(trackerModule, trackerFactory);
        // The builder arguments match the calls that follow: 2 addProvider calls (interceptorSet,
        // eventListenerProvider) and 3 addCollectionProvider calls (appComp.A1, appComp.B1,
        // requestSetProvider). Every builder below keeps the same match, such as builder(8, 3) for
        // impressions. Keep both counts in step when adding a contributor.
        ProviderSetBuilder loadedSetBuilder = ProviderSet.builder(2, 3);
        loadedSetBuilder.addCollectionProvider(appComp.A1);
        loadedSetBuilder.addCollectionProvider(appComp.B1);
        loadedSetBuilder.addProvider(interceptorSet);
        loadedSetBuilder.addCollectionProvider(requestSetProvider);
        loadedSetBuilder.addProvider(eventListenerProvider);
        // loadedSetProvider is assigned inside the argument, and the loaded emitter is built over
        // it. watcherProvider and the load coordinator both depend on loadedEmitterProvider
        // afterwards.
        InstanceProvider loadedEmitterFactory = EmitterFactories.loadedEmitter(loadedSetProvider = loadedSetBuilder.build());
        loadedEmitterProvider = !(loadedEmitterFactory instanceof CachingProvider) ? new CachingProvider<>(loadedEmitterFactory) : loadedEmitterFactory;
        // One hub provider is shared by six listener entries: display, signal, tracking, banner,
        // report and click are all built from listenerHubProvider. assembler() also passes the
        // hub's value into RequestContext.
        InstanceProvider listenerHubFactory = ListenerHubFactory.INSTANCE;
        if (!(listenerHubFactory instanceof CachingProvider)) {
            listenerHubFactory = new CachingProvider<>(listenerHubFactory);
        }
        listenerHubProvider = listenerHubFactory;
        InstanceProvider displayListenerFactory = WiringFactories.displayListener(listenerHubFactory, appComp.k2.executorProvider);
        displayListenerProvider = !(displayListenerFactory instanceof CachingProvider) ? new CachingProvider<>(displayListenerFactory) : displayListenerFactory;
        // adProvider stays unwrapped. It feeds the web controller, the web-view holder and the
        // renderer.
        adProvider = (InstanceProvider<AdDescriptor>) (InstanceProvider) RequestFactory.createAd(holder);
        RequestFactory viewConfigFactory = (RequestFactory) (viewConfigProvider = (InstanceProvider<ViewConfig>) (InstanceProvider) RequestFactory.createViewConfig(holder));
        ServiceComponent hostServices = appComp.k2;
        InstanceProvider<TimerSource> timers = hostServices.timerProvider;
        InstanceProvider<TaskSource> tasks = hostServices.taskProvider;
        InstanceProvider<AdSource> sources = this.sourceProvider;
        // Host details take k2's timer and task providers, the source provider and the view-config
        // factory produced by the cast just above.
        InstanceProvider hostDetailsFactory = new HostDetailsFactory(timers, tasks, sources, viewConfigFactory);
        hostDetailsProvider = !(hostDetailsFactory instanceof CachingProvider) ? new CachingProvider<>(hostDetailsFactory) : hostDetailsFactory;
        // The primary view provider comes from the module. Only the web controller consumes it,
        // through the local viewFactory.
        ModuleFactory viewFactory = (ModuleFactory) (viewProvider = ModuleFactory.primaryViewFactory(module));
        InstanceProvider<Context> webContexts = appComp.f;
        ServiceComponent webServices = appComp.k2;
        // The web controller takes eleven inputs. It is the shared root of five listener entries,
        // each paired with the main executor: web display, signalListenerProvider4,
        // bannerListenerProvider3, impressionListenerProvider2 and clickListenerProvider2.
        InstanceProvider webControllerFactory = WebControllerFactory.create(webContexts, (InstanceProvider) mainExecutor, webServices.eventLogProvider, adProvider, this.sourceProvider, appComp.U0, hostDetailsProvider, viewFactory, webServices.counterProvider, appComp.e1, webServices.rendererSettingsProvider);
        if (!(webControllerFactory instanceof CachingProvider)) {
            webControllerFactory = new CachingProvider<>(webControllerFactory);
        }
        webControllerProvider = webControllerFactory;
        webDisplayListenerProvider = (InstanceProvider<ListenerEntry<DisplayListener>>) (InstanceProvider) EntryFactories.webDisplayListener(webControllerFactory, (InstanceProvider) mainExecutor);
        InstanceProvider<Context> webViewContexts = appComp.f;
        ServiceComponent webViewServices = appComp.k2;
        // webViewProvider and rendererProvider are always used together, with the main executor
        // between them, by the TripleFactory signal, banner, schedule and metric factories.
        InstanceProvider webViewFactory = WebViewHolderFactory.create(webViewContexts, webViewServices.webSettingsProvider, webViewServices.viewTrackerProvider, adProvider, this.sourceProvider, webViewServices.timerProvider);
        webViewProvider = !(webViewFactory instanceof CachingProvider) ? new CachingProvider<>(webViewFactory) : webViewFactory;
        InstanceProvider<Context> rendererContexts = appComp.f;
        ServiceComponent rendererServices = appComp.k2;
        InstanceProvider rendererFactory = RendererFactory.create(rendererContexts, rendererServices.webSettingsProvider, adProvider, this.sourceProvider, rendererServices.timerProvider, rendererServices.loggerProvider, appComp.m);
        if (!(rendererFactory instanceof CachingProvider)) {
            rendererFactory = new CachingProvider<>(rendererFactory);
        }
        rendererProvider = rendererFactory;
        InstanceProvider signalListenerFactory = TripleFactory.signalFactory(webViewProvider, (InstanceProvider) mainExecutor, rendererFactory);
        signalListenerProvider = !(signalListenerFactory instanceof CachingProvider) ? new CachingProvider<>(signalListenerFactory) : signalListenerFactory;
        // A hub-based signal entry. It is paired with k2's executor rather than the main one, like
        // every other listener built from listenerHubProvider.
        InstanceProvider signalListenerFactory2 = WiringFactories.signalListener(listenerHubProvider, appComp.k2.executorProvider);
        signalListenerProvider2 = !(signalListenerFactory2 instanceof CachingProvider) ? new CachingProvider<>(signalListenerFactory2) : signalListenerFactory2;
        InstanceProvider trackingListenerFactory = EntryFactories.trackingListener(listenerHubProvider, appComp.k2.executorProvider);
        trackingListenerProvider = !(trackingListenerFactory instanceof CachingProvider) ? new CachingProvider<>(trackingListenerFactory) : trackingListenerFactory;
        // Tracking set: builder(1, 1), holding appComp.L1 as a collection and the hub-based
        // tracking entry as a single provider. The tracking emitter also takes the source
        // provider.
        ProviderSetBuilder trackingSetBuilder = ProviderSet.builder(1, 1);
        trackingSetBuilder.addCollectionProvider(appComp.L1);
        trackingSetBuilder.addProvider(trackingListenerProvider);
        InstanceProvider trackingEmitterFactory = WiringFactories.trackingEmitter(trackingSetProvider = trackingSetBuilder.build(), this.sourceProvider);
        if (!(trackingEmitterFactory instanceof CachingProvider)) {
            trackingEmitterFactory = new CachingProvider<>(trackingEmitterFactory);
        }
        trackingEmitterProvider = trackingEmitterFactory;
        // The tracking emitter itself becomes a signal listener. Tracking must therefore be fully
        // wired before the signal set is built.
        signalListenerProvider3 = (InstanceProvider<ListenerEntry<SignalListener>>) (InstanceProvider) EntryFactories.trackingSignalListener(trackingEmitterFactory, (InstanceProvider) mainExecutor);
        signalListenerProvider4 = (InstanceProvider<ListenerEntry<SignalListener>>) (InstanceProvider) EntryFactories.webSignalListener(webControllerProvider, (InstanceProvider) mainExecutor);
        InstanceProvider signalSetFactory = TripleFactory.signalSetFactory(this.requestProvider, (InstanceProvider) mainExecutor, this.jsonProvider);
        signalSetProvider = !(signalSetFactory instanceof CachingProvider) ? new CachingProvider<>(signalSetFactory) : signalSetFactory;
        // Nine contributors in total. Six are single providers (appComp.H1, appComp.I1 and the
        // four local signal entries) and three are collections (appComp.J1, appComp.K1 and
        // signalSetProvider), matching builder(6, 3).
        ProviderSetBuilder signalSetBuilder = ProviderSet.builder(6, 3);
        signalSetBuilder.addProvider(appComp.H1);
        signalSetBuilder.addProvider(appComp.I1);
        signalSetBuilder.addCollectionProvider(appComp.J1);
        signalSetBuilder.addCollectionProvider(appComp.K1);
        signalSetBuilder.addProvider(signalListenerProvider);
        signalSetBuilder.addProvider(signalListenerProvider2);
        signalSetBuilder.addProvider(signalListenerProvider3);
        signalSetBuilder.addProvider(signalListenerProvider4);
        signalSetBuilder.addCollectionProvider(signalSetProvider);
        InstanceProvider signalEmitterFactory = EmitterFactories.signalEmitter(signalSetProvider2 = signalSetBuilder.build());
        if (!(signalEmitterFactory instanceof CachingProvider)) {
            signalEmitterFactory = new CachingProvider<>(signalEmitterFactory);
        }
        signalsProvider = signalEmitterFactory;
        // The ad loader consumes the signal emitter, then feeds the display, schedule and click
        // sets and assembler()'s adapter listeners. This forms a chain: signals, loader, display
        // set, display emitter, result, report listener, report emitter, status monitor. Each link
        // must be assigned before the next.
        InstanceProvider adLoaderFactory = LoaderFactories.adLoaderFactory(signalEmitterFactory, this.sourceProvider, appComp.k2.eventLogProvider, (InstanceProvider) mainExecutor);
        if (!(adLoaderFactory instanceof CachingProvider)) {
            adLoaderFactory = new CachingProvider<>(adLoaderFactory);
        }
        adLoaderProvider = adLoaderFactory;
        displaySetProvider = (InstanceProvider<Set<ListenerEntry<DisplayListener>>>) (InstanceProvider) AdModuleFactory.displaySet(module, adLoaderFactory);
        overlayProvider = OverlayFactory.overlay(module, appComp.f, appComp.k);
        ModuleFactory adViewFactory = (ModuleFactory) (viewProvider2 = ModuleFactory.secondaryViewFactory(module));
        // The ad-view provider is built from the overlay, appComp.f, the ad-view settings, the
        // secondary view factory and appComp.l, and is then wrapped. displayListenerProvider2 uses
        // it, and assembler() pairs its value with ExecutorPool.SHARED.
        InstanceProvider adViewSource = com.google.android.gms.internal.ads.e0_2.a(overlayProvider, appComp.f, appComp.k2.adViewSettingsProvider, adViewFactory, appComp.l);
        if (!(adViewSource instanceof CachingProvider)) {
            adViewSource = new CachingProvider<>(adViewSource);
        }
        adViewProvider = adViewSource;
        displayListenerProvider2 = (InstanceProvider<ListenerEntry<DisplayListener>>) (InstanceProvider) OverlayFactory.displayListener(module, adViewSource, (InstanceProvider) mainExecutor);
        // builder(5, 3). The five single providers are appComp.C1, appComp.G1 and the hub, web and
        // ad-view display entries. The three collections are appComp.D1, appComp.E1 and the
        // loader-derived displaySetProvider.
        ProviderSetBuilder displaySetBuilder = ProviderSet.builder(5, 3);
        displaySetBuilder.addProvider(appComp.C1);
        displaySetBuilder.addCollectionProvider(appComp.D1);
        displaySetBuilder.addCollectionProvider(appComp.E1);
        displaySetBuilder.addProvider(appComp.G1);
        displaySetBuilder.addProvider(displayListenerProvider);
        displaySetBuilder.addProvider(webDisplayListenerProvider);
        displaySetBuilder.addCollectionProvider(displaySetProvider);
        displaySetBuilder.addProvider(displayListenerProvider2);
        // The display emitter is consumed later by the result provider, the layout helper, the
        // coordinator and all three presenters, so it is built before any of them.
        InstanceProvider displayEmitterFactory = EmitterFactories.displayEmitter(displaySetProvider2 = displaySetBuilder.build());
        displayProvider = !(displayEmitterFactory instanceof CachingProvider) ? new CachingProvider<>(displayEmitterFactory) : displayEmitterFactory;
        InstanceProvider bannerListenerFactory = TripleFactory.bannerFactory(webViewProvider, (InstanceProvider) mainExecutor, rendererProvider);
        bannerListenerProvider = !(bannerListenerFactory instanceof CachingProvider) ? new CachingProvider<>(bannerListenerFactory) : bannerListenerFactory;
        InstanceProvider bannerListenerFactory2 = EntryFactories.bannerListener(listenerHubProvider, appComp.k2.executorProvider);
        bannerListenerProvider2 = !(bannerListenerFactory2 instanceof CachingProvider) ? new CachingProvider<>(bannerListenerFactory2) : bannerListenerFactory2;
        bannerListenerProvider3 = (InstanceProvider<ListenerEntry<BannerListener>>) (InstanceProvider) WiringFactories.webBannerListener(webControllerProvider, (InstanceProvider) mainExecutor);
        // builder(5, 2): appComp.M1, appComp.N1 and three local banner entries as single
        // providers, and appComp.O1 and appComp.P1 as collections.
        ProviderSetBuilder bannerSetBuilder = ProviderSet.builder(5, 2);
        bannerSetBuilder.addProvider(appComp.M1);
        bannerSetBuilder.addProvider(appComp.N1);
        bannerSetBuilder.addCollectionProvider(appComp.O1);
        bannerSetBuilder.addCollectionProvider(appComp.P1);
        bannerSetBuilder.addProvider(bannerListenerProvider);
        bannerSetBuilder.addProvider(bannerListenerProvider2);
        bannerSetBuilder.addProvider(bannerListenerProvider3);
        InstanceProvider bannerEmitterFactory = EmitterFactories.bannerEmitter(bannerSetProvider = bannerSetBuilder.build());
        bannerProvider = !(bannerEmitterFactory instanceof CachingProvider) ? new CachingProvider<>(bannerEmitterFactory) : bannerEmitterFactory;
        // The event source takes the source provider and k2's task provider. The visibility
        // listener wraps it with the main executor, and the visibility set is builder(1, 1),
        // adding appComp.Q1.
        InstanceProvider eventSourceFactory = WiringFactories.eventSource(this.sourceProvider, appComp.k2.taskProvider);
        if (!(eventSourceFactory instanceof CachingProvider)) {
            eventSourceFactory = new CachingProvider<>(eventSourceFactory);
        }
        eventProvider = eventSourceFactory;
        visibilityListenerProvider = (InstanceProvider<ListenerEntry<VisibilityListener>>) (InstanceProvider) EntryFactories.visibilityListener(eventSourceFactory, (InstanceProvider) mainExecutor);
        ProviderSetBuilder visibilitySetBuilder = ProviderSet.builder(1, 1);
        visibilitySetBuilder.addCollectionProvider(appComp.Q1);
        visibilitySetBuilder.addProvider(visibilityListenerProvider);
        InstanceProvider visibilityEmitterFactory = EmitterFactories.visibilityEmitter(visibilitySetProvider = visibilitySetBuilder.build());
        visibilityEmitterProvider = !(visibilityEmitterFactory instanceof CachingProvider) ? new CachingProvider<>(visibilityEmitterFactory) : visibilityEmitterFactory;
        InstanceProvider context = this.contextProvider;
        // Built from the same listenerModule and context provider as the loaded-listener entry,
        // but yields an impression-listener entry.
        InstanceProvider impressionListenerFactory = new EntryProvider(listenerModule, context);
        impressionListenerProvider = !(impressionListenerFactory instanceof CachingProvider) ? new CachingProvider<>(impressionListenerFactory) : impressionListenerFactory;
        impressionListenerProvider2 = (InstanceProvider<ListenerEntry<ImpressionListener>>) (InstanceProvider) WiringFactories.webImpressionListener(webControllerProvider, (InstanceProvider) mainExecutor);
        // The ad-state provider takes appComp.f, moduleSettingsProvider, the source, the clock
        // provider and appComp.l. It then roots both impressionListenerProvider3 and
        // reportListenerProvider2.
        InstanceProvider adStateFactory = com.google.android.gms.internal.ads.c0_2.a(appComp.f, moduleSettingsProvider, this.sourceProvider, appComp.k2.clockProvider, appComp.l);
        if (!(adStateFactory instanceof CachingProvider)) {
            adStateFactory = new CachingProvider<>(adStateFactory);
        }
        adStateProvider = adStateFactory;
        impressionListenerProvider3 = (InstanceProvider<ListenerEntry<ImpressionListener>>) (InstanceProvider) AdStateFactories.impressionListener(module, adStateFactory);
        // Assigned as returned, with neither a wrap nor a cast. Its inputs are the module,
        // appComp.Q, the clock, the source and appComp.k.
        impressionListenerProvider4 = FlagFactories.impressionListener(module, appComp.Q, appComp.k2.clockProvider, this.sourceProvider, appComp.k);
        // builder(8, 3). The eight single providers are appComp.R1, S1, T1 and X1 plus the four
        // local impression entries. The three collections are appComp.U1, V1 and W1.
        ProviderSetBuilder impressionSetBuilder = ProviderSet.builder(8, 3);
        impressionSetBuilder.addProvider(appComp.R1);
        impressionSetBuilder.addProvider(appComp.S1);
        impressionSetBuilder.addProvider(appComp.T1);
        impressionSetBuilder.addCollectionProvider(appComp.U1);
        impressionSetBuilder.addCollectionProvider(appComp.V1);
        impressionSetBuilder.addCollectionProvider(appComp.W1);
        impressionSetBuilder.addProvider(appComp.X1);
        impressionSetBuilder.addProvider(impressionListenerProvider);
        impressionSetBuilder.addProvider(impressionListenerProvider2);
        impressionSetBuilder.addProvider(impressionListenerProvider3);
        impressionSetBuilder.addProvider(impressionListenerProvider4);
        InstanceProvider impressionEmitterFactory = EmitterFactories.impressionEmitter(impressionSetProvider = impressionSetBuilder.build());
        this.impressionEmitterProvider = !(impressionEmitterFactory instanceof CachingProvider) ? new CachingProvider<>(impressionEmitterFactory) : impressionEmitterFactory;
        // The result provider is built from the display emitter. It then feeds the first
        // report-listener entry and assembler().
        InstanceProvider resultFactory = EmitterFactories.resultFactory(displayProvider);
        if (!(resultFactory instanceof CachingProvider)) {
            resultFactory = new CachingProvider<>(resultFactory);
        }
        resultProvider = resultFactory;
        reportListenerProvider = ListenerFactories.reportListener(listenerModule, resultFactory);
        InstanceProvider reportListenerFactory = WiringFactories.reportListener(listenerHubProvider, appComp.k2.executorProvider);
        cuListBase = !(reportListenerFactory instanceof CachingProvider) ? new CachingProvider<>(reportListenerFactory) : reportListenerFactory;
        InstanceProvider<RequestHandler> requests = this.requestProvider;
        InstanceProvider<JSONObject> json = this.jsonProvider;
        // Built with the TripleFactory constructor instead of a static factory, and the main
        // executor is passed without the cast. It still takes the same request, main-executor and
        // JSON trio as the loaded, signal and service sets.
        InstanceProvider reportSetFactory = new TripleFactory(requests, mainExecutor, json, 4);
        reportSetProvider = !(reportSetFactory instanceof CachingProvider) ? new CachingProvider<>(reportSetFactory) : reportSetFactory;
        reportListenerProvider2 = (InstanceProvider<ListenerEntry<handlers.ReportListener>>) (InstanceProvider) AdStateFactories.reportListener(module, adStateProvider);
        // builder(3, 2). The single providers are reportListenerProvider, cuListBase and
        // reportListenerProvider2. The collections are appComp.c2 and reportSetProvider.
        ProviderSetBuilder reportSetBuilder = ProviderSet.builder(3, 2);
        reportSetBuilder.addCollectionProvider(appComp.c2);
        reportSetBuilder.addProvider(reportListenerProvider);
        reportSetBuilder.addProvider(cuListBase);
        reportSetBuilder.addCollectionProvider(reportSetProvider);
        reportSetBuilder.addProvider(reportListenerProvider2);
        InstanceProvider reportEmitterFactory = EmitterFactories.reportEmitter(reportSetProvider2 = reportSetBuilder.build());
        this.reporterProvider = !(reportEmitterFactory instanceof CachingProvider) ? new CachingProvider<>(reportEmitterFactory) : reportEmitterFactory;
        // The storage set has no local contributors: builder(0, 1) with only appComp.d2. build()
        // must return a ProviderSet for the cast to succeed, and StorageEmitterFactory takes that
        // ProviderSet directly.
        ProviderSetBuilder storageSetBuilder = ProviderSet.builder(0, 1);
        storageSetBuilder.addCollectionProvider(appComp.d2);
        ProviderSet storageSet = (ProviderSet) (storageSetProvider = storageSetBuilder.build());
        InstanceProvider storageEmitterFactory = new StorageEmitterFactory(storageSet);
        this.storageProvider = !(storageEmitterFactory instanceof CachingProvider) ? new CachingProvider<>(storageEmitterFactory) : storageEmitterFactory;
        InstanceProvider scheduleListenerFactory = TripleFactory.scheduleFactory(webViewProvider, (InstanceProvider) mainExecutor, rendererProvider);
        scheduleListenerProvider = !(scheduleListenerFactory instanceof CachingProvider) ? new CachingProvider<>(scheduleListenerFactory) : scheduleListenerFactory;
        // The schedule set merges one renderer-based entry with the loader-derived collection from
        // the module, matching builder(1, 1).
        scheduleSetProvider = AdModuleFactory.scheduleSet(module, adLoaderProvider);
        ProviderSetBuilder scheduleSetBuilder = ProviderSet.builder(1, 1);
        scheduleSetBuilder.addProvider(scheduleListenerProvider);
        scheduleSetBuilder.addCollectionProvider(scheduleSetProvider);
        InstanceProvider scheduleEmitterFactory = EmitterFactories.scheduleEmitter(scheduleSetProvider2 = scheduleSetBuilder.build());
        this.schedulerProvider = !(scheduleEmitterFactory instanceof CachingProvider) ? new CachingProvider<>(scheduleEmitterFactory) : scheduleEmitterFactory;
        InstanceProvider clickListenerFactory = WiringFactories.clickListener(listenerHubProvider, appComp.k2.executorProvider);
        clickListenerProvider = !(clickListenerFactory instanceof CachingProvider) ? new CachingProvider<>(clickListenerFactory) : clickListenerFactory;
        clickListenerProvider2 = (InstanceProvider<ListenerEntry<ClickListener>>) (InstanceProvider) WiringFactories.webClickListener(webControllerProvider, (InstanceProvider) mainExecutor);
        // The loader-derived click collection joins appComp.e2 and two single entries (hub-based
        // and web) in builder(2, 2).
        clickSetProvider = AdStateFactories.clickSet(module, adLoaderProvider);
        ProviderSetBuilder clickSetBuilder = ProviderSet.builder(2, 2);
        clickSetBuilder.addCollectionProvider(appComp.e2);
        clickSetBuilder.addProvider(clickListenerProvider);
        clickSetBuilder.addProvider(clickListenerProvider2);
        clickSetBuilder.addCollectionProvider(clickSetProvider);
        // Stored as returned by EmitterFactories.clickEmitter, without the CachingProvider guard
        // that the other emitters get. The metric emitter below takes it as its first input.
        clickEmitterProvider = (InstanceProvider<ClickEmitter>) (InstanceProvider) EmitterFactories.clickEmitter(clickSetProvider2 = clickSetBuilder.build());
        InstanceProvider metricListenerFactory = TripleFactory.metricFactory(webViewProvider, (InstanceProvider) mainExecutor, rendererProvider);
        metricListenerProvider = !(metricListenerFactory instanceof CachingProvider) ? new CachingProvider<>(metricListenerFactory) : metricListenerFactory;
        // builder(1, 0) holds only the renderer-based metric entry. The metric emitter then
        // combines the click emitter, this set and the main executor.
        ProviderSetBuilder metricSetBuilder = ProviderSet.builder(1, 0);
        metricSetBuilder.addProvider(metricListenerProvider);
        ProviderSet metricSet = (ProviderSet) (metricSetProvider = metricSetBuilder.build());
        InstanceProvider metricEmitterFactory = TripleFactory.metricEmitterFactory(clickEmitterProvider, metricSet, (InstanceProvider) mainExecutor);
        metricEmitterProvider = !(metricEmitterFactory instanceof CachingProvider) ? new CachingProvider<>(metricEmitterFactory) : metricEmitterFactory;
        // The query watcher is derived from the loaded emitter, and its query set is the only
        // contributor to builder(0, 1). The status monitor later combines the report emitter with
        // the resulting query emitter.
        InstanceProvider watcherFactory = TrackerFactory.watcherFor(loadedEmitterProvider);
        if (!(watcherFactory instanceof CachingProvider)) {
            watcherFactory = new CachingProvider<>(watcherFactory);
        }
        watcherProvider = watcherFactory;
        querySetProvider = (InstanceProvider<Set<ListenerEntry<QueryListener>>>) (InstanceProvider) TrackerFactory.querySetFor(watcherFactory);
        ProviderSetBuilder querySetBuilder = ProviderSet.builder(0, 1);
        querySetBuilder.addCollectionProvider(querySetProvider);
        InstanceProvider queryEmitterFactory = EmitterFactories.queryEmitter(querySetProvider2 = querySetBuilder.build());
        if (!(queryEmitterFactory instanceof CachingProvider)) {
            queryEmitterFactory = new CachingProvider<>(queryEmitterFactory);
        }
        queryEmitterProvider = queryEmitterFactory;
        InstanceProvider statusFactory = EntryFactories.statusFactory(this.reporterProvider, queryEmitterFactory);
        statusProvider = !(statusFactory instanceof CachingProvider) ? new CachingProvider<>(statusFactory) : statusFactory;
        InstanceProvider<DisplayEmitter> displays = displayProvider;
        InstanceProvider<AdSource> layoutSources = this.sourceProvider;
        // The layout helper is built from the display emitter and the source provider. The single
        // cache-listener entry wraps it with the module, and builder(1, 0) and the TrackerFactory
        // constructor turn that entry into the cache emitter.
        InstanceProvider layoutFactory = new WiringFactories(displays, layoutSources, 16);
        if (!(layoutFactory instanceof CachingProvider)) {
            layoutFactory = new CachingProvider<>(layoutFactory);
        }
        layoutProvider = layoutFactory;
        cacheListenerProvider = (InstanceProvider<ListenerEntry<CacheListener>>) (InstanceProvider) new AdModuleFactory(module, layoutFactory, 1);
        ProviderSetBuilder cacheSetBuilder = ProviderSet.builder(1, 0);
        cacheSetBuilder.addProvider(cacheListenerProvider);
        ProviderSet cacheSet = (ProviderSet) (cacheSetProvider = cacheSetBuilder.build());
        InstanceProvider cacheEmitterFactory = new TrackerFactory(cacheSet, 0);
        cacheProvider = !(cacheEmitterFactory instanceof CachingProvider) ? new CachingProvider<>(cacheEmitterFactory) : cacheEmitterFactory;
        // The service set reuses the request, main-executor and JSON trio. builder(0, 2) merges it
        // with appComp.i2, and the service emitter adds appComp.Q and the source provider.
        InstanceProvider serviceSetFactory = TripleFactory.serviceSetFactory(this.requestProvider, (InstanceProvider) mainExecutor, this.jsonProvider);
        serviceSetProvider = !(serviceSetFactory instanceof CachingProvider) ? new CachingProvider<>(serviceSetFactory) : serviceSetFactory;
        ProviderSetBuilder serviceSetBuilder = ProviderSet.builder(0, 2);
        serviceSetBuilder.addCollectionProvider(appComp.i2);
        serviceSetBuilder.addCollectionProvider(serviceSetProvider);
        ProviderSet serviceSet = (ProviderSet) (serviceSetProvider2 = serviceSetBuilder.build());
        InstanceProvider serviceEmitterFactory = TripleFactory.serviceEmitterFactory(appComp.Q, serviceSet, this.sourceProvider);
        serviceEmitterProvider = !(serviceEmitterFactory instanceof CachingProvider) ? new CachingProvider<>(serviceEmitterFactory) : serviceEmitterFactory;
        InstanceProvider<Context> flagContexts = appComp.Q;
        ServiceComponent flagServices = appComp.k2;
        // Flags take flagsModule, appComp.Q, the clock, the source and the flag-settings provider.
        // The signer is built from them, so the flags must come first; both signer and flags then
        // go to the coordinator.
        InstanceProvider flagsFactory = FlagFactories.flags(flagsModule, flagContexts, flagServices.clockProvider, this.sourceProvider, flagServices.flagSettingsProvider);
        if (!(flagsFactory instanceof CachingProvider)) {
            flagsFactory = new CachingProvider<>(flagsFactory);
        }
        flagsProvider = flagsFactory;
        InstanceProvider<Context> signerContexts = appComp.Q;
        InstanceProvider signerFactory = new SignerFactory(signerModule, signerContexts, flagsFactory);
        signerProvider = !(signerFactory instanceof CachingProvider) ? new CachingProvider<>(signerFactory) : signerFactory;
        // The preload entry pairs the module with k2's executor. builder(1, 1) adds appComp.j2 as
        // a collection.
        preloadListenerProvider = (InstanceProvider<ListenerEntry<PreloadListener>>) (InstanceProvider) AdStateFactories.preloadListener(module, appComp.k2.executorProvider);
        ProviderSetBuilder preloadSetBuilder = ProviderSet.builder(1, 1);
        preloadSetBuilder.addCollectionProvider(appComp.j2);
        preloadSetBuilder.addProvider(preloadListenerProvider);
        InstanceProvider preloadEmitterFactory = EmitterFactories.preloadEmitter(preloadSetProvider = preloadSetBuilder.build());
        if (!(preloadEmitterFactory instanceof CachingProvider)) {
            preloadEmitterFactory = new CachingProvider<>(preloadEmitterFactory);
        }
        preloadEmitterProvider = preloadEmitterFactory;
        InstanceProvider<BannerEmitter> banners = bannerProvider;
        InstanceProvider<DisplayEmitter> loaderDisplays = displayProvider;
        InstanceProvider<TargetingData> targeting = appComp.h2;
        InstanceProvider<ReportEmitter> reports = this.reporterProvider;
        InstanceProvider<UserData> users = appComp.b2;
        ServiceComponent loaderServices = appComp.k2;
        // The coordinator receives seventeen providers by position. They are the banner, display,
        // report, service, loaded and preload emitters, the request handler, signer and flags,
        // appComp.h2 and appComp.b2, and k2's executor, counter, timer, task, view-tracker and
        // logger providers. Reordering them would silently mismatch any arguments of the same
        // type.
        InstanceProvider coordinatorFactory = LoadCoordinatorFactory.create(banners, loaderDisplays, targeting, reports, users, loaderServices.executorProvider, serviceEmitterProvider, this.requestProvider, signerProvider, loadedEmitterProvider, flagsProvider, loaderServices.counterProvider, preloadEmitterFactory, loaderServices.timerProvider, loaderServices.taskProvider, loaderServices.viewTrackerProvider, loaderServices.loggerProvider);
        loaderProvider = !(coordinatorFactory instanceof CachingProvider) ? new CachingProvider<>(coordinatorFactory) : coordinatorFactory;
        InstanceProvider<BannerEmitter> presenterBanners = bannerProvider;
        InstanceProvider<SignalEmitter> presenterSignals = signalsProvider;
        InstanceProvider<DisplayEmitter> presenterDisplays = displayProvider;
        InstanceProvider<ImpressionEmitter> impressions = this.impressionEmitterProvider;
        InstanceProvider<MetricEmitter> metrics = metricEmitterProvider;
        InstanceProvider<UserData> presenterUsers = appComp.b2;
        InstanceProvider<StorageEmitter> storage = this.storageProvider;
        InstanceProvider<ReportEmitter> presenterReports = this.reporterProvider;
        InstanceProvider<CacheEmitter> caches = cacheProvider;
        InstanceProvider<ScheduleEmitter> schedules = this.schedulerProvider;
        // PresenterFactory takes ten providers in this order: banner, signal, display, impression,
        // metric, appComp.b2, storage, report, cache, schedule. This is the same order
        // extendedPresenter() passes to ExtendedPresenter.
        InstanceProvider presenterFactory = new PresenterFactory(presenterBanners, presenterSignals, presenterDisplays, impressions, metrics, presenterUsers, storage, presenterReports, caches, schedules, 4);
        presenterProvider = !(presenterFactory instanceof CachingProvider) ? new CachingProvider<>(presenterFactory) : presenterFactory;
    }

    @Override
    public final StandardPresenter standardPresenter() {
        // Constructs a new StandardPresenter on each call. Its argument order (banner, signal,
        // display, impression, appComponent.b2, report, storage, schedule, metric) differs from
        // extendedPresenter(), so check positions against each constructor instead of copying
        // argument lists between them.
        return new StandardPresenter(bannerProvider.get(), signalsProvider.get(), displayProvider.get(), impressionEmitterProvider.get(), appComponent.b2.get(), reporterProvider.get(), storageProvider.get(), schedulerProvider.get(), metricEmitterProvider.get());
    }

    @Override
    public final CompactPresenter compactPresenter() {
        // Uses the same argument order as standardPresenter(), and likewise constructs a new
        // instance on each call.
        return new CompactPresenter(bannerProvider.get(), signalsProvider.get(), displayProvider.get(), impressionEmitterProvider.get(), appComponent.b2.get(), reporterProvider.get(), storageProvider.get(), schedulerProvider.get(), metricEmitterProvider.get());
    }

    @Override
    public final AdAssembler assembler() {
        // Reads the holder directly rather than through adProvider or sourceProvider.
        // provideSource is called three times, once each for the request context, the source
        // descriptor and the assembler's own source argument.
        AdDescriptor ad = RequestFactory.provideAd(holder);
        AdSource source = RequestFactory.provideSource(holder);
        LoadedEmitter loadedEmitter = loadedEmitterProvider.get();
        ImpressionEmitter impressionEmitter = impressionEmitterProvider.get();
        // The config store is read from appComponent.e.m at each call, not captured in the
        // constructor.
        ConfigStore configStore = appComponent.e.m;
        AdSource descriptorSource = RequestFactory.provideSource(holder);
        String identifier = RequestFactory.provideIdentifier(holder);
        MetricsLogger metricsLogger = appComponent.R0.get();
        SourceDescriptor descriptor = new SourceDescriptor(descriptorSource, identifier, metricsLogger);
        ListenerHub listenerHub = listenerHubProvider.get();
        // RequestContext bundles seven values: ad, source, loaded emitter, impression emitter,
        // config store, descriptor and listener hub.
        RequestContext requestContext = new RequestContext(ad, source, loadedEmitter, impressionEmitter, configStore, descriptor, listenerHub);
        Context context = appComponent.Q.get();
        modules.BaseModule baseModule = this.module;
        // settings and viewBinder are cast from the BaseModule fields. A wrong runtime type throws
        // ClassCastException, and a null viewBinder throws NullPointerException with the message
        // shown, before any listener collection is built.
        ModuleSettings settings = (ModuleSettings) baseModule.settings;
        ViewBinder viewBinder = (ViewBinder) baseModule.viewBinder;
        Objects.requireNonNull(viewBinder, "Cannot return null from a non-@Nullable @Provides method");
        // The module's adapter-listener set for the current ad loader is passed to c, and a
        // ListenerEntry pairing the ad view with ExecutorPool.SHARED is passed to b. The value
        // returned by f is then handed to AdapterEmitter.
        com.google.android.gms.internal.ads.h3_2 listenersBuilder = com.google.android.gms.internal.ads.f3_2.y(2);
        Set<ListenerEntry<AdapterListener>> set = this.module.adapterListeners(adLoaderProvider.get());
        // adapterListeners must not return null, or this check throws NullPointerException and no
        // assembler is produced.
        Objects.requireNonNull(set, "Cannot return null from a non-@Nullable @Provides method");
        listenersBuilder.c(set);
        com.google.android.gms.internal.ads.f0_2 adView = adViewProvider.get();
        // This entry runs on ExecutorPool.SHARED rather than ExecutorProviders.MAIN, unlike the
        // ad-view display entry built in the constructor.
        TaskExecutor executor = ExecutorPool.SHARED;
        listenersBuilder.b(new ListenerEntry<>(adView, executor));
        com.google.android.gms.internal.ads.f3_2 listeners = listenersBuilder.f();
        AdapterEmitter adapterEmitter = new AdapterEmitter(listeners);
        MetricEmitter metricEmitter = metricEmitterProvider.get();
        TargetingData targeting = appComponent.h2.get();
        AdResult result = resultProvider.get();
        AdSource assemblerSource = RequestFactory.provideSource(holder);
        com.google.android.gms.internal.ads.i2_2 state = appComponent.k2.stateProvider.get();
        // The final constructor takes ten values. state is read from appComponent.k2.stateProvider
        // on each call, like targeting and result.
        return new AdAssembler(requestContext, context, settings, viewBinder, adapterEmitter, metricEmitter, targeting, result, assemblerSource, state);
    }

    @Override
    public final ExtendedPresenter extendedPresenter() {
        // Constructs a new ExtendedPresenter on each call. It is the only presenter here given the
        // cache emitter, and its argument order matches the PresenterFactory wiring at the end of
        // the constructor.
        return new ExtendedPresenter(bannerProvider.get(), signalsProvider.get(), displayProvider.get(), impressionEmitterProvider.get(), metricEmitterProvider.get(), appComponent.b2.get(), storageProvider.get(), reporterProvider.get(), cacheProvider.get(),
                schedulerProvider.get());
    }

    @Override
    public final LoadedEmitter loadedEmitter() {
        // This and the accessors that follow each return one provider's get(), with the provider
        // built once in the constructor. None of them builds a new provider.
        return loadedEmitterProvider.get();
    }

    @Override
    public final DisplayEmitter displayEmitter() {
        return displayProvider.get();
    }

    @Override
    public final BannerEmitter bannerEmitter() {
        return bannerProvider.get();
    }

    @Override
    public final SignalEmitter signalEmitter() {
        return signalsProvider.get();
    }

    @Override
    public final VisibilityEmitter visibilityEmitter() {
        return visibilityEmitterProvider.get();
    }

    @Override
    public final LoadCoordinator loadCoordinator() {
        // Returns the coordinator wired from seventeen providers, so every emitter it takes must
        // already be assigned by the end of the constructor.
        return loaderProvider.get();
    }

    @Override
    public final StatusMonitor statusMonitor() {
        // Returns the status monitor, whose value comes from the report and query emitters.
        return statusProvider.get();
    }

    @Override
    public final ReportEmitter reportEmitter() {
        return reporterProvider.get();
    }

    @Override
    public final CacheEmitter cacheEmitter() {
        return cacheProvider.get();
    }

    @Override
    public final AdPresenter presenter() {
        // Unlike extendedPresenter(), which calls the ExtendedPresenter constructor itself, this
        // goes through presenterProvider. That provider's PresenterFactory received the same ten
        // providers in the same order.
        return presenterProvider.get();
    }
}
