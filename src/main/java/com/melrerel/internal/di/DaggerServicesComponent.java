/*
 * Builds the SDK's object graph of singleton services from nine modules and hands them out through
 * the ServicesComponent accessors or by filling the fields of an MelrerelService. The Builder
 * collects the modules and requires only ServicesModule and ConfigurationModule, creating the
 * other modules with their no-argument constructors when they are absent. The constructor passes
 * them to initialize, which wires one caching provider per binding and creates no objects itself.
 * A service is built on the first get() of its provider, together with every dependency it still
 * lacks, and later calls return that same instance for the lifetime of this component.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.analytics.Analytics;
import com.melrerel.internal.analytics.EventQueue;
import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;
import com.melrerel.internal.command.CommandFactory;
import com.melrerel.internal.commandstore.DevicePersistentSnapshot;
import com.melrerel.internal.commandstore.ServerProxyDeviceCommandStore;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.device.RegistrationProcessor;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.DeviceInfoDMCService;
import com.melrerel.internal.inapp.InAppEventService;
import com.melrerel.internal.inapp.InAppInboxEventService;
import com.melrerel.internal.inapp.InAppManager;
import com.melrerel.internal.inapp.NativeInAppEventService;
import com.melrerel.internal.inapp.StatisticsEventService;
import com.melrerel.internal.inapp.api.DMCDeviceRequestFactoryProducer;
import com.melrerel.internal.inapp.api.InAppInboxRequestFactoryProducer;
import com.melrerel.internal.inapp.api.StatisticsRequestFactoryProducer;
import com.melrerel.internal.lifecycle.SdkLifecycleManager;
import com.melrerel.internal.lifecycle.UpdatesDecisionEngine;
import com.melrerel.internal.network.NetworkClient;
import com.melrerel.internal.network.NetworkConnectivityListener;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.persistence.Obfuscator;
import com.melrerel.internal.persistence.Persistence;
import com.melrerel.internal.persistence.PersistenceScheduler;
import com.melrerel.internal.persistence.Serializer;
import com.melrerel.internal.push.NotificationCreatorFactory;
import com.melrerel.internal.push.PushManager;
import com.melrerel.internal.service.AppConfigManager;
import com.melrerel.internal.service.MelrerelService;
import com.melrerel.internal.service.MelrerelService_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

/**
 * Every field below is assigned exactly once, in initialize, and is never reassigned afterwards.
 * The component instance is the singleton scope, so two components built from separate Builder
 * calls create and share no objects with each other.
 */
public final class DaggerServicesComponent implements ServicesComponent {
  private Provider<Configuration> providesConfigurationProvider;

  private Provider<EventBus> providesEventBusProvider;

  private Provider<Context> providesContextProvider;

  private Provider<NetworkClient> providesNetworkClientProvider;

  private Provider<NetworkConnectivityListener> providesNetworkConnectivityListenerProvider;

  /**
   * MelrerelDeviceRequestFactoryProducer built by DeviceManagerModule from Configuration and
   * Context; it is distinct from apxNetworkRequestFactoryProducerProvider, which yields a second
   * instance of the same type from InAppModule.
   */
  private Provider<MelrerelDeviceRequestFactoryProducer> networkRequestFactoryProducerProvider;

  /**
   * NetworkRequestFactoryProducer that NetworkModule derives from
   * networkRequestFactoryProducerProvider; the registration, command store, analytics and app
   * config bindings all receive this one rather than the device producer directly.
   */
  private Provider<NetworkRequestFactoryProducer> networkRequestFactoryProducerProvider2;

  private Provider<NetworkManager> providesNetworkManagerProvider;

  private Provider<SSLSocketFactory> provideSocketFactoryProvider;

  private Provider<RegistrationProcessor> getRegistrationProcessorProvider;

  private Provider<Obfuscator<String>> providesObfuscatorProvider;

  private Provider<CommandFactory> providesCommandFactoryProvider;

  private Provider<Serializer<String>> providesSerializerProvider;

  private Provider<PersistenceScheduler> providesPersistenceSchedulerProvider;

  private Provider<Persistence> providesPersistenceManagerProvider;

  /**
   * DevicePersistentSnapshot for the "DeviceCommandStore" name; the next field holds the same type
   * under the "ServerProxyDeviceCommandStore" name, and the two are never interchangeable.
   */
  private Provider<DevicePersistentSnapshot> providesDevicePersistentSnapshotProvider;

  private Provider<DevicePersistentSnapshot> providesServerPersistentDeviceSnapshotProvider;

  /**
   * Supplies the ServerProxyDeviceCommandStore that both DeviceManager and
   * getServerProxyDeviceCommandStore receive.
   */
  private Provider<ServerProxyDeviceCommandStore> providesServerProxyDeviceCommandStoreProvider;

  private Provider<DeviceManager> providesDeviceManagerProvider;

  private Provider<UpdatesDecisionEngine> providesUpdatesDecisionEngineProvider;

  private Provider<SdkLifecycleManager> providesSdkLifecycleManagerProvider;

  private Provider<EventQueue> provideEventQueueProvider;

  private Provider<Analytics> provideAnalyticsProvider;

  private Provider<AppConfigManager> providesAppConfigManagerProvider;

  private Provider<NotificationCreatorFactory> providesNotificationCreatorFactoryProvider;

  private Provider<PushManager> providesPushManagerProvider;

  private Provider<MelrerelDeviceRequestFactoryProducer> apxNetworkRequestFactoryProducerProvider;

  private Provider<DeviceInfoDMCService> provideDeviceInfoDMCServiceProvider;

  private Provider<DMCDeviceRequestFactoryProducer> dmcNetworkRequestFactoryProducerProvider;

  private Provider<InAppEventService> provideInAppEventServiceProvider;

  private Provider<InAppInboxRequestFactoryProducer> inAppInboxRequestFactoryProducerProvider;

  private Provider<InAppInboxEventService> provideInAppInboxServiceProvider;

  private Provider<StatisticsRequestFactoryProducer> statisticsRequestFactoryProducerProvider;

  private Provider<StatisticsEventService> provideStatisticsServiceProvider;

  private Provider<NativeInAppEventService> provideNativeInAppEventServiceProvider;

  private Provider<InAppManager> providesInAppManagerProvider;

  /**
   * Private, so build() is the only way in; it receives modules that are all non-null, because
   * build() has already checked or defaulted each one.
   */
  private DaggerServicesComponent(
      ServicesModule servicesModuleParam,
      NetworkModule networkModuleParam,
      PersistenceModule persistenceModuleParam,
      AppConfigModule appConfigModuleParam,
      DeviceManagerModule deviceManagerModuleParam,
      ConfigurationModule configurationModuleParam,
      PushModule pushModuleParam,
      AnalyticsModule analyticsModuleParam,
      InAppModule inAppModuleParam) {

    // All provider wiring happens here rather than in field initializers, because the modules are
    // only known once the constructor runs.
    initialize(
        servicesModuleParam,
        networkModuleParam,
        persistenceModuleParam,
        appConfigModuleParam,
        deviceManagerModuleParam,
        configurationModuleParam,
        pushModuleParam,
        analyticsModuleParam,
        inAppModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory captures the current value of the provider fields it is given, so
   * a dependency must be assigned before any line that passes it on. Passing a field that is still
   * null would store null and fail only later, when get() is called.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final ServicesModule servicesModuleParam,
      final NetworkModule networkModuleParam,
      final PersistenceModule persistenceModuleParam,
      final AppConfigModule appConfigModuleParam,
      final DeviceManagerModule deviceManagerModuleParam,
      final ConfigurationModule configurationModuleParam,
      final PushModule pushModuleParam,
      final AnalyticsModule analyticsModuleParam,
      final InAppModule inAppModuleParam) {

    // DoubleCheck.provider wraps the factory so that the first get() creates the instance under a
    // lock and every later get() returns the cached one, which gives @Singleton behaviour even
    // across threads.
    this.providesEventBusProvider =
        DoubleCheck.provider(ServicesModule_ProvidesEventBusFactory.create(servicesModuleParam));
    this.providesContextProvider =
        DoubleCheck.provider(ServicesModule_ProvidesContextFactory.create(servicesModuleParam));
    this.providesNetworkClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesNetworkClientFactory.create(networkModuleParam));
    // Needs Context and EventBus, so it comes after both of their providers.
    this.providesNetworkConnectivityListenerProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesNetworkConnectivityListenerFactory.create(
                networkModuleParam, providesContextProvider, providesEventBusProvider));
    // Configuration is assigned here because the device request producer on the next line takes
    // it.
    this.providesConfigurationProvider =
        DoubleCheck.provider(
            ConfigurationModule_ProvidesConfigurationFactory.create(configurationModuleParam));
    this.networkRequestFactoryProducerProvider =
        DoubleCheck.provider(
            DeviceManagerModule_NetworkRequestFactoryProducerFactory.create(
                deviceManagerModuleParam, providesConfigurationProvider, providesContextProvider));
    // Wraps networkRequestFactoryProducerProvider, so the first get() on it also builds the device
    // producer, which reads the device id once.
    this.networkRequestFactoryProducerProvider2 =
        DoubleCheck.provider(
            NetworkModule_NetworkRequestFactoryProducerFactory.create(
                networkModuleParam, networkRequestFactoryProducerProvider));
    // NetworkManager takes five providers: client, bus, context, connectivity listener and the
    // derived request producer. Every consumer below that talks to the network therefore shares
    // one manager and one connectivity listener.
    this.providesNetworkManagerProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesNetworkManagerFactory.create(
                networkModuleParam,
                providesNetworkClientProvider,
                providesEventBusProvider,
                providesContextProvider,
                providesNetworkConnectivityListenerProvider,
                networkRequestFactoryProducerProvider2));
    // A single SSLSocketFactory instance is later handed to registration, the command store,
    // analytics, app config and all in-app services.
    this.provideSocketFactoryProvider =
        DoubleCheck.provider(NetworkModule_ProvideSocketFactoryFactory.create(networkModuleParam));
    this.getRegistrationProcessorProvider =
        DoubleCheck.provider(
            DeviceManagerModule_GetRegistrationProcessorFactory.create(
                deviceManagerModuleParam,
                providesEventBusProvider,
                providesNetworkManagerProvider,
                networkRequestFactoryProducerProvider2,
                provideSocketFactoryProvider));
    this.providesObfuscatorProvider =
        DoubleCheck.provider(
            PersistenceModule_ProvidesObfuscatorFactory.create(persistenceModuleParam));
    this.providesCommandFactoryProvider =
        DoubleCheck.provider(
            PersistenceModule_ProvidesCommandFactoryFactory.create(persistenceModuleParam));
    this.providesSerializerProvider =
        DoubleCheck.provider(
            PersistenceModule_ProvidesSerializerFactory.create(
                persistenceModuleParam, providesObfuscatorProvider, providesCommandFactoryProvider));
    this.providesPersistenceSchedulerProvider =
        DoubleCheck.provider(
            PersistenceModule_ProvidesPersistenceSchedulerFactory.create(persistenceModuleParam));
    // Persistence is shared by both snapshots, the command store, the SDK lifecycle manager and
    // the event queue, so all of them read and write through one instance.
    this.providesPersistenceManagerProvider =
        DoubleCheck.provider(
            PersistenceModule_ProvidesPersistenceManagerFactory.create(
                persistenceModuleParam,
                providesContextProvider,
                providesSerializerProvider,
                providesPersistenceSchedulerProvider));
    // Both snapshots are built from the same Persistence and differ only by their qualifier and
    // storage key, which DeviceManagerModule sets.
    this.providesDevicePersistentSnapshotProvider =
        DoubleCheck.provider(
            DeviceManagerModule_ProvidesDevicePersistentSnapshotFactory.create(
                deviceManagerModuleParam, providesPersistenceManagerProvider));
    this.providesServerPersistentDeviceSnapshotProvider =
        DoubleCheck.provider(
            DeviceManagerModule_ProvidesServerPersistentDeviceSnapshotFactory.create(
                deviceManagerModuleParam, providesPersistenceManagerProvider));
    // Receives the server-side snapshot first and the device snapshot second, in the parameter
    // order of DeviceManagerModule.providesServerProxyDeviceCommandStore; swapping the two
    // arguments would compile but exchange their roles.
    this.providesServerProxyDeviceCommandStoreProvider =
        DoubleCheck.provider(
            DeviceManagerModule_ProvidesServerProxyDeviceCommandStoreFactory.create(
                deviceManagerModuleParam,
                providesContextProvider,
                providesNetworkManagerProvider,
                providesEventBusProvider,
                networkRequestFactoryProducerProvider2,
                providesPersistenceManagerProvider,
                providesServerPersistentDeviceSnapshotProvider,
                providesDevicePersistentSnapshotProvider,
                provideSocketFactoryProvider));
    // DeviceManager is assigned only after registration and the command store exist; resolving it
    // for the first time builds NetworkManager, Persistence and both snapshots along the way.
    this.providesDeviceManagerProvider =
        DoubleCheck.provider(
            DeviceManagerModule_ProvidesDeviceManagerFactory.create(
                deviceManagerModuleParam,
                providesContextProvider,
                providesEventBusProvider,
                getRegistrationProcessorProvider,
                providesDevicePersistentSnapshotProvider,
                providesServerProxyDeviceCommandStoreProvider,
                providesConfigurationProvider));
    this.providesUpdatesDecisionEngineProvider =
        DoubleCheck.provider(
            ServicesModule_ProvidesUpdatesDecisionEngineFactory.create(servicesModuleParam));
    // The lifecycle manager needs the updates decision engine and Persistence, so it follows both
    // of them.
    this.providesSdkLifecycleManagerProvider =
        DoubleCheck.provider(
            ServicesModule_ProvidesSdkLifecycleManagerFactory.create(
                servicesModuleParam,
                providesEventBusProvider,
                providesUpdatesDecisionEngineProvider,
                providesPersistenceManagerProvider));
    // The event queue is backed by the shared Persistence; Analytics on the next line reads from
    // this queue and sends through the shared NetworkManager.
    this.provideEventQueueProvider =
        DoubleCheck.provider(
            AnalyticsModule_ProvideEventQueueFactory.create(
                analyticsModuleParam, providesPersistenceManagerProvider));
    this.provideAnalyticsProvider =
        DoubleCheck.provider(
            AnalyticsModule_ProvideAnalyticsFactory.create(
                analyticsModuleParam,
                provideEventQueueProvider,
                providesNetworkManagerProvider,
                providesEventBusProvider,
                networkRequestFactoryProducerProvider2,
                provideSocketFactoryProvider));
    // AppConfigManager uses the same derived request producer and NetworkManager as device
    // registration.
    this.providesAppConfigManagerProvider =
        DoubleCheck.provider(
            AppConfigModule_ProvidesAppConfigManagerFactory.create(
                appConfigModuleParam,
                providesEventBusProvider,
                networkRequestFactoryProducerProvider2,
                providesNetworkManagerProvider,
                provideSocketFactoryProvider));
    this.providesNotificationCreatorFactoryProvider =
        DoubleCheck.provider(
            PushModule_ProvidesNotificationCreatorFactoryFactory.create(
                pushModuleParam, providesContextProvider, providesConfigurationProvider));
    // PushManager depends on DeviceManager, so its first get() also builds the whole device chain
    // if nothing has built it yet.
    this.providesPushManagerProvider =
        DoubleCheck.provider(
            PushModule_ProvidesPushManagerFactory.create(
                pushModuleParam,
                providesDeviceManagerProvider,
                providesNotificationCreatorFactoryProvider));
    // Each in-app service has its own request producer, built from Configuration and Context; only
    // the native in-app service reuses another service's producer
    // (dmcNetworkRequestFactoryProducerProvider).
    this.apxNetworkRequestFactoryProducerProvider =
        DoubleCheck.provider(
            InAppModule_ApxNetworkRequestFactoryProducerFactory.create(
                inAppModuleParam, providesConfigurationProvider, providesContextProvider));
    this.provideDeviceInfoDMCServiceProvider =
        DoubleCheck.provider(
            InAppModule_ProvideDeviceInfoDMCServiceFactory.create(
                inAppModuleParam,
                providesContextProvider,
                providesEventBusProvider,
                providesNetworkManagerProvider,
                apxNetworkRequestFactoryProducerProvider,
                provideSocketFactoryProvider));
    this.dmcNetworkRequestFactoryProducerProvider =
        DoubleCheck.provider(
            InAppModule_DmcNetworkRequestFactoryProducerFactory.create(
                inAppModuleParam, providesConfigurationProvider, providesContextProvider));
    this.provideInAppEventServiceProvider =
        DoubleCheck.provider(
            InAppModule_ProvideInAppEventServiceFactory.create(
                inAppModuleParam,
                providesContextProvider,
                providesDeviceManagerProvider,
                providesEventBusProvider,
                providesNetworkManagerProvider,
                dmcNetworkRequestFactoryProducerProvider,
                provideSocketFactoryProvider));
    this.inAppInboxRequestFactoryProducerProvider =
        DoubleCheck.provider(
            InAppModule_InAppInboxRequestFactoryProducerFactory.create(
                inAppModuleParam, providesConfigurationProvider, providesContextProvider));
    this.provideInAppInboxServiceProvider =
        DoubleCheck.provider(
            InAppModule_ProvideInAppInboxServiceFactory.create(
                inAppModuleParam,
                providesContextProvider,
                providesDeviceManagerProvider,
                providesEventBusProvider,
                providesNetworkManagerProvider,
                inAppInboxRequestFactoryProducerProvider,
                provideSocketFactoryProvider));
    this.statisticsRequestFactoryProducerProvider =
        DoubleCheck.provider(
            InAppModule_StatisticsRequestFactoryProducerFactory.create(
                inAppModuleParam, providesConfigurationProvider, providesContextProvider));
    this.provideStatisticsServiceProvider =
        DoubleCheck.provider(
            InAppModule_ProvideStatisticsServiceFactory.create(
                inAppModuleParam,
                providesContextProvider,
                providesDeviceManagerProvider,
                providesEventBusProvider,
                providesNetworkManagerProvider,
                statisticsRequestFactoryProducerProvider,
                provideSocketFactoryProvider));
    // Shares dmcNetworkRequestFactoryProducerProvider with provideInAppEventServiceProvider, so
    // both services build their requests from one producer instance.
    this.provideNativeInAppEventServiceProvider =
        DoubleCheck.provider(
            InAppModule_ProvideNativeInAppEventServiceFactory.create(
                inAppModuleParam,
                providesContextProvider,
                providesDeviceManagerProvider,
                providesEventBusProvider,
                providesNetworkManagerProvider,
                dmcNetworkRequestFactoryProducerProvider,
                provideSocketFactoryProvider));
    // InAppManager aggregates all five in-app services, so its first get() builds them, each with
    // its own request producer. getInAppEventService later returns the same InAppEventService
    // instance this manager holds.
    this.providesInAppManagerProvider =
        DoubleCheck.provider(
            InAppModule_ProvidesInAppManagerFactory.create(
                inAppModuleParam,
                providesEventBusProvider,
                providesContextProvider,
                provideDeviceInfoDMCServiceProvider,
                provideInAppEventServiceProvider,
                provideInAppInboxServiceProvider,
                provideStatisticsServiceProvider,
                provideNativeInAppEventServiceProvider));
  }

  @Override
  public void inject(MelrerelService service) {
    injectMelrerelService(service);
  }

  /**
   * Each accessor delegates to the caching provider: the first call may build a part of the graph,
   * and repeated calls return the identical object.
   */
  @Override
  public Context getContext() {
    return providesContextProvider.get();
  }

  @Override
  public EventBus getEventBus() {
    return providesEventBusProvider.get();
  }

  @Override
  public NetworkManager getNetworkManager() {
    return providesNetworkManagerProvider.get();
  }

  @Override
  public Persistence getPersistenceManager() {
    return providesPersistenceManagerProvider.get();
  }

  @Override
  public AppConfigManager getAppConfigManager() {
    return providesAppConfigManagerProvider.get();
  }

  @Override
  public DeviceManager getDeviceManager() {
    return providesDeviceManagerProvider.get();
  }

  @Override
  public PushManager getPushManager() {
    return providesPushManagerProvider.get();
  }

  @Override
  public InAppManager getInAppManager() {
    return providesInAppManagerProvider.get();
  }

  @Override
  public InAppEventService getInAppEventService() {
    return provideInAppEventServiceProvider.get();
  }

  /**
   * Returns the instance from providesServerProxyDeviceCommandStoreProvider, the same object
   * DeviceManager was built with, not a new store.
   */
  @Override
  public ServerProxyDeviceCommandStore getServerProxyDeviceCommandStore() {
    return providesServerProxyDeviceCommandStoreProvider.get();
  }

  /**
   * Sets seven members from the shared singletons. The first get() on any of them may build its
   * dependencies, so injecting into a second MelrerelService gives it exactly the same objects as
   * the first.
   */
  private MelrerelService injectMelrerelService(MelrerelService instance) {
    MelrerelService_MembersInjector.injectEventBus(instance, providesEventBusProvider.get());
    MelrerelService_MembersInjector.injectDeviceManager(instance, providesDeviceManagerProvider.get());
    MelrerelService_MembersInjector.injectSdkLifecycleManager(instance, providesSdkLifecycleManagerProvider.get());
    MelrerelService_MembersInjector.injectAnalytics(instance, provideAnalyticsProvider.get());
    MelrerelService_MembersInjector.injectAppConfigManager(instance, providesAppConfigManagerProvider.get());
    MelrerelService_MembersInjector.injectPushManager(instance, providesPushManagerProvider.get());
    MelrerelService_MembersInjector.injectInAppManager(instance, providesInAppManagerProvider.get());
    return instance;
  }

  /**
   * Collects the modules before the component exists; fields left null are resolved in build().
   */
  public static final class Builder {
    private ServicesModule servicesModule;

    private NetworkModule networkModule;

    private PersistenceModule persistenceModule;

    private AppConfigModule appConfigModule;

    private DeviceManagerModule deviceManagerModule;

    private ConfigurationModule configurationModule;

    private PushModule pushModule;

    private AnalyticsModule analyticsModule;

    private InAppModule inAppModule;

    private Builder() {}

    /**
     * Each setter rejects null at once with a NullPointerException from
     * Preconditions.checkNotNull, so null never reaches build() through a setter, and a later call
     * replaces an earlier one.
     */
    public Builder servicesModule(ServicesModule servicesModule) {
      this.servicesModule = Preconditions.checkNotNull(servicesModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder persistenceModule(PersistenceModule persistenceModule) {
      this.persistenceModule = Preconditions.checkNotNull(persistenceModule);
      return this;
    }

    public Builder appConfigModule(AppConfigModule appConfigModule) {
      this.appConfigModule = Preconditions.checkNotNull(appConfigModule);
      return this;
    }

    public Builder deviceManagerModule(DeviceManagerModule deviceManagerModule) {
      this.deviceManagerModule = Preconditions.checkNotNull(deviceManagerModule);
      return this;
    }

    public Builder configurationModule(ConfigurationModule configurationModule) {
      this.configurationModule = Preconditions.checkNotNull(configurationModule);
      return this;
    }

    public Builder pushModule(PushModule pushModule) {
      this.pushModule = Preconditions.checkNotNull(pushModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    public Builder inAppModule(InAppModule inAppModule) {
      this.inAppModule = Preconditions.checkNotNull(inAppModule);
      return this;
    }

    /**
     * ServicesModule and ConfigurationModule cannot be defaulted; if either was never set,
     * checkBuilderRequirement throws an IllegalStateException before any module is created.
     */
    public ServicesComponent build() {
      Preconditions.checkBuilderRequirement(servicesModule, ServicesModule.class);
      // Optional modules are created only when absent, so a module the caller set is kept. For
      // example, a custom NetworkModule with the other optional modules unset yields that
      // NetworkModule plus six new defaults.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (appConfigModule == null) {
        this.appConfigModule = new AppConfigModule();
      }
      if (deviceManagerModule == null) {
        this.deviceManagerModule = new DeviceManagerModule();
      }
      // Checked between the defaults, but it still runs before the constructor, so a missing
      // ConfigurationModule prevents any component from being built.
      Preconditions.checkBuilderRequirement(configurationModule, ConfigurationModule.class);
      if (pushModule == null) {
        this.pushModule = new PushModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (inAppModule == null) {
        this.inAppModule = new InAppModule();
      }
      // The Builder keeps its module references, so calling build() again creates a second,
      // independent component over the same module objects.
      return new DaggerServicesComponent(
          servicesModule,
          networkModule,
          persistenceModule,
          appConfigModule,
          deviceManagerModule,
          configurationModule,
          pushModule,
          analyticsModule,
          inAppModule);
    }
  }
}
