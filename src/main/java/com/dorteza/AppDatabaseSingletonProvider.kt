package com.dorteza

import androidx.room.Room
import com.dorteza.data.db.AppDatabase
import org.koin.core.scope.Scope

class AppDatabaseSingletonProvider(private val app: App) :
    (Scope, df.a_2) -> AppDatabase {
    override fun invoke(scope: Scope, parameters: df.a_2) =
        Room.databaseBuilder(
            app,
            AppDatabase::class.java,
            "appDb"
        ).build()
}
