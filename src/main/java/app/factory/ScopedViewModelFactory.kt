package app.factory

import androidx.lifecycle.g0_2
import androidx.lifecycle.h0_2
import app.definition.Definition
import app.scope.Scope

class ScopedViewModelFactory<T : g0_2>(
    private val scope: Scope,
    private val definition: Definition<T>
) : h0_2.b_2 {

    override fun <T : g0_2> a(modelClass: Class<T>): T {
        // modelClass is not used; the scope resolves from the definition's class, qualifier and
        // parameters.
        return scope.get<T>(definition.clazz, definition.qualifier, definition.parameters) as T
    }
}
