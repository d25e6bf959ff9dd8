package di

/**
 * The app-wide bindings' module: the SharedPreferencesManager and FirebaseAnalytics it gives are
 * built by PreferencesStoreProvider and FirebaseAnalyticsProvider.
 */
class AppModule
