package com.dorteza

import app.account.AccountViewModel
import org.koin.core.scope.Scope

object RepositoryViewModelProviderE : (Scope, df.a_2) -> AccountViewModel {
    override fun invoke(scope: Scope, parameters: df.a_2) = AccountViewModel(scope.get())
}
