package com.dorteza

import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import app.dao.AppPreferences
import app.repository.AppRepository
import app.repository.UserSession

/**
 * Builds the Koin graph at process start; every injected class resolves from this one module.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()

        // Define your app's Koin module with all dependencies
        val appModule = module {
            // Singles are created once and shared; factories build a new instance on every
            // injection.
            single(definition = RetrofitApiServiceSingletonProvider)
            single(definition = LongTimeoutApiServiceSingletonProvider)
            single(definition = EmptyStateSingletonProvider)
            single<AppPreferences>(definition = PreferenceStoreSingletonProvider)

            // SharedPreferences
            single(definition = AppSharedPreferencesSingletonProvider(this@App))

            // Database
            single(definition = AppDatabaseSingletonProvider(this@App))

            // Repositories
            // Registered under the interfaces that every caller injects.
            factory<AppRepository>(definition = FactoryWithApiAndDatabaseProviderK)
            single<UserSession>(definition = SingleRepositoryProviderL)

            // ViewModels
            viewModel(definition = ViewModelProviderM)
            viewModel(definition = ProfileViewModelDefinition)
            viewModel(definition = DetailViewModelDefinition)
            viewModel(definition = RepositoryViewModelProviderC)
            viewModel(definition = RepositoryViewModelProviderD)
            viewModel(definition = RepositoryViewModelProviderE)
            viewModel(definition = SettingsViewModelProvider)
            viewModel(definition = ViewModelProviderG)
            viewModel(definition = RepositoryViewModelProviderH)
            // Definitions given this@App hold the Application, which lives as long as the process.
            viewModel(definition = PlantDetailViewModelProvider(this@App))

            viewModel(definition = ViewModelProviderJ)
            viewModel(definition = BundleViewModelProviderL)

            viewModel(definition = ViewModelProviderMO)
            viewModel(definition = ViewModelProviderN)
            viewModel(definition = ViewModelProviderO)
            viewModel(definition = BundleViewModelProviderP)
            viewModel(definition = BundleViewModelProviderQ)
            viewModel(definition = ViewModelProviderR)

            viewModel(definition = BundleContextViewModelProviderS(this@App))

            // Factories
            factory(definition = FactoryProviderT)
            factory(definition = FactoryProviderU)

            factory(definition = FactoryProviderW)

            factory(definition = FactoryProviderX)

            factory(definition = ContextFactoryProviderY(this@App))
            factory(definition = PestAdapterFactory)
            factory(definition = ImageSourceFactory(this@App))
            factory(definition = PhotoSourceFactory(this@App))
            factory(definition = ImageClipFactory(this@App))
            factory(definition = FactoryWithContextD(this@App))
            factory(definition = FactoryWithContextE(this@App))
            factory(definition = FactoryWithContextF(this@App))
        }

        // Start Koin
        startKoin {
            // Provide Android context to Koin
            androidContext(this@App)

            // Load all modules
            modules(appModule)
        }

        // Must follow startKoin, because get throws before Koin has started. clearUserData runs on
        // every process start, including restarts after the system kills the app.
        val userSession = get<UserSession>()
        userSession.clearUserData()

        // Initialize Fresco
        Fresco.initialize(this)
    }
}
