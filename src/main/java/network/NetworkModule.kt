/*
 * Registers a chain of three singletons, each built on first request: the HTTP client from
 * ClientFactory, the coin service that uses it, and the data source that uses the service.
 */
package network

import app.currency3.CoinGeckoDataRepositoryImpl
import app.currency3.CoinGeckoDataSource
import app.currency3.CoinGeckoService
import app.http.ClientFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Koin module of the web services: the http client and the coin service.
 */
class NetworkModule {
    companion object {
        @JvmField
        val INSTANCE = module {
            single { ClientFactory(androidContext()).createClient() }
            single { CoinGeckoService(get()) }
            // Registered under the CoinGeckoDataSource type only, so dependents must ask for the
            // interface.
            single<CoinGeckoDataSource> { CoinGeckoDataRepositoryImpl(get()) }
        }
    }
}
