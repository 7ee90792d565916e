/*
 * Builds a UserSessionImpl over a SharedPreferencesStore and a RemoteStore. Both stores are
 * constructed here rather than taken from the scope, each from one scope-resolved argument.
 */
package com.dorteza

import app.dao.RemoteStore
import app.dao.SharedPreferencesStore
import app.repository.UserSession
import app.repository.UserSessionImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserSessionSingletonProvider : (Scope, ParametersHolder) -> UserSession {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        UserSessionImpl(SharedPreferencesStore(scope.get()), RemoteStore(scope.get()))
}
