package app.network

/** The two network services that AppRepositoryImpl reads: [t] the 30-second one, [u] the 100-second one. */
class RemoteDataSource(val t: ApiService, val u: LongTimeoutApiService)
