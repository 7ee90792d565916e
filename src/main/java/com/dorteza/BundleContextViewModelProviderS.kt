package com.dorteza

import android.os.Bundle
import app.garden.reminder.ReminderViewModel
import org.koin.core.scope.Scope

class BundleContextViewModelProviderS(private val app: App) :
    (Scope, df.a_2) -> ReminderViewModel {
    override fun invoke(scope: Scope, parameters: df.a_2) =
        ReminderViewModel(app.applicationContext, parameters.a<Bundle>(0, Bundle::class), scope.get())
}
