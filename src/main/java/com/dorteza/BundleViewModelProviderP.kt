package com.dorteza

import android.os.Bundle
import app.forum.ui.ForumQuestionViewModel
import org.koin.core.scope.Scope

object BundleViewModelProviderP : (Scope, df.a_2) -> ForumQuestionViewModel {
    override fun invoke(scope: Scope, parameters: df.a_2) =
        ForumQuestionViewModel(parameters.a<Bundle>(0, Bundle::class), scope.get())
}
