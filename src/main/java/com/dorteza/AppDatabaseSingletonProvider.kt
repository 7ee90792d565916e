/*
 * Koin provider function that builds the Room AppDatabase on the App context.
 */
package com.dorteza

import androidx.room.Room
import com.dorteza.data.db.AppDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AppDatabaseSingletonProvider(private val app: App) :
    (Scope, ParametersHolder) -> AppDatabase {
    /**
     * Scope and parameters go unused; each call builds a new database instance backed by the file
     * "appDb".
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        Room.databaseBuilder(
            app,
            AppDatabase::class.java,
            "appDb"
        ).build()
}
