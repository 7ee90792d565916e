/*
 * Sets up the process: it builds one Koin module holding every dependency, starts Koin with the
 * application context, restores the session tokens and then initializes Fresco. The module must be
 * loaded before anything is fetched from Koin. Singles share one instance across the process,
 * factories yield a fresh instance per request, and view models are kept per owner by Koin's view
 * model support.
 */
package com.dorteza

import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import app.dao.AppPreferences
import app.repository.UserSession

class App : Application() {
    /**
     * Runs once per process before any activity is created, so every screen can inject what is
     * registered here.
     */
    override fun onCreate() {
        super.onCreate()

        // Define your app's Koin module with all dependencies
        val appModule = module {
            // Each provider is a function of scope and parameters that Koin calls when the type is
            // needed; a single definition calls it at most once.
            single(definition = ApiServiceSingletonProvider)
            single(definition = LongTimeoutApiServiceSingletonProvider)
            single(definition = ImageLoaderSingletonProvider)
            // The explicit type argument registers this store under the AppPreferences interface,
            // so injections of that interface resolve to it.
            single<AppPreferences>(definition = SharedPreferencesStoreSingletonProvider)

            // SharedPreferences
            single(definition = AppSharedPreferencesSingletonProvider(this@App))

            // Database
            single(definition = AppDatabaseSingletonProvider(this@App))

            // Repositories
            // Their definitions return the interfaces that every caller injects, so they are
            // registered under them.
            factory(definition = AppRepositoryFactory)
            // One UserSession for the whole process: restoreTokens below acts on this same
            // instance, and every provider that asks for UserSession receives it.
            single(definition = UserSessionSingletonProvider)

            // ViewModels
            viewModel(definition = LoginViewModelProvider)
            viewModel(definition = AiResultViewModelProvider)
            viewModel(definition = PostListViewModelProvider)
            viewModel(definition = AppRepositoryViewModelProvider)
            viewModel(definition = FavoriteViewModelProvider)
            viewModel(definition = ConsultViewModelProvider)
            viewModel(definition = MainViewModelProvider)
            viewModel(definition = ProfileViewModelProvider)
            viewModel(definition = PlantsViewModelProvider)
            // Providers built with this@App hold the application instance from module creation,
            // unlike the objects that resolve everything from the scope.
            viewModel(definition = PlantDetailViewModelProvider(this@App))

            viewModel(definition = PestsViewModelProvider)
            viewModel(definition = ShowPestViewModelProvider)

            viewModel(definition = ForumViewModelProvider)
            viewModel(definition = PlantQuestionsViewModelProvider)
            viewModel(definition = PlantCommentViewModelProvider)
            viewModel(definition = ForumQuestionViewModelProvider)
            viewModel(definition = PostDetailViewModelProvider)
            viewModel(definition = GardenViewModelProvider)

            viewModel(definition = ReminderViewModelProvider(this@App))

            // Factories
            factory(definition = PlantAdapterFactory)
            factory(definition = ImageSliderAdapterFactory)

            factory(definition = SquareImageSliderAdapterFactory)

            factory(definition = PostBannerAdapterFactory)

            // Factories create a new adapter on each injection, so screens never share an adapter
            // instance.
            factory(definition = PlantPropertyAdapterFactory(this@App))
            factory(definition = PestAdapterFactory)
            factory(definition = QuestionAdapterFactory(this@App))
            factory(definition = PlantCommentAdapterFactory(this@App))
            factory(definition = CategoryAdapterFactory(this@App))
            factory(definition = CategoriesAdapterFactory(this@App))
            factory(definition = CommentAdapterFactory(this@App))
            factory(definition = ReplyAdapterFactory(this@App))
        }

        // Start Koin
        startKoin {
            // Provide Android context to Koin
            androidContext(this@App)

            // Load all modules
            modules(appModule)
        }

        // Must follow startKoin, because get throws before Koin has started. restoreTokens runs on
        // every process start, including restarts after the system kills the app.
        val userSession = get<UserSession>()
        userSession.restoreTokens()

        // Initialize Fresco
        Fresco.initialize(this)
    }
}
