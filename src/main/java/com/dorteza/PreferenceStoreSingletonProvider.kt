package com.dorteza

import app.dao.SharedPreferencesStore
import org.koin.core.scope.Scope

object PreferenceStoreSingletonProvider : (Scope, df.a_2) -> SharedPreferencesStore {
    override fun invoke(scope: Scope, parameters: df.a_2) = SharedPreferencesStore(scope.get())
}
