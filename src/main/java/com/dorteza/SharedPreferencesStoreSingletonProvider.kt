/*
 * Creates a SharedPreferencesStore, resolving its single constructor argument from the Koin scope
 * by its parameter type.
 */
package com.dorteza

import app.dao.SharedPreferencesStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SharedPreferencesStoreSingletonProvider : (Scope, ParametersHolder) -> SharedPreferencesStore {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SharedPreferencesStore(scope.get())
}
