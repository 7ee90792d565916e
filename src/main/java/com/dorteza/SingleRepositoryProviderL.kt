package com.dorteza

import app.dao.RemoteStore
import app.dao.SharedPreferencesStore
import app.repository.UserSessionImpl
import org.koin.core.scope.Scope

object SingleRepositoryProviderL : (Scope, df.a_2) -> UserSessionImpl {
    override fun invoke(scope: Scope, parameters: df.a_2) =
        UserSessionImpl(SharedPreferencesStore(scope.get()), RemoteStore(scope.get()))
}
