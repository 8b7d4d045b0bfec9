/*
 * Builds the object graph for one ad request out of lazily evaluated value sources. The
 * constructor combines the app-wide component, the request config module and the host module.
 * Almost every source is wrapped in CachingSource unless the factory already returned one.
 * Listener pairs from many producers are merged into one set source per event type, and each set
 * feeds an emitter source. Every source is created only after the sources it reads have been
 * assigned, so the constructor's statement order is a dependency order. The router, dispatcher and
 * getter methods call get() on the finished emitter sources, so they rely on the constructor
 * having completed.
 */
package app.ads.core;

import android.content.Context;
import android.view.View;

import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class AdRequestComponent extends AdRequestComponentBase {
    public final AppComponent appModule;
    public final RequestConfigModule config;
    public final HostModule host;
    /**
     * Request configuration source from config. It feeds the JSON config, impression tracker,
     * transaction handler, interaction listener, event reporter and pinger, video tracker, open
     * emitter, state monitor, complete emitter and content cache.
     */
    public ValueSource<AdConfiguration> settings;
    /**
     * Raw-typed load tracker source, always a CachingSource once the constructor ends. Both
     * adCache and trackerA are built from it, so it is the shared tracker behind the load and
     * failure listener pairs.
     */
    public ValueSource loadTracker;
    public ValueSource<ListenerPair<AdLoadListener>> adCache;
    public ValueSource<Clock> clock;
    public ValueSource<JSONObject> jsonConfig;
    public ValueSource<ImpressionTracker> impressionTracker;
    public ValueSource<ImpressionReporter> impressionReporter;
    public ValueSource<ImpressionTimer> impressionTimer;
    public ValueSource<ImpressionMonitor> impressionMonitor;
    public ValueSource<Set<ListenerPair<AdLoadListener>>> monitorLoadListeners;
    public ValueSource<Set<ListenerPair<AdLoadListener>>> loadListeners;
    /**
     * Despite its name, this holds the AdLoadEmitter built from loadListeners. getLoadEmitter
     * returns its value and the session factory receives the source itself.
     */
    public ValueSource<AdLoadEmitter> networkSettings;
    /**
     * CompositeListener source shared by seven composite listener pairs: click, impression, event,
     * open, exposure, app event and reward. Each pairs it with appModule.shared.executor rather
     * than the default executor.
     */
    public ValueSource<CompositeListener> executorHolder;
    public ValueSource<ListenerPair<AdClickListener>> pageCache;
    public ValueSource<AdRequestInfo> contextHolder;
    public ValueSource<ServerTransaction> serverTransaction;
    public ValueSource<ServerTransactionHandler> transactionHandler;
    public ValueSource<View> adView;
    public ValueSource<InteractionListener> interactionListener;
    public ValueSource<ListenerPair<AdClickListener>> interactionClickListener;
    public ValueSource<Set<ListenerPair<AdClickListener>>> clickListeners;
    /**
     * Holds the AdClickEmitter. getClickEmitter, both event-object factories, the click bridge and
     * the session factory all read it.
     */
    public ValueSource<AdClickEmitter> deviceStore;
    /**
     * timerHolder holds an EventReporter and timerStore an EventPinger. The reporter-based
     * impression, event, metadata and reward-shown listener pairs each take both of them.
     */
    public ValueSource<EventReporter> timerHolder;
    public ValueSource<EventPinger> timerStore;
    public ValueSource<ListenerPair<AdImpressionListener>> pageStateA;
    public ValueSource<ListenerPair<AdImpressionListener>> pageStateB;
    public ValueSource<ListenerPair<AdImpressionListener>> pageStateC;
    public ValueSource<Set<ListenerPair<AdImpressionListener>>> pageStateSet;
    /**
     * Holds the AdImpressionEmitter returned by getImpressionEmitter and passed first to the
     * router, the dispatcher and the session factory.
     */
    public ValueSource<AdImpressionEmitter> adSettings;
    public ValueSource<ListenerPair<AdEventListener>> listenerA;
    public ValueSource<ListenerPair<AdEventListener>> listenerB;
    public ValueSource<ListenerPair<AdOpenListener>> stateHolder;
    public ValueSource<Set<ListenerPair<AdOpenListener>>> stateSet;
    public ValueSource<AdOpenEmitter> stateProvider;
    public ValueSource<ListenerPair<AdEventListener>> callbackA;
    public ValueSource<ListenerPair<AdEventListener>> callbackB;
    public ValueSource<Set<ListenerPair<AdEventListener>>> callbackSet;
    public ValueSource<Set<ListenerPair<AdEventListener>>> callbackSetAll;
    /**
     * Holds the AdEventEmitter. getEventEmitter returns it, and the state monitor is built from
     * it.
     */
    public ValueSource<AdEventEmitter> sessionConfig;
    public ValueSource<VideoStateTracker> videoStateTracker;
    public ValueSource<ListenerPair<VideoListener>> videoTrackerListener;
    public ValueSource<Set<ListenerPair<VideoListener>>> videoListeners;
    public ValueSource<VideoEmitter> videoEmitter;
    /**
     * Despite its name, this is the composite exposure listener pair, not an Executor.
     */
    public ValueSource<ListenerPair<AdExposureListener>> executor;
    public ValueSource<ListenerPair<AdExposureListener>> openEmitterExposureListener;
    public ValueSource<Set<ListenerPair<AdExposureListener>>> exposureListeners;
    /**
     * Holds the AdExposureEmitter, which the state monitor consumes.
     */
    public ValueSource<AdExposureEmitter> meta;
    public ValueSource<AdStateMonitor> stateMonitor;
    public ValueSource<Set<ListenerPair<AdFailureListener>>> trackerSet;
    public ValueSource<ListenerPair<AdFailureListener>> trackerA;
    public ValueSource<ListenerPair<AdFailureListener>> trackerB;
    public ValueSource<Set<ListenerPair<AdFailureListener>>> trackerSetAll;
    public ValueSource<AdFailureEmitter> failureEmitter;
    public ValueSource<ClickEventBridge> pingHolder;
    public ValueSource<ListenerPair<events.AppEventListener>> pingProvider;
    public ValueSource<ListenerPair<events.AppEventListener>> pingProviderB;
    public ValueSource<Set<ListenerPair<events.AppEventListener>>> pingSet;
    public ValueSource<AppEventEmitter> pingStore;
    public ValueSource<Set<ListenerPair<callbacks.CallbackRegistry.Callback>>> serviceSet;
    public ValueSource<CallbackEmitter> serviceFactory;
    public ValueSource<ListenerPair<AdMetadataListener>> logProvider;
    public ValueSource<Set<ListenerPair<AdMetadataListener>>> logSet;
    public ValueSource<AdMetadataEmitter> logStore;
    public ValueSource<ListenerPair<AdRewardListener>> compositeRewardListener;
    public ValueSource<ListenerPair<AdRewardListener>> interactionRewardListener;
    public ValueSource<Set<ListenerPair<AdRewardListener>>> rewardListeners;
    public ValueSource<AdRewardEmitter> rewardEmitter;
    public ValueSource<ListenerPair<RewardShownListener>> reporterRewardShownListener;
    public ValueSource<Set<ListenerPair<RewardShownListener>>> queueSet;
    public ValueSource<RewardShownEmitter> rewardShownEmitter;
    public ValueSource<Set<ListenerPair<LoadCompleteListener>>> loaderSet;
    public ValueSource<Set<ListenerPair<LoadCompleteListener>>> impressionCompleteListeners;
    public ValueSource<Set<ListenerPair<LoadCompleteListener>>> loaderSetAll;
    public ValueSource<LoadCompleteEmitter> completeEmitter;
    public ValueSource<ContentCache> contentCache;
    public ValueSource<gatherers.SignalGatherer> storageFactory;
    public ValueSource<Set<ListenerPair<NativeAdListener>>> cookieSet;
    public ValueSource<NativeAdEmitter> cookieStore;
    public ValueSource<SessionFactory> sessionFactory;

    /**
     * Builds every source eagerly and in dependency order. Moving a statement above the one that
     * assigns a field it reads would pass null into the factory.
     */
    public AdRequestComponent(
            AppComponent appModule, RequestConfigModule config, HostModule host, component.ComponentToken token) {
        super();
        this.appModule = appModule;
        // One listener module instance is shared by the tracker load listener, the tracker failure
        // listener and the bridge app-event listener.
        listeners.ListenerModule listenerModule = new listeners.ListenerModule(1);
        this.config = config;
        this.host = host;
        // signalModule is used only by the signal gatherer source, and storageModule only by the
        // content cache factory.
        signals.SignalModule signalModule = new signals.SignalModule(6);
        StorageModule storageModule = new StorageModule(4);
        // The assigned source is cast to ModuleValueSource. That cast throws ClassCastException
        // unless forConfiguration returns that type.
        ModuleValueSource settingsSource = (ModuleValueSource) (this.settings = (ValueSource<AdConfiguration>) (ValueSource) ModuleValueSource.forConfiguration(config));
        ValueSource trackerSource = TripleSourceFactory.createLoadTracker(appModule.appContext, (ValueSource) settingsSource, appModule.shared.trackerSettings);
        Object unset = CachingSource.UNSET;
        // The wrapping rule used throughout: wrap only when the factory did not already return a
        // CachingSource, so a source is never wrapped twice.
        if (!(trackerSource instanceof CachingSource)) {
            trackerSource = new CachingSource<>(trackerSource);
        }
        this.loadTracker = trackerSource;
        ValueSource adCacheSource = ListenerModuleSources.createTrackerLoadListener(listenerModule, trackerSource);
        adCache = !(adCacheSource instanceof CachingSource) ? new CachingSource<>(adCacheSource) : adCacheSource;
        ValueSource clockSource = SingleSourceFactory.createClock(appModule.shared.clock);
        this.clock = !(clockSource instanceof CachingSource) ? new CachingSource<>(clockSource) : clockSource;
        ValueSource jsonSource = SingleSourceFactory.createJsonConfig(this.settings);
        if (!(jsonSource instanceof CachingSource)) {
            jsonSource = new CachingSource<>(jsonSource);
        }
        jsonConfig = jsonSource;
        ValueSource impressionTrackerSource = ImpressionTrackerFactory.create(this.settings, appModule.shared.appInfo, jsonSource, (ValueSource) TrackerOptionSource.INSTANCE);
        if (!(impressionTrackerSource instanceof CachingSource)) {
            impressionTrackerSource = new CachingSource<>(impressionTrackerSource);
        }
        impressionTracker = impressionTrackerSource;
        ValueSource reporterSource = BinarySourceFactory.createImpressionReporter(appModule.context, impressionTrackerSource);
        this.impressionReporter = !(reporterSource instanceof CachingSource) ? new CachingSource<>(reporterSource) : reporterSource;
        // The impression timer takes the impression tracker and the clock, so both must be
        // assigned first.
        ValueSource timerSource = TripleSourceFactory.createImpressionTimer(impressionTracker, this.clock, (ValueSource) TimerOptionSource.INSTANCE);
        if (!(timerSource instanceof CachingSource)) {
            timerSource = new CachingSource<>(timerSource);
        }
        impressionTimer = timerSource;
        ValueSource<Clock> currentClock = this.clock;
        ValueSource<ImpressionReporter> currentReporter = this.impressionReporter;
        SharedComponent monitorShared = appModule.shared;
        // The impression monitor needs the clock, the reporter, the timer, and the shared executor
        // and scheduler. It later feeds the monitor load, event and complete listener sets and the
        // session factory.
        ValueSource monitorSource = ImpressionMonitorFactory.create(currentClock, currentReporter, monitorShared.executor, timerSource, monitorShared.scheduler);
        if (!(monitorSource instanceof CachingSource)) {
            monitorSource = new CachingSource<>(monitorSource);
        }
        impressionMonitor = monitorSource;
        // Default executor paired with most per-request listener pairs. The composite pairs use
        // appModule.shared.executor instead.
        ExecutorValueSource defaultExecutor = ExecutorSources.DEFAULT;
        ValueSource monitorLoadSource = TripleSourceFactory.createMonitorLoadListeners(monitorSource, (ValueSource) defaultExecutor, jsonConfig);
        monitorLoadListeners = !(monitorLoadSource instanceof CachingSource) ? new CachingSource<>(monitorLoadSource) : monitorLoadSource;
        // The two builder arguments equal the number of addSource and addCollectionSource calls
        // that follow: here 1 single source and 3 collections. Every builder below keeps this
        // match (clicks 3 and 2, failures 6 and 4), so adding a listener means raising the
        // matching number.
        SetSourceBuilder loadBuilder = SetSourceFactory.builder(1, 3);
        loadBuilder.addCollectionSource(appModule.baseLoadListeners);
        loadBuilder.addCollectionSource(appModule.globalLoadListeners);
        loadBuilder.addSource(adCache);
        loadBuilder.addCollectionSource(monitorLoadListeners);
        // loadListeners is assigned inside the call, so the field and the emitter share the same
        // set source.
        ValueSource loadEmitterSource = SingleSourceFactory.createLoadEmitter(loadListeners = loadBuilder.build());
        networkSettings = !(loadEmitterSource instanceof CachingSource) ? new CachingSource<>(loadEmitterSource) : loadEmitterSource;
        ValueSource compositeSource = CompositeListenerSource.INSTANCE;
        if (!(compositeSource instanceof CachingSource)) {
            compositeSource = new CachingSource<>(compositeSource);
        }
        this.executorHolder = compositeSource;
        ValueSource pageCacheSource = DualSourceFactory.createCompositeClickListener(compositeSource, appModule.shared.executor);
        pageCache = !(pageCacheSource instanceof CachingSource) ? new CachingSource<>(pageCacheSource) : pageCacheSource;
        // Request info is not wrapped in CachingSource. The handler, interaction listener,
        // reporter and pinger read it directly.
        contextHolder = (ValueSource<AdRequestInfo>) (ValueSource) ModuleValueSource.forRequestInfo(config);
        ModuleValueSource transactionSource = (ModuleValueSource) (serverTransaction = (ValueSource<ServerTransaction>) (ValueSource) ModuleValueSource.forServerTransaction(config));
        SharedComponent handlerShared = appModule.shared;
        ValueSource<NetworkClient> networkClientSource = handlerShared.networkClient;
        ValueSource<EventLogger> eventLoggerSource = handlerShared.eventLogger;
        ValueSource<AdConfiguration> currentSettings = this.settings;
        // The transaction handler combines the shared network client and event logger with the
        // settings and this request's server transaction.
        ServerTransactionHandlerSource handlerFactory = new ServerTransactionHandlerSource(networkClientSource, eventLoggerSource, currentSettings, transactionSource);
        ValueSource handlerSource;
        if ((Object) handlerFactory instanceof CachingSource) {
            handlerSource = handlerFactory;
        } else {
            handlerSource = new CachingSource<>(handlerFactory);
        }
        transactionHandler = handlerSource;
        // The host-backed view source is left unwrapped and goes straight into the interaction
        // listener.
        AdViewSource adViewSource = (AdViewSource) (adView = (ValueSource<View>) (ValueSource) new AdViewSource(host));
        ValueSource<Context> interactionContext = appModule.context;
        SharedComponent interactionShared = appModule.shared;
        // The interaction listener needs the transaction handler and the ad view source, so those
        // come first. It then yields five pairs: click, impression, event, failure and reward.
        ValueSource interactionSource = InteractionListenerFactory.create(interactionContext, (ValueSource) defaultExecutor, interactionShared.urlHandler, contextHolder, this.settings, appModule.adViewState, handlerSource, (ValueSource) adViewSource, interactionShared.adFlags, appModule.interactionOptions, interactionShared.interactionSettings);
        if (!(interactionSource instanceof CachingSource)) {
            interactionSource = new CachingSource<>(interactionSource);
        }
        interactionListener = interactionSource;
        // Pairs the interaction listener with the default executor. This pair is not wrapped in
        // CachingSource.
        interactionClickListener = (ValueSource<ListenerPair<AdClickListener>>) (ValueSource) BinarySourceFactory.createInteractionClickListener(interactionSource, (ValueSource) defaultExecutor);
        SetSourceBuilder clickBuilder = SetSourceFactory.builder(3, 2);
        clickBuilder.addSource(appModule.baseClickListener);
        clickBuilder.addCollectionSource(appModule.baseClickListeners);
        clickBuilder.addCollectionSource(appModule.globalClickListeners);
        clickBuilder.addSource(pageCache);
        clickBuilder.addSource(interactionClickListener);
        ValueSource clickEmitterSource = SingleSourceFactory.createClickEmitter(clickListeners = clickBuilder.build());
        this.deviceStore = !(clickEmitterSource instanceof CachingSource) ? new CachingSource<>(clickEmitterSource) : clickEmitterSource;
        ValueSource<Context> reporterContext = appModule.context;
        SharedComponent reporterShared = appModule.shared;
        ValueSource eventReporterSource = EventReporterFactory.create(reporterContext, reporterShared.reportingSettings, reporterShared.versionInfo, contextHolder, this.settings, reporterShared.networkClient);
        timerHolder = !(eventReporterSource instanceof CachingSource) ? new CachingSource<>(eventReporterSource) : eventReporterSource;
        ValueSource<Context> pingerContext = appModule.context;
        SharedComponent pingerShared = appModule.shared;
        // The pinger differs from the event reporter by also taking the device info and the app's
        // ping queue.
        ValueSource pingerSource = EventPingerFactory.create(pingerContext, pingerShared.reportingSettings, contextHolder, this.settings, pingerShared.networkClient, pingerShared.deviceInfo, appModule.pingQueue);
        if (!(pingerSource instanceof CachingSource)) {
            pingerSource = new CachingSource<>(pingerSource);
        }
        timerStore = pingerSource;
        // Impression reports go through both the event reporter and the pinger, so both must be
        // assigned here.
        ValueSource reporterImpressionSource = TripleSourceFactory.createReporterImpressionListener(timerHolder, (ValueSource) defaultExecutor, pingerSource);
        pageStateA = !(reporterImpressionSource instanceof CachingSource) ? new CachingSource<>(reporterImpressionSource) : reporterImpressionSource;
        ValueSource compositeImpressionSource = BinarySourceFactory.createCompositeImpressionListener(this.executorHolder, appModule.shared.executor);
        pageStateB = !(compositeImpressionSource instanceof CachingSource) ? new CachingSource<>(compositeImpressionSource) : compositeImpressionSource;
        pageStateC = (ValueSource<ListenerPair<AdImpressionListener>>) (ValueSource) DualSourceFactory.createInteractionImpressionListener(interactionListener, (ValueSource) defaultExecutor);
        // Five single impression sources and two collections: the app's base and global listeners
        // plus the three per-request pairs above.
        SetSourceBuilder impressionBuilder = SetSourceFactory.builder(5, 2);
        impressionBuilder.addSource(appModule.baseImpressionListener);
        impressionBuilder.addSource(appModule.globalImpressionListener);
        impressionBuilder.addCollectionSource(appModule.baseImpressionListeners);
        impressionBuilder.addCollectionSource(appModule.globalImpressionListeners);
        impressionBuilder.addSource(pageStateA);
        impressionBuilder.addSource(pageStateB);
        impressionBuilder.addSource(pageStateC);
        ValueSource impressionEmitterSource = SingleSourceFactory.createImpressionEmitter(pageStateSet = impressionBuilder.build());
        adSettings = !(impressionEmitterSource instanceof CachingSource) ? new CachingSource<>(impressionEmitterSource) : impressionEmitterSource;
        ValueSource reporterEventSource = TripleSourceFactory.createReporterEventListener(timerHolder, (ValueSource) defaultExecutor, timerStore);
        listenerA = !(reporterEventSource instanceof CachingSource) ? new CachingSource<>(reporterEventSource) : reporterEventSource;
        ValueSource compositeEventSource = DualSourceFactory.createCompositeEventListener(this.executorHolder, appModule.shared.executor);
        listenerB = !(compositeEventSource instanceof CachingSource) ? new CachingSource<>(compositeEventSource) : compositeEventSource;
        ValueSource compositeOpenSource = BinarySourceFactory.createCompositeOpenListener(this.executorHolder, appModule.shared.executor);
        stateHolder = !(compositeOpenSource instanceof CachingSource) ? new CachingSource<>(compositeOpenSource) : compositeOpenSource;
        SetSourceBuilder openBuilder = SetSourceFactory.builder(1, 1);
        openBuilder.addCollectionSource(appModule.openListeners);
        openBuilder.addSource(stateHolder);
        // The open emitter also reads the settings. Its source must be assigned to stateProvider
        // before the open-emitter event and exposure pairs are built below.
        ValueSource openEmitterSource = DualSourceFactory.createOpenEmitter(stateSet = openBuilder.build(), this.settings);
        if (!(openEmitterSource instanceof CachingSource)) {
            openEmitterSource = new CachingSource<>(openEmitterSource);
        }
        stateProvider = openEmitterSource;
        callbackA = (ValueSource<ListenerPair<AdEventListener>>) (ValueSource) BinarySourceFactory.createOpenEmitterEventListener(openEmitterSource, (ValueSource) defaultExecutor);
        callbackB = (ValueSource<ListenerPair<AdEventListener>>) (ValueSource) BinarySourceFactory.createInteractionEventListener(interactionListener, (ValueSource) defaultExecutor);
        // Unlike the other event pairs, this yields a whole set, so it is added with
        // addCollectionSource.
        ValueSource monitorEventSource = TripleSourceFactory.createMonitorEventListeners(impressionMonitor, (ValueSource) defaultExecutor, jsonConfig);
        callbackSet = !(monitorEventSource instanceof CachingSource) ? new CachingSource<>(monitorEventSource) : monitorEventSource;
        // Six single event sources and three collections. The collections are the base and global
        // sets and the monitor event listener set.
        SetSourceBuilder eventBuilder = SetSourceFactory.builder(6, 3);
        eventBuilder.addSource(appModule.baseEventListener);
        eventBuilder.addSource(appModule.globalEventListener);
        eventBuilder.addCollectionSource(appModule.baseEventListeners);
        eventBuilder.addCollectionSource(appModule.globalEventListeners);
        eventBuilder.addSource(listenerA);
        eventBuilder.addSource(listenerB);
        eventBuilder.addSource(callbackA);
        eventBuilder.addSource(callbackB);
        eventBuilder.addCollectionSource(callbackSet);
        ValueSource eventEmitterSource = SingleSourceFactory.createEventEmitter(callbackSetAll = eventBuilder.build());
        sessionConfig = !(eventEmitterSource instanceof CachingSource) ? new CachingSource<>(eventEmitterSource) : eventEmitterSource;
        ValueSource videoTrackerSource = DualSourceFactory.createVideoStateTracker(this.settings, appModule.shared.eventLogger);
        if (!(videoTrackerSource instanceof CachingSource)) {
            videoTrackerSource = new CachingSource<>(videoTrackerSource);
        }
        videoStateTracker = videoTrackerSource;
        videoTrackerListener = (ValueSource<ListenerPair<VideoListener>>) (ValueSource) BinarySourceFactory.createVideoTrackerListener(videoTrackerSource, (ValueSource) defaultExecutor);
        SetSourceBuilder videoBuilder = SetSourceFactory.builder(1, 1);
        videoBuilder.addCollectionSource(appModule.videoListeners);
        videoBuilder.addSource(videoTrackerListener);
        ValueSource videoEmitterSource = SingleSourceFactory.createVideoEmitter(videoListeners = videoBuilder.build());
        videoEmitter = !(videoEmitterSource instanceof CachingSource) ? new CachingSource<>(videoEmitterSource) : videoEmitterSource;
        ValueSource<CompositeListener> currentComposite = this.executorHolder;
        ValueSource<Executor> sharedExecutor = appModule.shared.executor;
        // The composite exposure pair is made with the factory's constructor, taking the composite
        // listener and the shared executor.
        ValueSource compositeExposureSource = new BinarySourceFactory(currentComposite, sharedExecutor, 9);
        executor = !(compositeExposureSource instanceof CachingSource) ? new CachingSource<>(compositeExposureSource) : compositeExposureSource;
        ValueSource<AdOpenEmitter> currentOpenEmitter = stateProvider;
        openEmitterExposureListener = (ValueSource<ListenerPair<AdExposureListener>>) (ValueSource) new DualSourceFactory(currentOpenEmitter, defaultExecutor, 3);
        SetSourceBuilder exposureBuilder = SetSourceFactory.builder(2, 1);
        exposureBuilder.addCollectionSource(appModule.exposureListeners);
        exposureBuilder.addSource(executor);
        exposureBuilder.addSource(openEmitterExposureListener);
        // The cast requires build() to return a SetSourceFactory. The emitter below is built
        // directly from it.
        SetSourceFactory exposureSetFactory = (SetSourceFactory) (exposureListeners = exposureBuilder.build());
        ValueSource exposureEmitterSource = new SingleSourceFactory(exposureSetFactory, 21);
        if (!(exposureEmitterSource instanceof CachingSource)) {
            exposureEmitterSource = new CachingSource<>(exposureEmitterSource);
        }
        meta = exposureEmitterSource;
        ValueSource<AdConfiguration> monitorSettings = this.settings;
        ValueSource<AdEventEmitter> currentEventEmitter = sessionConfig;
        // The state monitor depends on the settings, the event emitter and the exposure emitter.
        // Its source then feeds both trackerSet and loaderSet, so it must be assigned before
        // either.
        ValueSource stateMonitorSource = new TripleSourceFactory(monitorSettings, currentEventEmitter, exposureEmitterSource, 8);
        if (!(stateMonitorSource instanceof CachingSource)) {
            stateMonitorSource = new CachingSource<>(stateMonitorSource);
        }
        stateMonitor = stateMonitorSource;
        // Failure listener set derived from the host and the state monitor. It is added as a
        // collection, not as a single pair.
        trackerSet = new FailureListenerSource(host, stateMonitorSource);
        ValueSource currentLoadTracker = this.loadTracker;
        ValueSource trackerFailureSource = new FailureListenerSource(listenerModule, currentLoadTracker);
        trackerA = !(trackerFailureSource instanceof CachingSource) ? new CachingSource<>(trackerFailureSource) : trackerFailureSource;
        trackerB = (ValueSource<ListenerPair<AdFailureListener>>) (ValueSource) DualSourceFactory.createInteractionFailureListener(interactionListener, (ValueSource) defaultExecutor);
        // Six single failure sources and four collections. The app-wide base, global, extra and
        // late listeners come before the per-request tracker and interaction pairs.
        SetSourceBuilder failureBuilder = SetSourceFactory.builder(6, 4);
        failureBuilder.addSource(appModule.baseFailureListener);
        failureBuilder.addSource(appModule.globalFailureListener);
        failureBuilder.addSource(appModule.extraFailureListener);
        failureBuilder.addCollectionSource(appModule.baseFailureListeners);
        failureBuilder.addCollectionSource(appModule.globalFailureListeners);
        failureBuilder.addCollectionSource(appModule.extraFailureListeners);
        failureBuilder.addSource(appModule.lateFailureListener);
        failureBuilder.addCollectionSource(trackerSet);
        failureBuilder.addSource(trackerA);
        failureBuilder.addSource(trackerB);
        ValueSource failureEmitterSource = SingleSourceFactory.createFailureEmitter(trackerSetAll = failureBuilder.build());
        failureEmitter = !(failureEmitterSource instanceof CachingSource) ? new CachingSource<>(failureEmitterSource) : failureEmitterSource;
        // The click bridge reads deviceStore, so the click emitter must already exist. The bridge
        // is then adapted into an app-event pair through the listener module.
        ValueSource bridgeSource = SingleSourceFactory.createClickBridge(this.deviceStore);
        if (!(bridgeSource instanceof CachingSource)) {
            bridgeSource = new CachingSource<>(bridgeSource);
        }
        pingHolder = bridgeSource;
        pingProvider = ListenerModuleSources.createBridgeAppEventListener(listenerModule, bridgeSource);
        ValueSource compositeAppEventSource = DualSourceFactory.createCompositeAppEventListener(this.executorHolder, appModule.shared.executor);
        pingProviderB = !(compositeAppEventSource instanceof CachingSource) ? new CachingSource<>(compositeAppEventSource) : compositeAppEventSource;
        SetSourceBuilder appEventBuilder = SetSourceFactory.builder(2, 1);
        appEventBuilder.addCollectionSource(appModule.appEventListeners);
        appEventBuilder.addSource(pingProvider);
        appEventBuilder.addSource(pingProviderB);
        ValueSource appEventEmitterSource = SingleSourceFactory.createAppEventEmitter(pingSet = appEventBuilder.build());
        this.pingStore = !(appEventEmitterSource instanceof CachingSource) ? new CachingSource<>(appEventEmitterSource) : appEventEmitterSource;
        // A builder with no single sources and one collection, so the callback set holds only the
        // app's callbacks.
        SetSourceBuilder callbackBuilder = SetSourceFactory.builder(0, 1);
        callbackBuilder.addCollectionSource(appModule.callbacks);
        SetSourceFactory callbackSetFactory = (SetSourceFactory) (serviceSet = callbackBuilder.build());
        ValueSource callbackEmitterSource = new CallbackEmitterSource(callbackSetFactory);
        serviceFactory = !(callbackEmitterSource instanceof CachingSource) ? new CachingSource<>(callbackEmitterSource) : callbackEmitterSource;
        ValueSource reporterMetadataSource = TripleSourceFactory.createReporterMetadataListener(timerHolder, (ValueSource) defaultExecutor, timerStore);
        logProvider = !(reporterMetadataSource instanceof CachingSource) ? new CachingSource<>(reporterMetadataSource) : reporterMetadataSource;
        // One single source and no collections: the metadata set holds only the reporter-based
        // pair.
        SetSourceBuilder metadataBuilder = SetSourceFactory.builder(1, 0);
        metadataBuilder.addSource(logProvider);
        ValueSource metadataEmitterSource = SingleSourceFactory.createMetadataEmitter(logSet = metadataBuilder.build());
        logStore = !(metadataEmitterSource instanceof CachingSource) ? new CachingSource<>(metadataEmitterSource) : metadataEmitterSource;
        ValueSource compositeRewardSource = DualSourceFactory.createCompositeRewardListener(this.executorHolder, appModule.shared.executor);
        compositeRewardListener = !(compositeRewardSource instanceof CachingSource) ? new CachingSource<>(compositeRewardSource) : compositeRewardSource;
        interactionRewardListener = (ValueSource<ListenerPair<AdRewardListener>>) (ValueSource) DualSourceFactory.createInteractionRewardListener(interactionListener, (ValueSource) defaultExecutor);
        SetSourceBuilder rewardBuilder = SetSourceFactory.builder(2, 1);
        rewardBuilder.addCollectionSource(appModule.rewardListeners);
        rewardBuilder.addSource(compositeRewardListener);
        rewardBuilder.addSource(interactionRewardListener);
        // The reward emitter is not wrapped in CachingSource. The reward-shown emitter consumes
        // it.
        rewardEmitter = (ValueSource<AdRewardEmitter>) (ValueSource) SingleSourceFactory.createRewardEmitter(rewardListeners = rewardBuilder.build());
        ValueSource reporterRewardShownSource = TripleSourceFactory.createReporterRewardShownListener(timerHolder, (ValueSource) defaultExecutor, timerStore);
        reporterRewardShownListener = !(reporterRewardShownSource instanceof CachingSource) ? new CachingSource<>(reporterRewardShownSource) : reporterRewardShownSource;
        SetSourceBuilder rewardShownBuilder = SetSourceFactory.builder(1, 0);
        rewardShownBuilder.addSource(reporterRewardShownListener);
        SetSourceFactory rewardShownSetFactory = (SetSourceFactory) (queueSet = rewardShownBuilder.build());
        // The reward-shown emitter combines the reward emitter, its own reporter-based listener
        // set and the default executor.
        ValueSource rewardShownEmitterSource = TripleSourceFactory.createRewardShownEmitter(rewardEmitter, rewardShownSetFactory, (ValueSource) defaultExecutor);
        rewardShownEmitter = !(rewardShownEmitterSource instanceof CachingSource) ? new CachingSource<>(rewardShownEmitterSource) : rewardShownEmitterSource;
        ValueSource<AdStateMonitor> currentStateMonitor = stateMonitor;
        // Complete listeners derived from the host and the state monitor, added to the complete
        // set as a collection.
        loaderSet = (ValueSource<Set<ListenerPair<LoadCompleteListener>>>) (ValueSource) new CompleteListenerSetSource(host, currentStateMonitor);
        ValueSource impressionCompleteSource = TripleSourceFactory.createImpressionCompleteListeners(impressionMonitor, (ValueSource) defaultExecutor, jsonConfig);
        impressionCompleteListeners = !(impressionCompleteSource instanceof CachingSource) ? new CachingSource<>(impressionCompleteSource) : impressionCompleteSource;
        SetSourceBuilder completeBuilder = SetSourceFactory.builder(0, 3);
        completeBuilder.addCollectionSource(appModule.completeListeners);
        completeBuilder.addCollectionSource(loaderSet);
        completeBuilder.addCollectionSource(impressionCompleteListeners);
        SetSourceFactory completeSetFactory = (SetSourceFactory) (loaderSetAll = completeBuilder.build());
        // The complete emitter takes the application context and the settings along with the
        // merged complete listener set.
        ValueSource completeEmitterSource = TripleSourceFactory.createCompleteEmitter(appModule.appContext, completeSetFactory, this.settings);
        completeEmitter = !(completeEmitterSource instanceof CachingSource) ? new CachingSource<>(completeEmitterSource) : completeEmitterSource;
        ValueSource<Context> cacheContext = appModule.appContext;
        SharedComponent cacheShared = appModule.shared;
        // The content cache has to exist before the signal gatherer, which reads it.
        ValueSource contentCacheSource = ContentCacheFactory.create(storageModule, cacheContext, cacheShared.appInfo, this.settings, cacheShared.cacheSettings);
        if (!(contentCacheSource instanceof CachingSource)) {
            contentCacheSource = new CachingSource<>(contentCacheSource);
        }
        contentCache = contentCacheSource;
        ValueSource<Context> gathererContext = appModule.appContext;
        ValueSource gathererSource = new SignalGathererSource(signalModule, gathererContext, contentCacheSource);
        storageFactory = !(gathererSource instanceof CachingSource) ? new CachingSource<>(gathererSource) : gathererSource;
        SetSourceBuilder nativeBuilder = SetSourceFactory.builder(0, 1);
        nativeBuilder.addCollectionSource(appModule.nativeListeners);
        ValueSource nativeEmitterSource = SingleSourceFactory.createNativeEmitter(cookieSet = nativeBuilder.build());
        if (!(nativeEmitterSource instanceof CachingSource)) {
            nativeEmitterSource = new CachingSource<>(nativeEmitterSource);
        }
        cookieStore = nativeEmitterSource;
        ValueSource<AdImpressionEmitter> currentImpressionEmitter = adSettings;
        ValueSource<AdClickEmitter> currentClickEmitter = this.deviceStore;
        ValueSource<LeaveAppEmitter> leaveAppSource = appModule.leaveAppEmitter;
        ValueSource<AppEventEmitter> currentAppEventEmitter = this.pingStore;
        ValueSource<RevenueEmitter> revenueSource = appModule.revenueEmitter;
        SharedComponent sessionShared = appModule.shared;
        // The session factory takes 17 sources, including the impression, click, app-event,
        // complete, load and native emitters built above. It must therefore be created last.
        ValueSource sessionSource = SessionFactorySource.create(currentImpressionEmitter, currentClickEmitter, leaveAppSource, currentAppEventEmitter, revenueSource, sessionShared.executor, completeEmitter, impressionMonitor, storageFactory, networkSettings, contentCache, sessionShared.adFlags, nativeEmitterSource, sessionShared.networkClient, sessionShared.eventLogger, sessionShared.versionInfo, sessionShared.deviceInfo);
        sessionFactory = !(sessionSource instanceof CachingSource) ? new CachingSource<>(sessionSource) : sessionSource;
    }

    @Override
    public final AdEventRouter createEventRouter() {
        return new AdEventRouter(
                this.adSettings.get(),
                this.sessionConfig.get(),
                this.deviceStore.get(),
                this.failureEmitter.get(),
                this.appModule.revenueEmitter.get(),
                this.pingStore.get(),
                this.serviceFactory.get(),
                this.logStore.get(),
                this.rewardShownEmitter.get());
    }

    @Override
    public final AdEventDispatcher createEventDispatcher() {
        return new AdEventDispatcher(
                this.adSettings.get(),
                this.sessionConfig.get(),
                this.deviceStore.get(),
                this.failureEmitter.get(),
                this.appModule.revenueEmitter.get(),
                this.pingStore.get(),
                this.serviceFactory.get(),
                this.logStore.get(),
                this.rewardShownEmitter.get());
    }

    @Override
    public final AdLoadEmitter getLoadEmitter() {
        return this.networkSettings.get();
    }

    @Override
    public final AdClickEmitter getClickEmitter() {
        return this.deviceStore.get();
    }

    @Override
    public final AdImpressionEmitter getImpressionEmitter() {
        return this.adSettings.get();
    }

    @Override
    public final AdEventEmitter getEventEmitter() {
        return this.sessionConfig.get();
    }

    @Override
    public final VideoEmitter getVideoEmitter() {
        return this.videoEmitter.get();
    }
}
