/*
 * Builds, for one ad, a graph of providers for its settings, configuration, token, policy,
 * presenter and renderers and, above all, its event emitters, then hands those emitters and the
 * assembler out through the AdsComponent overrides. The constructor wires the graph in dependency
 * order: each provider is created after every provider it takes, and most are wrapped in
 * MemoizingProvider before being stored. For each event kind, single listener entries are merged
 * with collections from appComponent into one set by a SetProvider, and that set feeds the kind's
 * emitter. The single entries include a relay over the shared event relay, a presenter listener on
 * UiExecutors, or content listeners over the content renderer and loader. The assembler and its
 * binders need each other, so a DelegateProvider stands in for the assembler until it is built.
 * Fields stay null until the constructor assigns them, so get() calls belong after construction.
 */
package app.ads.core;

import android.view.View;

import com.google.android.gms.internal.ads.i_2;

import java.util.Set;

import org.json.JSONObject;

import collect.CollectionFactory;
import deps.AdDependencies;
import events.CloseListener;
import media.MediaCallbacks;
import plugin.PluginSystem;

/**
 * Final subclass of AdsComponent. Its state is the three final constructor arguments plus the
 * provider fields, which are public and non-final, but which only the constructor assigns here.
 */
public final class AdsServiceContainer extends AdsComponent {
    /**
     * Kept from the constructor. It also backs the view and tracker providers, through
     * ScopeProvider with second arguments 0 and 1, and the overlay provider.
     */
    public final AdScope scope;
    /**
     * Read by the raw configuration and response info providers, by the loader, headers and
     * tracking load listener chains, and by the state view provider.
     */
    public final AdDependencies dependencies;
    /**
     * Supplies most upstream providers through its u2 member and its other members, including the
     * collections merged into this ad's listener sets. Both snapshots also read its l2 provider
     * directly as their fifth value.
     */
    public final i_2 appComponent;

    /**
     * Where the constructor wrapped a raw provider, the field holds the MemoizingProvider rather
     * than the raw one. Code that takes a field therefore gets the wrapped form.
     */
    public Provider<AdSettings> settingsProvider;
    public Provider<AdConfiguration> configProvider;
    /**
     * Combined with configProvider to form the signal, which starts the loader, headers and token
     * chain.
     */
    public Provider<JSONObject> rawConfigProvider;
    public Provider<AdSignal> signalProvider;
    public Provider<AdLoader> loaderProvider;
    public Provider<JSONObject> headersProvider;
    public Provider<AdToken> tokenProvider;
    public Provider<AdBundle> bundleProvider;
    public Provider<EventTracker> eventProvider;
    public Provider<AdPolicy> policyProvider;
    /**
     * Only one of the contributors to impressionPoolProvider; the pool, not this set, is what the
     * impression emitter reads.
     */
    public Provider<Set<ListenerEntry<ImpressionListener>>> impressionListenerSetProvider;
    /**
     * Left as a raw Provider. It is shared by the impression listener provider and
     * OpenListenerProvider.
     */
    public Provider bindingProvider;
    public Provider<ListenerEntry<ImpressionListener>> impressionListenerProvider;
    /**
     * The merged impression set: two appComponent collections (M1, N1), the policy-based
     * impression set and the scoped impression listener.
     */
    public Provider<Set<ListenerEntry<ImpressionListener>>> impressionPoolProvider;
    public Provider<ImpressionEmitter> impressionEmitterProvider;
    public Provider<EventRelay> eventRelayProvider;
    public Provider<ListenerEntry<ClickListener>> clickRelayProvider;
    public Provider<AdRequestParams> adProvider;
    public Provider<AdFormatInfo> formatInfoProvider;
    public Provider<AdRenderer> rendererProvider;
    /**
     * Comes from scope, not from the module or dependencies, and is read only by the presenter.
     */
    public Provider<View> viewProvider;
    public Provider<AdPresenter> presenterProvider;
    public Provider<ListenerEntry<ClickListener>> clickListenerProvider;
    public Provider<Set<ListenerEntry<ClickListener>>> clickListenerSetProvider;
    public Provider<ClickEmitter> clickEmitterProvider;
    public Provider<ContentRenderer> contentRendererProvider;
    public Provider<ContentLoader> contentLoaderProvider;
    public Provider<ListenerEntry<AdEventListener>> contentAdEventListenerProvider;
    public Provider<ListenerEntry<AdEventListener>> adEventRelayProvider;
    public Provider<ListenerEntry<AdEventListener>> presenterAdEventListenerProvider;
    public Provider<Set<ListenerEntry<AdEventListener>>> adEventListenerSetProvider;
    public Provider<AdEventEmitter> adEventEmitterProvider;
    public Provider<Set<ListenerEntry<LoadListener>>> loadListenerSetProvider;
    public Provider<ListenerEntry<LoadListener>> contentLoadListenerProvider;
    public Provider<ListenerEntry<LoadListener>> loadRelayProvider;
    public Provider<ListenerEntry<VisibilityListener>> visibilityRelayProvider;
    public Provider<AdUnitState> adUnitStateProvider;
    public Provider<ListenerEntry<VisibilityListener>> adUnitVisibilityListenerProvider;
    public Provider<Set<ListenerEntry<VisibilityListener>>> visibilityListenerSetProvider;
    public Provider<VisibilityEmitter> visibilityEmitterProvider;
    public Provider<ListenerEntry<LoadListener>> visibilityLoadListenerProvider;
    public Provider<ListenerEntry<LoadListener>> presenterLoadListenerProvider;
    /**
     * Comes from scope. It feeds the tracking reporter, the layout tracker, the asset renderer,
     * all five binders and the assembler.
     */
    public Provider<AdTracker> trackerProvider;
    public Provider<TrackingReporter> trackingReporterProvider;
    public Provider<ListenerEntry<LoadListener>> trackingLoadListenerProvider;
    public Provider<Set<ListenerEntry<LoadListener>>> allLoadListenersProvider;
    public Provider<LoadEmitter> loadEmitterProvider;
    public Provider<AppEventDispatcher> appEventDispatcherProvider;
    public Provider<ListenerEntry<AppEventListener>> appEventListenerProvider;
    public Provider<Set<ListenerEntry<AppEventListener>>> appEventListenerSetProvider;
    public Provider<AppEventEmitter> appEventEmitterProvider;
    public Provider<ListenerEntry<OpenListener>> openListenerProvider;
    public Provider<ListenerEntry<OpenListener>> presenterOpenListenerProvider;
    public Provider<Set<ListenerEntry<OpenListener>>> openListenerSetProvider;
    public Provider<OpenEmitter> openEmitterProvider;
    public Provider<ClickDispatcher> clickDispatcherProvider;
    public Provider<ListenerEntry<CloseListener>> closeListenerProvider;
    public Provider<ListenerEntry<CloseListener>> closeRelayProvider;
    public Provider<Set<ListenerEntry<CloseListener>>> closeListenerSetProvider;
    public Provider<CloseEmitter> closeEmitterProvider;
    public Provider<Set<ListenerEntry<MediaCallbacks.Listener>>> mediaListenerSetProvider;
    public Provider<MediaEmitter> mediaEmitterProvider;
    public Provider<ListenerEntry<ResumeListener>> resumeListenerProvider;
    public Provider<Set<ListenerEntry<ResumeListener>>> resumeListenerSetProvider;
    public Provider<ResumeEmitter> resumeEmitterProvider;
    public Provider<ListenerEntry<ShowListener>> showRelayProvider;
    public Provider<ListenerEntry<ShowListener>> presenterShowListenerProvider;
    public Provider<Set<ListenerEntry<ShowListener>>> showListenerSetProvider;
    public Provider<ShowEmitter> showEmitterProvider;
    public Provider<ListenerEntry<DismissListener>> dismissListenerProvider;
    public Provider<Set<ListenerEntry<DismissListener>>> dismissListenerSetProvider;
    public Provider<DismissEmitter> dismissEmitterProvider;
    public Provider<String> nameProvider;
    public Provider<AdSession> adSessionProvider;
    public Provider<AdController> controllerProvider;
    public Provider<ResponseInfo> responseInfoProvider;
    public Provider<RefreshPolicy> refreshPolicyProvider;
    public Provider<Set<ListenerEntry<MetricsListener>>> metricsListenerSetProvider;
    public Provider<Set<ListenerEntry<MetricsListener>>> allMetricsListenersProvider;
    public Provider<MetricsEmitter> metricsEmitterProvider;
    /**
     * Gathers sixteen upstream providers. Its only reader in this file is the state view.
     */
    public Provider<AdStateHolder> stateHolderProvider;
    public Provider<AdStateView> stateViewProvider;
    /**
     * Separate from tokenProvider. It is built from app info and TokenDefaults only, without the
     * configuration or the headers.
     */
    public Provider<AdToken> secondaryTokenProvider;
    public Provider<TaskRunner> taskRunnerProvider;
    public Provider<AssetLoader> assetLoaderProvider;
    public Provider<AssetCache> assetCacheProvider;
    public Provider<LayoutTracker> layoutTrackerProvider;
    public Provider<LayoutMonitor> layoutMonitorProvider;
    public Provider<AssetRenderer> assetRendererProvider;
    /**
     * Holds the DelegateProvider, not the assembler itself. get() reaches the assembler only after
     * setDelegate runs at the end of the constructor.
     */
    public Provider<AdAssembler> assemblerProvider;
    public Provider<PrimaryAssetBinder> primaryBinderProvider;
    public Provider<SecondaryAssetBinder> secondaryBinderProvider;
    public Provider<ImageAssetBinder> imageBinderProvider;
    public Provider<MediaAssetBinder> mediaBinderProvider;
    public Provider<ContextAssetBinder> contextBinderProvider;
    public Provider<OverlayController> overlayProvider;
    public Provider<LifecycleHandler> lifecycleHandlerProvider;
    /**
     * Separate from metricsEmitterProvider. It is built from appComponent G and the configuration,
     * and read by the scheduler.
     */
    public Provider<MetricsEmitter> secondaryMetricsEmitterProvider;
    public Provider<BackgroundScheduler> schedulerProvider;

    /**
     * The constructor works with raw Provider types and casts them into typed fields, which is
     * what the unchecked suppression covers. Statement order is dependency order. A field passed
     * before it is assigned is handed over as null, so each new entry must come after everything
     * it takes.
     */
    @SuppressWarnings("unchecked")
    public AdsServiceContainer(i_2 appComponent, AdModule module, AdScope scope,
                               AdDependencies dependencies, PluginSystem pluginSystem) {
        this.appComponent = appComponent;
        this.scope = scope;
        this.dependencies = dependencies;
        // This one instance is shared by the impression, open and close listener providers, so all
        // three are built over the same factory.
        CollectionFactory mutableCollectionFactory = new CollectionFactory(1);

        Provider settingsRaw = ComponentProviders.settings(appComponent.u2.settingsSourceProvider);
        // The wrap pattern used throughout: a provider that already is a MemoizingProvider is
        // stored as is, and any other is wrapped. No provider is therefore wrapped twice.
        settingsProvider = settingsRaw instanceof MemoizingProvider ? (MemoizingProvider) settingsRaw : new MemoizingProvider(settingsRaw);

        // Stored without a wrap, so configRaw and configProvider are the same object and may be
        // passed interchangeably, as the signal step does.
        Provider configRaw = ModuleProvider.configuration(module);
        configProvider = (Provider) configRaw;

        // Uses the same DependencyProvider class as responseInfo below and differs from it only in
        // the integer argument, 0 here and 1 there.
        Provider rawConfigRaw = new DependencyProvider(dependencies, 0);
        rawConfigProvider = (Provider) rawConfigRaw;

        // Heads a chain where each step takes the one before: signal, loader, headers, token,
        // bundle, event tracker and policy. The token also reads the configuration, app info and
        // TokenDefaults.
        Provider signalRaw = new PairProvider((Provider) configRaw, rawConfigProvider, 14);
        signalProvider = signalRaw instanceof MemoizingProvider ? (MemoizingProvider) signalRaw : new MemoizingProvider(signalRaw);

        // The same DependencyChainProvider class over the same dependencies serves the loader (1),
        // the headers (0) and the tracking load listener (2), told apart only by the trailing
        // integer.
        Provider loaderRaw = new DependencyChainProvider(dependencies, signalProvider, 1);
        loaderProvider = (Provider) loaderRaw;

        // Takes loaderRaw rather than loaderProvider. Both are one object because the loader is
        // stored unwrapped. Wrapping it later would leave this step and the others that take
        // loaderRaw on the unwrapped provider.
        Provider headersRaw = new DependencyChainProvider(dependencies, (Provider) loaderRaw, 0);
        headersProvider = headersRaw instanceof MemoizingProvider ? (MemoizingProvider) headersRaw : new MemoizingProvider(headersRaw);

        Provider tokenRaw = QuadProvider.token(configProvider, appComponent.u2.appInfoProvider, headersProvider, (Provider) TokenDefaults.INSTANCE);
        tokenProvider = tokenRaw instanceof MemoizingProvider ? (MemoizingProvider) tokenRaw : new MemoizingProvider(tokenRaw);

        Provider bundleRaw = LinkProvider.bundle(appComponent.h, (Provider) tokenProvider);
        bundleProvider = bundleRaw instanceof MemoizingProvider ? (MemoizingProvider) bundleRaw : new MemoizingProvider(bundleRaw);

        Provider eventRaw = TripleProvider.eventTracker(tokenProvider, settingsProvider, (Provider) EventDefaults.INSTANCE);
        eventProvider = eventRaw instanceof MemoizingProvider ? (MemoizingProvider) eventRaw : new MemoizingProvider(eventRaw);

        // One policy is shared: the impression, load and metrics listener sets are each built from
        // it together with UiExecutors and the headers.
        Provider policyRaw = PolicyProviders.policy(settingsProvider, bundleProvider, appComponent.u2.executorProvider, eventProvider, appComponent.u2.clockProvider);
        policyProvider = policyRaw instanceof MemoizingProvider ? (MemoizingProvider) policyRaw : new MemoizingProvider(policyRaw);

        Provider impressionListenerSetRaw = TripleProvider.impressionListeners(policyProvider, (Provider) UiExecutors.INSTANCE, headersProvider);
        impressionListenerSetProvider = impressionListenerSetRaw instanceof MemoizingProvider ? (MemoizingProvider) impressionListenerSetRaw : new MemoizingProvider(impressionListenerSetRaw);

        // The binding reads appComponent G, the configuration and the session source. Both the
        // impression listener and the open listener are built on it.
        Provider bindingRaw = TripleProvider.binding(appComponent.G, configProvider, appComponent.u2.sessionSourceProvider);
        bindingProvider = bindingRaw instanceof MemoizingProvider ? (MemoizingProvider) bindingRaw : new MemoizingProvider(bindingRaw);

        Provider impressionListenerRaw = ScopedListenerProviders.impressionListener((CollectionFactory) mutableCollectionFactory, (Provider) bindingProvider);
        impressionListenerProvider = impressionListenerRaw instanceof MemoizingProvider ? (MemoizingProvider) impressionListenerRaw : new MemoizingProvider(impressionListenerRaw);

        // The two builder arguments equal the counts of addProvider and addCollectionProvider
        // calls that follow. Here one single entry and three collections are added. Every
        // SetProvider builder in this constructor keeps that pairing, so a contributor added or
        // removed needs its count changed to match.
        SetProviderBuilder impressionPoolBuilder = SetProvider.builder(1, 3);
        impressionPoolBuilder.addCollectionProvider(appComponent.M1);
        impressionPoolBuilder.addCollectionProvider(appComponent.N1);
        impressionPoolBuilder.addCollectionProvider(impressionListenerSetProvider);
        impressionPoolBuilder.addProvider(impressionListenerProvider);
        impressionPoolProvider = impressionPoolBuilder.build();

        Provider impressionEmitterRaw = ComponentProviders.impressionEmitter((Provider) impressionPoolProvider);
        impressionEmitterProvider = impressionEmitterRaw instanceof MemoizingProvider ? (MemoizingProvider) impressionEmitterRaw : new MemoizingProvider(impressionEmitterRaw);

        // This one relay is shared by the click, ad-event, load, visibility, close and show
        // relays, each of which pairs it with the executor provider, and by the controller.
        Provider eventRelayRaw = EventRelays.INSTANCE;
        eventRelayProvider = eventRelayRaw instanceof MemoizingProvider ? (MemoizingProvider) eventRelayRaw : new MemoizingProvider(eventRelayRaw);

        Provider clickRelayRaw = PairProvider.clickRelay((Provider) eventRelayProvider, appComponent.u2.executorProvider);
        clickRelayProvider = clickRelayRaw instanceof MemoizingProvider ? (MemoizingProvider) clickRelayRaw : new MemoizingProvider(clickRelayRaw);

        // The request params and format info from the module are stored unwrapped. Later steps
        // take the locals adRaw and formatInfoRaw, which are the same objects as the fields.
        Provider adRaw = ModuleProvider.requestParams(module);
        adProvider = (Provider) adRaw;

        Provider formatInfoRaw = ModuleProvider.formatInfo(module);
        formatInfoProvider = (Provider) formatInfoRaw;

        // The renderer combines the web view factory, the thread manager, the configuration and
        // the format info. Only the presenter reads it.
        Provider rendererRaw = new RendererProvider(appComponent.u2.webViewFactoryProvider, appComponent.u2.threadManagerProvider,
                configProvider, (Provider) formatInfoRaw);
        rendererProvider = rendererRaw instanceof MemoizingProvider ? (MemoizingProvider) rendererRaw : new MemoizingProvider(rendererRaw);

        Provider viewRaw = new ScopeProvider(scope, 0);
        viewProvider = (Provider) viewRaw;

        // The presenter feeds five listener entries, for click, ad-event, load, open and show,
        // each paired with UiExecutors. All five read presenterProvider, so they share whatever
        // instance its wrap yields.
        Provider presenterRaw = PresenterProviders.presenter(appComponent.h, (Provider) UiExecutors.INSTANCE, appComponent.u2.uiContextProvider, (Provider) adRaw, configProvider,
                appComponent.Z0, (Provider) rendererProvider, (Provider) viewRaw, appComponent.u2.versionInfoProvider,
                appComponent.o1, appComponent.u2.storageProvider);
        presenterProvider = presenterRaw instanceof MemoizingProvider ? (MemoizingProvider) presenterRaw : new MemoizingProvider(presenterRaw);

        // Stored unwrapped, unlike the click relay beside it. The same local is then added to the
        // click set.
        Provider clickListenerRaw = LinkProvider.clickListener((Provider) presenterProvider, (Provider) UiExecutors.INSTANCE);
        clickListenerProvider = (Provider) clickListenerRaw;

        // Three single entries (appComponent O1, the click relay and the presenter click listener)
        // and two appComponent collections (P1, Q1) make up the click set.
        SetProviderBuilder clickListenerSetBuilder = SetProvider.builder(3, 2);
        clickListenerSetBuilder.addProvider(appComponent.O1);
        clickListenerSetBuilder.addCollectionProvider(appComponent.P1);
        clickListenerSetBuilder.addCollectionProvider(appComponent.Q1);
        clickListenerSetBuilder.addProvider(clickRelayProvider);
        clickListenerSetBuilder.addProvider((Provider) clickListenerRaw);
        clickListenerSetProvider = clickListenerSetBuilder.build();

        // The click emitter also feeds the click dispatcher, and the close listener is built on
        // that dispatcher, so the click and close chains are linked here.
        Provider clickEmitterRaw = ComponentProviders.clickEmitter((Provider) clickListenerSetProvider);
        clickEmitterProvider = clickEmitterRaw instanceof MemoizingProvider ? (MemoizingProvider) clickEmitterRaw : new MemoizingProvider(clickEmitterRaw);

        // The content renderer and the content loader both take the web settings, request params,
        // configuration and web view factory. Their pair then backs the content ad-event, load,
        // resume and dismiss listeners, each on UiExecutors.
        Provider contentRendererRaw = ContentRendererProviders.contentRenderer(appComponent.h, appComponent.u2.webSettingsProvider,
                appComponent.u2.contentSettingsProvider, adRaw, configProvider, appComponent.u2.webViewFactoryProvider);
        contentRendererProvider = contentRendererRaw instanceof MemoizingProvider ? (MemoizingProvider) contentRendererRaw : new MemoizingProvider(contentRendererRaw);

        Provider contentLoaderRaw = ControllerProvider.contentLoader(appComponent.h, appComponent.u2.webSettingsProvider, adRaw,
                configProvider, appComponent.u2.webViewFactoryProvider, appComponent.u2.looperProvider, appComponent.j);
        contentLoaderProvider = contentLoaderRaw instanceof MemoizingProvider ? (MemoizingProvider) contentLoaderRaw : new MemoizingProvider(contentLoaderRaw);

        Provider contentAdEventListenerRaw = TripleProvider.contentAdEventListener((Provider) contentRendererProvider, (Provider) UiExecutors.INSTANCE, (Provider) contentLoaderProvider);
        contentAdEventListenerProvider = contentAdEventListenerRaw instanceof MemoizingProvider ? (MemoizingProvider) contentAdEventListenerRaw : new MemoizingProvider(contentAdEventListenerRaw);

        Provider adEventRelayRaw = LinkProvider.adEventRelay((Provider) eventRelayProvider, appComponent.u2.executorProvider);
        adEventRelayProvider = adEventRelayRaw instanceof MemoizingProvider ? (MemoizingProvider) adEventRelayRaw : new MemoizingProvider(adEventRelayRaw);

        // The presenter ad-event listener is assigned straight to its field with no wrap and no
        // local.
        presenterAdEventListenerProvider = (Provider) PairProvider.presenterAdEventListener((Provider) presenterProvider, (Provider) UiExecutors.INSTANCE);

        // Five single entries (R1, S1, the content listener, the relay and the presenter listener)
        // and two appComponent collections (T1, U1).
        SetProviderBuilder adEventListenerSetBuilder = SetProvider.builder(5, 2);
        adEventListenerSetBuilder.addProvider(appComponent.R1);
        adEventListenerSetBuilder.addProvider(appComponent.S1);
        adEventListenerSetBuilder.addCollectionProvider(appComponent.T1);
        adEventListenerSetBuilder.addCollectionProvider(appComponent.U1);
        adEventListenerSetBuilder.addProvider((Provider) contentAdEventListenerProvider);
        adEventListenerSetBuilder.addProvider((Provider) adEventRelayProvider);
        adEventListenerSetBuilder.addProvider((Provider) presenterAdEventListenerProvider);
        adEventListenerSetProvider = adEventListenerSetBuilder.build();

        // The ad-event emitter is read by both snapshots, by its getter, by the state holder and
        // by the lifecycle handler.
        Provider adEventEmitterRaw = ComponentProviders.adEventEmitter((Provider) adEventListenerSetProvider);
        adEventEmitterProvider = adEventEmitterRaw instanceof MemoizingProvider ? (MemoizingProvider) adEventEmitterRaw : new MemoizingProvider(adEventEmitterRaw);

        // Built like the impression and metrics listener sets, from the policy, UiExecutors and
        // the headers. It joins the load set below as a collection.
        Provider loadListenerSetRaw = TripleProvider.loadListeners(policyProvider, (Provider) UiExecutors.INSTANCE, headersProvider);
        loadListenerSetProvider = loadListenerSetRaw instanceof MemoizingProvider ? (MemoizingProvider) loadListenerSetRaw : new MemoizingProvider(loadListenerSetRaw);

        Provider contentLoadListenerRaw = TripleProvider.contentLoadListener((Provider) contentRendererProvider, (Provider) UiExecutors.INSTANCE, (Provider) contentLoaderProvider);
        contentLoadListenerProvider = contentLoadListenerRaw instanceof MemoizingProvider ? (MemoizingProvider) contentLoadListenerRaw : new MemoizingProvider(contentLoadListenerRaw);

        Provider loadRelayRaw = PairProvider.loadRelay((Provider) eventRelayProvider, appComponent.u2.executorProvider);
        loadRelayProvider = loadRelayRaw instanceof MemoizingProvider ? (MemoizingProvider) loadRelayRaw : new MemoizingProvider(loadRelayRaw);

        Provider visibilityRelayRaw = LinkProvider.visibilityRelay((Provider) eventRelayProvider, appComponent.u2.executorProvider);
        visibilityRelayProvider = visibilityRelayRaw instanceof MemoizingProvider ? (MemoizingProvider) visibilityRelayRaw : new MemoizingProvider(visibilityRelayRaw);

        Provider adUnitStateRaw = AdUnitStates.INSTANCE;
        adUnitStateProvider = adUnitStateRaw instanceof MemoizingProvider ? (MemoizingProvider) adUnitStateRaw : new MemoizingProvider(adUnitStateRaw);

        // The ad unit visibility listener is stored unwrapped, and the local is added to the
        // visibility set directly.
        Provider adUnitVisibilityListenerRaw = new LinkProvider((Provider) adUnitStateProvider, UiExecutors.INSTANCE, 13);
        adUnitVisibilityListenerProvider = (Provider) adUnitVisibilityListenerRaw;

        // One appComponent collection (Z1) plus the visibility relay and the ad unit listener. The
        // merged set and the configuration then form the visibility emitter.
        SetProviderBuilder visibilityListenerSetBuilder = SetProvider.builder(2, 1);
        visibilityListenerSetBuilder.addCollectionProvider(appComponent.Z1);
        visibilityListenerSetBuilder.addProvider((Provider) visibilityRelayProvider);
        visibilityListenerSetBuilder.addProvider((Provider) adUnitVisibilityListenerRaw);
        visibilityListenerSetProvider = visibilityListenerSetBuilder.build();

        Provider visibilityEmitterRaw = PairProvider.visibilityEmitter((Provider) visibilityListenerSetProvider, configProvider);
        visibilityEmitterProvider = visibilityEmitterRaw instanceof MemoizingProvider ? (MemoizingProvider) visibilityEmitterRaw : new MemoizingProvider(visibilityEmitterRaw);

        // Wraps the visibility emitter as a load listener, so the visibility emitter becomes one
        // entry in the load set.
        visibilityLoadListenerProvider = (Provider) LinkProvider.visibilityLoadListener((Provider) visibilityEmitterProvider, (Provider) UiExecutors.INSTANCE);

        Provider presenterLoadListenerRaw = LinkProvider.presenterLoadListener((Provider) presenterProvider, (Provider) UiExecutors.INSTANCE);
        presenterLoadListenerProvider = (Provider) presenterLoadListenerRaw;

        Provider trackerRaw = new ScopeProvider(scope, 1);
        trackerProvider = (Provider) trackerRaw;

        // Pairs the tracker with the loader. The result reaches the load set through the
        // DependencyChainProvider on the next line.
        Provider trackingReporterRaw = new LinkProvider((Provider) trackerRaw, (Provider) loaderProvider, 15);
        trackingReporterProvider = trackingReporterRaw instanceof MemoizingProvider ? (MemoizingProvider) trackingReporterRaw : new MemoizingProvider(trackingReporterRaw);

        trackingLoadListenerProvider = (Provider) new DependencyChainProvider(dependencies, trackingReporterProvider, 2);

        // The largest set. Seven single entries (V1, W1, content, relay, visibility, presenter,
        // tracking) and three collections (X1, Y1 and the policy-based load set).
        SetProviderBuilder allLoadListenersBuilder = SetProvider.builder(7, 3);
        allLoadListenersBuilder.addProvider(appComponent.V1);
        allLoadListenersBuilder.addProvider(appComponent.W1);
        allLoadListenersBuilder.addCollectionProvider(appComponent.X1);
        allLoadListenersBuilder.addCollectionProvider(appComponent.Y1);
        allLoadListenersBuilder.addCollectionProvider((Provider) loadListenerSetProvider);
        allLoadListenersBuilder.addProvider((Provider) contentLoadListenerProvider);
        allLoadListenersBuilder.addProvider((Provider) loadRelayProvider);
        allLoadListenersBuilder.addProvider((Provider) visibilityLoadListenerProvider);
        allLoadListenersBuilder.addProvider((Provider) presenterLoadListenerRaw);
        allLoadListenersBuilder.addProvider((Provider) trackingLoadListenerProvider);
        allLoadListenersProvider = allLoadListenersBuilder.build();

        // The load emitter is read by both snapshots, by its getter and by the state holder.
        Provider loadEmitterRaw = ComponentProviders.loadEmitter((Provider) allLoadListenersProvider);
        loadEmitterProvider = loadEmitterRaw instanceof MemoizingProvider ? (MemoizingProvider) loadEmitterRaw : new MemoizingProvider(loadEmitterRaw);

        // The app event dispatcher is built from the configuration and the thread manager, and
        // reaches the app event set through a UiExecutors listener.
        Provider appEventDispatcherRaw = PairProvider.appEventDispatcher(configProvider, appComponent.u2.threadManagerProvider);
        appEventDispatcherProvider = appEventDispatcherRaw instanceof MemoizingProvider ? (MemoizingProvider) appEventDispatcherRaw : new MemoizingProvider(appEventDispatcherRaw);

        Provider appEventListenerRaw = LinkProvider.appEventListener((Provider) appEventDispatcherProvider, (Provider) UiExecutors.INSTANCE);
        appEventListenerProvider = (Provider) appEventListenerRaw;

        SetProviderBuilder appEventListenerSetBuilder = SetProvider.builder(1, 1);
        appEventListenerSetBuilder.addCollectionProvider(appComponent.a2);
        appEventListenerSetBuilder.addProvider((Provider) appEventListenerRaw);
        appEventListenerSetProvider = appEventListenerSetBuilder.build();

        Provider appEventEmitterRaw = ComponentProviders.appEventEmitter((Provider) appEventListenerSetProvider);
        appEventEmitterProvider = appEventEmitterRaw instanceof MemoizingProvider ? (MemoizingProvider) appEventEmitterRaw : new MemoizingProvider(appEventEmitterRaw);

        // Shares the mutable collection factory and bindingProvider with the impression listener.
        Provider openListenerRaw = new OpenListenerProvider((CollectionFactory) mutableCollectionFactory, bindingProvider);
        openListenerProvider = openListenerRaw instanceof MemoizingProvider ? (MemoizingProvider) openListenerRaw : new MemoizingProvider(openListenerRaw);

        Provider presenterOpenListenerRaw = PairProvider.presenterOpenListener((Provider) presenterProvider, (Provider) UiExecutors.INSTANCE);
        presenterOpenListenerProvider = (Provider) presenterOpenListenerRaw;

        // Six single entries (b2, c2, d2, h2, the scoped open listener and the presenter listener)
        // and three collections (e2, f2, g2).
        SetProviderBuilder openListenerSetBuilder = SetProvider.builder(6, 3);
        openListenerSetBuilder.addProvider(appComponent.b2);
        openListenerSetBuilder.addProvider(appComponent.c2);
        openListenerSetBuilder.addProvider(appComponent.d2);
        openListenerSetBuilder.addCollectionProvider(appComponent.e2);
        openListenerSetBuilder.addCollectionProvider(appComponent.f2);
        openListenerSetBuilder.addCollectionProvider(appComponent.g2);
        openListenerSetBuilder.addProvider(appComponent.h2);
        openListenerSetBuilder.addProvider((Provider) openListenerProvider);
        openListenerSetBuilder.addProvider((Provider) presenterOpenListenerRaw);
        openListenerSetProvider = openListenerSetBuilder.build();

        Provider openEmitterRaw = ComponentProviders.openEmitter((Provider) openListenerSetProvider);
        // The open emitter is also taken by the controller, together with the impression emitter.
        openEmitterProvider = openEmitterRaw instanceof MemoizingProvider ? (MemoizingProvider) openEmitterRaw : new MemoizingProvider(openEmitterRaw);

        Provider clickDispatcherRaw = ComponentProviders.clickDispatcher((Provider) clickEmitterProvider);
        clickDispatcherProvider = clickDispatcherRaw instanceof MemoizingProvider ? (MemoizingProvider) clickDispatcherRaw : new MemoizingProvider(clickDispatcherRaw);

        // The close listener is built over the click dispatcher with the shared collection
        // factory. It is stored unwrapped and its local goes straight into the close set.
        Provider closeListenerRaw = ScopedListenerProviders.closeListener((CollectionFactory) mutableCollectionFactory, (Provider) clickDispatcherProvider);
        closeListenerProvider = (Provider) closeListenerRaw;

        Provider closeRelayRaw = PairProvider.closeRelay((Provider) eventRelayProvider, appComponent.u2.executorProvider);
        closeRelayProvider = closeRelayRaw instanceof MemoizingProvider ? (MemoizingProvider) closeRelayRaw : new MemoizingProvider(closeRelayRaw);

        // One appComponent collection (m2) plus the scoped close listener and the close relay.
        SetProviderBuilder closeListenerSetBuilder = SetProvider.builder(2, 1);
        closeListenerSetBuilder.addCollectionProvider(appComponent.m2);
        closeListenerSetBuilder.addProvider((Provider) closeListenerRaw);
        closeListenerSetBuilder.addProvider((Provider) closeRelayProvider);
        closeListenerSetProvider = closeListenerSetBuilder.build();

        Provider closeEmitterRaw = ComponentProviders.closeEmitter((Provider) closeListenerSetProvider);
        closeEmitterProvider = closeEmitterRaw instanceof MemoizingProvider ? (MemoizingProvider) closeEmitterRaw : new MemoizingProvider(closeEmitterRaw);

        // builder(0, 1): the media set holds only appComponent n2 and has no single entries.
        SetProviderBuilder mediaListenerSetBuilder = SetProvider.builder(0, 1);
        mediaListenerSetBuilder.addCollectionProvider(appComponent.n2);
        SetProvider mediaListenerSetRaw = (SetProvider) mediaListenerSetBuilder.build();
        mediaListenerSetProvider = mediaListenerSetRaw;

        // MediaEmitterProvider takes the typed SetProvider local, which is the same object as
        // mediaListenerSetProvider.
        Provider mediaEmitterRaw = new MediaEmitterProvider(mediaListenerSetRaw);
        mediaEmitterProvider = mediaEmitterRaw instanceof MemoizingProvider ? (MemoizingProvider) mediaEmitterRaw : new MemoizingProvider(mediaEmitterRaw);

        Provider resumeListenerRaw = TripleProvider.contentResumeListener((Provider) contentRendererProvider, (Provider) UiExecutors.INSTANCE, (Provider) contentLoaderProvider);
        resumeListenerProvider = resumeListenerRaw instanceof MemoizingProvider ? (MemoizingProvider) resumeListenerRaw : new MemoizingProvider(resumeListenerRaw);

        // builder(1, 0): the resume set holds only the content resume listener and no collections.
        SetProviderBuilder resumeListenerSetBuilder = SetProvider.builder(1, 0);
        resumeListenerSetBuilder.addProvider((Provider) resumeListenerProvider);
        Provider resumeListenerSetRaw = resumeListenerSetBuilder.build();
        resumeListenerSetProvider = resumeListenerSetRaw;

        Provider resumeEmitterRaw = ComponentProviders.resumeEmitter((Provider) resumeListenerSetRaw);
        resumeEmitterProvider = resumeEmitterRaw instanceof MemoizingProvider ? (MemoizingProvider) resumeEmitterRaw : new MemoizingProvider(resumeEmitterRaw);

        Provider showRelayRaw = PairProvider.showRelay((Provider) eventRelayProvider, appComponent.u2.executorProvider);
        showRelayProvider = showRelayRaw instanceof MemoizingProvider ? (MemoizingProvider) showRelayRaw : new MemoizingProvider(showRelayRaw);

        Provider presenterShowListenerRaw = PairProvider.presenterShowListener((Provider) presenterProvider, (Provider) UiExecutors.INSTANCE);
        presenterShowListenerProvider = (Provider) presenterShowListenerRaw;

        SetProviderBuilder showListenerSetBuilder = SetProvider.builder(2, 1);
        showListenerSetBuilder.addCollectionProvider(appComponent.o2);
        showListenerSetBuilder.addProvider((Provider) showRelayProvider);
        showListenerSetBuilder.addProvider((Provider) presenterShowListenerRaw);
        showListenerSetProvider = showListenerSetBuilder.build();

        // The show emitter is stored unwrapped and no getter or snapshot returns it. Its provider
        // is passed to the dismiss emitter below.
        Provider showEmitterRaw = ComponentProviders.showEmitter((Provider) showListenerSetProvider);
        showEmitterProvider = (Provider) showEmitterRaw;

        Provider dismissListenerRaw = TripleProvider.contentDismissListener((Provider) contentRendererProvider, (Provider) UiExecutors.INSTANCE, (Provider) contentLoaderProvider);
        dismissListenerProvider = dismissListenerRaw instanceof MemoizingProvider ? (MemoizingProvider) dismissListenerRaw : new MemoizingProvider(dismissListenerRaw);

        // builder(1, 0): the dismiss set holds only the content dismiss listener.
        SetProviderBuilder dismissListenerSetBuilder = SetProvider.builder(1, 0);
        dismissListenerSetBuilder.addProvider((Provider) dismissListenerProvider);
        Provider dismissListenerSetRaw = dismissListenerSetBuilder.build();
        dismissListenerSetProvider = dismissListenerSetRaw;

        // The dismiss emitter combines the show emitter provider, the dismiss set and UiExecutors,
        // so it depends on the show chain as well as on its own listeners.
        Provider dismissEmitterRaw = TripleProvider.dismissEmitter((Provider) showEmitterRaw, (SetProvider) dismissListenerSetRaw, (Provider) UiExecutors.INSTANCE);
        dismissEmitterProvider = dismissEmitterRaw instanceof MemoizingProvider ? (MemoizingProvider) dismissEmitterRaw : new MemoizingProvider(dismissEmitterRaw);

        // The name from the module is read by the ad session and by the primary, secondary and
        // image binders.
        Provider nameRaw = ModuleProvider.name(module);
        nameProvider = (Provider) nameRaw;

        // The ad session combines the configuration, the name and appComponent K, and is stored
        // unwrapped.
        Provider adSessionRaw = TripleProvider.adSession(configProvider, (Provider) nameRaw, appComponent.K);
        adSessionProvider = (Provider) adSessionRaw;

        // The controller combines request params, the configuration, the impression and open
        // emitters, appComponent p2, the ad session and the event relay. It is stored unwrapped
        // and read only by the assembler.
        Provider controllerRaw = ControllerProvider.controller(adProvider, configProvider, impressionEmitterProvider, openEmitterProvider,
                appComponent.p2, (Provider) adSessionRaw, eventRelayProvider);
        controllerProvider = (Provider) controllerRaw;

        // The response info is read by the refresh policy, the state holder, the asset loader and
        // the asset cache.
        Provider responseInfoRaw = new DependencyProvider(dependencies, 1);
        responseInfoProvider = (Provider) responseInfoRaw;

        Provider refreshPolicyRaw = new PairProvider((Provider) responseInfoRaw, appComponent.u2.clockProvider, 15);
        refreshPolicyProvider = refreshPolicyRaw instanceof MemoizingProvider ? (MemoizingProvider) refreshPolicyRaw : new MemoizingProvider(refreshPolicyRaw);

        Provider metricsListenerSetRaw = TripleProvider.metricsListeners(policyProvider, (Provider) UiExecutors.INSTANCE, headersProvider);
        metricsListenerSetProvider = metricsListenerSetRaw instanceof MemoizingProvider ? (MemoizingProvider) metricsListenerSetRaw : new MemoizingProvider(metricsListenerSetRaw);

        // builder(0, 2): two collections, appComponent q2 and the policy-based metrics set, and no
        // single entries.
        SetProviderBuilder allMetricsListenersBuilder = SetProvider.builder(0, 2);
        allMetricsListenersBuilder.addCollectionProvider(appComponent.q2);
        allMetricsListenersBuilder.addCollectionProvider((Provider) metricsListenerSetProvider);
        Provider allMetricsListenersRaw = allMetricsListenersBuilder.build();
        allMetricsListenersProvider = allMetricsListenersRaw;

        // Takes the merged metrics set cast to SetProvider, the same object as
        // allMetricsListenersProvider.
        Provider metricsEmitterRaw = TripleProvider.metricsEmitter(appComponent.G, (SetProvider) allMetricsListenersRaw, configProvider);
        metricsEmitterProvider = metricsEmitterRaw instanceof MemoizingProvider ? (MemoizingProvider) metricsEmitterRaw : new MemoizingProvider(metricsEmitterRaw);

        // The state holder must come after the load emitter, the ad-event emitter, the refresh
        // policy and the metrics emitter, since it takes all four along with twelve other
        // providers.
        Provider stateHolderRaw = new StateHolderProvider(appComponent.G, appComponent.c0, rawConfigProvider,
                (Provider) responseInfoRaw, trackerProvider,
                appComponent.u2.versionInfoProvider,
                loadEmitterProvider,
                (Provider) adEventEmitterProvider,
                configProvider,
                appComponent.u2.appInfoProvider,
                appComponent.Z,
                policyProvider,
                refreshPolicyProvider,
                appComponent.u2.clockProvider,
                metricsEmitterProvider,
                appComponent.u2.threadManagerProvider);
        stateHolderProvider = stateHolderRaw instanceof MemoizingProvider ? (MemoizingProvider) stateHolderRaw : new MemoizingProvider(stateHolderRaw);

        // The state view reads the wrapped state holder. It is handed on to the asset loader and
        // the assembler.
        Provider stateViewRaw = new StateViewProvider(dependencies, stateHolderProvider);
        stateViewProvider = (Provider) stateViewRaw;

        Provider secondaryTokenRaw = new PairProvider(appComponent.u2.appInfoProvider, TokenDefaults.INSTANCE, 13);
        secondaryTokenProvider = secondaryTokenRaw instanceof MemoizingProvider ? (MemoizingProvider) secondaryTokenRaw : new MemoizingProvider(secondaryTokenRaw);

        // The task runner combines the secondary token, the executor, appComponent G and the
        // clock. It feeds the asset loader and the scheduler.
        Provider taskRunnerRaw = new QuadProvider((Provider) secondaryTokenProvider, appComponent.u2.executorProvider, appComponent.G,
                appComponent.u2.clockProvider, 6);
        taskRunnerProvider = taskRunnerRaw instanceof MemoizingProvider ? (MemoizingProvider) taskRunnerRaw : new MemoizingProvider(taskRunnerRaw);

        // The asset loader and the asset cache both read appComponent q1 and the response info.
        // The loader also takes the task runner and the state view.
        Provider assetLoaderRaw = new QuadProvider(appComponent.q1, (Provider) responseInfoRaw, (Provider) taskRunnerProvider,
                (Provider) stateViewRaw, 7);
        assetLoaderProvider = (Provider) assetLoaderRaw;

        Provider assetCacheRaw = new LinkProvider(appComponent.q1, (Provider) responseInfoRaw, 14);
        assetCacheProvider = (Provider) assetCacheRaw;

        // Two LayoutProvider steps: the layout tracker over the tracker (5), then the layout
        // monitor over the layout tracker (6). Only the monitor is wrapped, and it goes to the
        // asset renderer and the assembler.
        Provider layoutTrackerRaw = new LayoutProvider((Provider) trackerRaw, 5);
        layoutTrackerProvider = (Provider) layoutTrackerRaw;

        Provider layoutMonitorRaw = new LayoutProvider((Provider) layoutTrackerRaw, 6);
        layoutMonitorProvider = layoutMonitorRaw instanceof MemoizingProvider ? (MemoizingProvider) layoutMonitorRaw : new MemoizingProvider(layoutMonitorRaw);

        // The asset renderer is stored unwrapped. The context binder and the assembler take the
        // local assetRendererRaw directly.
        Provider assetRendererRaw = AssetRendererProviders.assetRenderer(appComponent.H, appComponent.Z,
                (Provider) loaderProvider, (Provider) trackerRaw, (Provider) assetLoaderRaw, (Provider) assetCacheRaw, appComponent.u2.executorProvider,
                (Provider) UiExecutors.INSTANCE, layoutMonitorProvider);
        assetRendererProvider = (Provider) assetRendererRaw;

        // The holder is stored as assemblerProvider at once, so the field, the binders and
        // getAssembler all reach the assembler through this one object.
        DelegateProvider assemblerHolder = new DelegateProvider();
        assemblerProvider = assemblerHolder;

        // The primary, secondary and image binders use the same TripleProvider class with the
        // name, the holder and the tracker. They differ only in the trailing integers 24, 23 and
        // 25.
        Provider primaryBinderRaw = new TripleProvider(nameProvider, assemblerHolder, (Provider) trackerRaw, 24);
        primaryBinderProvider = primaryBinderRaw instanceof MemoizingProvider ? (MemoizingProvider) primaryBinderRaw : new MemoizingProvider(primaryBinderRaw);

        Provider secondaryBinderRaw = new TripleProvider(nameProvider, (Provider) assemblerHolder, (Provider) trackerRaw, 23);
        secondaryBinderProvider = secondaryBinderRaw instanceof MemoizingProvider ? (MemoizingProvider) secondaryBinderRaw : new MemoizingProvider(secondaryBinderRaw);

        Provider imageBinderRaw = new TripleProvider(nameProvider, (Provider) assemblerHolder, (Provider) trackerRaw, 25);
        imageBinderProvider = imageBinderRaw instanceof MemoizingProvider ? (MemoizingProvider) imageBinderRaw : new MemoizingProvider(imageBinderRaw);

        Provider mediaBinderRaw = new LinkProvider((Provider) assemblerHolder, (Provider) trackerRaw, 17);
        mediaBinderProvider = mediaBinderRaw instanceof MemoizingProvider ? (MemoizingProvider) mediaBinderRaw : new MemoizingProvider(mediaBinderRaw);

        // The context binder also takes appComponent h and the asset renderer, next to the tracker
        // and the holder.
        Provider contextBinderRaw = new QuadProvider(appComponent.h, (Provider) trackerRaw, assetRendererRaw, (Provider) assemblerHolder, 8);
        contextBinderProvider = contextBinderRaw instanceof MemoizingProvider ? (MemoizingProvider) contextBinderRaw : new MemoizingProvider(contextBinderRaw);

        Provider overlayRaw = new OverlayProvider(scope, appComponent.h, appComponent.Z);
        overlayProvider = (Provider) overlayRaw;

        // The assembler takes all five binders, each of which already holds assemblerHolder. The
        // cycle resolves only because the binders get the holder, not the assembler.
        Provider assemblerRaw = AssemblerProviders.assembler(controllerProvider, appComponent.u2.executorProvider,
                (Provider) trackerRaw, stateViewProvider, assetRendererRaw, loaderProvider,
                appComponent.c0, (Provider) primaryBinderProvider, (Provider) secondaryBinderProvider,
                (Provider) imageBinderProvider, (Provider) mediaBinderProvider, (Provider) contextBinderProvider,
                (Provider) overlayRaw, appComponent.u2.versionInfoProvider,
                appComponent.u2.appInfoProvider, appComponent.h, layoutMonitorProvider, adUnitStateProvider,
                appComponent.u2.featureFlagsProvider);
        // The binders above depend on the assembler, so it is bound through a delegate once built.
        DelegateProvider.setDelegate(assemblerHolder, assemblerRaw instanceof MemoizingProvider ? (MemoizingProvider) assemblerRaw : new MemoizingProvider(assemblerRaw));

        // The lifecycle handler combines the ad-event, click and close emitters, appComponent t2
        // and l2, the configuration and the format info.
        Provider lifecycleHandlerRaw = new ControllerProvider(adEventEmitterProvider, clickEmitterProvider,
                appComponent.t2, closeEmitterProvider,
                appComponent.l2, configProvider,
                formatInfoProvider, 1);
        lifecycleHandlerProvider = lifecycleHandlerRaw instanceof MemoizingProvider ? (MemoizingProvider) lifecycleHandlerRaw : new MemoizingProvider(lifecycleHandlerRaw);

        Provider secondaryMetricsEmitterRaw = new LinkProvider(appComponent.G, configProvider, 12);
        secondaryMetricsEmitterProvider = secondaryMetricsEmitterRaw instanceof MemoizingProvider ? (MemoizingProvider) secondaryMetricsEmitterRaw : new MemoizingProvider(secondaryMetricsEmitterRaw);

        // The scheduler combines the executor, the task runner and the secondary metrics emitter.
        // It is the last provider built.
        Provider schedulerRaw = new TripleProvider((Provider) appComponent.u2.executorProvider, (Provider) taskRunnerProvider,
                (Provider) secondaryMetricsEmitterProvider, 21);
        schedulerProvider = schedulerRaw instanceof MemoizingProvider ? (MemoizingProvider) schedulerRaw : new MemoizingProvider(schedulerRaw);
    }

    /**
     * Each of the nine values is fetched with get() at call time, in this fixed order. The fifth
     * comes from appComponent l2 directly, the same provider the lifecycle handler takes, not from
     * a field of this class.
     */
    @Override
    public EventSnapshot createSnapshot() {
        return new EventSnapshot(
                adEventEmitterProvider.get(),
                loadEmitterProvider.get(),
                clickEmitterProvider.get(),
                openEmitterProvider.get(),
                appComponent.l2.get(),
                closeEmitterProvider.get(),
                mediaEmitterProvider.get(),
                resumeEmitterProvider.get(),
                dismissEmitterProvider.get()
        );
    }

    /**
     * The same nine values in the same order as createSnapshot; only the snapshot class differs. A
     * change to one argument list should be mirrored in the other.
     */
    @Override
    public FallbackEventSnapshot createFallbackSnapshot() {
        return new FallbackEventSnapshot(
                adEventEmitterProvider.get(),
                loadEmitterProvider.get(),
                clickEmitterProvider.get(),
                openEmitterProvider.get(),
                appComponent.l2.get(),
                closeEmitterProvider.get(),
                mediaEmitterProvider.get(),
                resumeEmitterProvider.get(),
                dismissEmitterProvider.get()
        );
    }

    /**
     * Each getter calls get() on the stored field, so it returns whatever that provider, wrapped
     * or not, yields at call time.
     */
    @Override
    public ImpressionEmitter getImpressionEmitter() { return impressionEmitterProvider.get(); }
    @Override
    public ClickEmitter getClickEmitter() { return clickEmitterProvider.get(); }
    @Override
    public AdEventEmitter getAdEventEmitter() { return adEventEmitterProvider.get(); }
    @Override
    public LoadEmitter getLoadEmitter() { return loadEmitterProvider.get(); }
    @Override
    public AppEventEmitter getAppEventEmitter() { return appEventEmitterProvider.get(); }
    /**
     * Goes through the DelegateProvider and so returns the assembler set by setDelegate at the end
     * of the constructor.
     */
    @Override
    public AdAssembler getAssembler() { return assemblerProvider.get(); }
}
