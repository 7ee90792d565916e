/*
 * Koin provider function returning the App's "app_settings" SharedPreferences.
 */
package com.dorteza

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AppSharedPreferencesSingletonProvider(private val app: App) :
    (Scope, ParametersHolder) -> SharedPreferences {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SharedPreferences {
        // MODE_PRIVATE keeps the file readable only by this app; the scope and parameters are
        // unused.
        return app.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    }
}
