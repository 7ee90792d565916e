package com.dorteza

import app.dao.SharedPreferencesStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PreferenceStoreSingletonProvider : (Scope, ParametersHolder) -> SharedPreferencesStore {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SharedPreferencesStore(scope.get())
}
