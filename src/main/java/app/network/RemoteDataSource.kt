package app.network

/**
 * The two network services that AppRepositoryImpl reads: [apiService] the 30-second one,
 * [longTimeoutApiService] the 100-second one.
 */
class RemoteDataSource(val apiService: ApiService, val longTimeoutApiService: LongTimeoutApiService)
