/*
 * Assembles AppRepositoryImpl from two parts: a RemoteDataSource built here from two values that
 * Koin resolves by type, and the plant DAO of the scoped AppDatabase.
 */
package com.dorteza

import app.network.RemoteDataSource
import app.repository.AppRepository
import app.repository.AppRepositoryImpl
import com.dorteza.data.db.AppDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppRepositoryFactory :
    (Scope, ParametersHolder) -> AppRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = AppRepositoryImpl(
        RemoteDataSource(scope.get(), scope.get()),
        scope.get<AppDatabase>().plantDao
    )
}
