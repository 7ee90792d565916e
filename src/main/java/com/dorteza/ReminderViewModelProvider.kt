/*
 * Creates a ReminderViewModel from three inputs: the App's application context, the Bundle the
 * caller must pass as the first injection parameter, and one scope-resolved dependency.
 */
package com.dorteza

import android.os.Bundle
import app.garden.reminder.ReminderViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ReminderViewModelProvider(private val app: App) :
    (Scope, ParametersHolder) -> ReminderViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        ReminderViewModel(app.applicationContext, parameters.elementAt<Bundle>(0, Bundle::class), scope.get())
}
