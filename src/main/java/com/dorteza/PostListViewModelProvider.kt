package com.dorteza

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository.AppRepository
import app.repository.UserSession
import app.viewmodel.PostListViewModel

/**
 * Both dependencies must be registered in Koin, or resolution throws at injection; the context
 * gives the view model its connection check.
 */
object PostListViewModelProvider : (Scope, ParametersHolder) -> PostListViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostListViewModel =
        PostListViewModel(scope.get<UserSession>(), scope.get<
            AppRepository>(), scope.androidContext())
}
