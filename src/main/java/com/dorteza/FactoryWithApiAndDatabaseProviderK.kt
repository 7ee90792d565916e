package com.dorteza

import app.repository.AppRepositoryImpl
import com.dorteza.data.db.AppDatabase
import org.koin.core.scope.Scope

object FactoryWithApiAndDatabaseProviderK :
    (Scope, df.a_2) -> AppRepositoryImpl {
    override fun invoke(scope: Scope, parameters: df.a_2) = AppRepositoryImpl(
        androidx.appcompat.widget.m_2(scope.get(), scope.get()),
        scope.get<AppDatabase>().getPlantDao()
    )
}
