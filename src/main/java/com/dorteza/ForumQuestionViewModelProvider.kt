/*
 * Creates a ForumQuestionViewModel from the first injection parameter, which the caller must
 * supply as a Bundle, plus one scope-resolved dependency.
 */
package com.dorteza

import android.os.Bundle
import app.forum.ui.ForumQuestionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ForumQuestionViewModelProvider : (Scope, ParametersHolder) -> ForumQuestionViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        ForumQuestionViewModel(parameters.elementAt<Bundle>(0, Bundle::class), scope.get())
}
