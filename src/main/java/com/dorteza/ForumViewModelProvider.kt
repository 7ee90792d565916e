/*
 * Creates a ForumViewModel, resolving its single constructor argument from the Koin scope by type.
 */
package com.dorteza

import app.forum.ForumViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ForumViewModelProvider : (Scope, ParametersHolder) -> ForumViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ForumViewModel(scope.get())
}
