package com.dorteza

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.scope.Scope

class AppSharedPreferencesSingletonProvider(private val app: App) :
    (Scope, df.a_2) -> SharedPreferences {
    override fun invoke(scope: Scope, parameters: df.a_2): SharedPreferences {
        return app.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    }
}
