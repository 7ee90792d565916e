package app.factory

import androidx.lifecycle.a_2
import androidx.lifecycle.g0_2
import androidx.lifecycle.z_2
import app.definition.Definition
import app.parameter.ParametersHolder
import app.scope.Scope
import app.state.StateParametersHolder

internal class SavedStateScopedFactory<T : g0_2>(
    private val scope: Scope, private val definition: Definition<T>
) : a_2(
    definition.stateRegistryOwner ?: error("Can't create SavedStateViewModelFactory without a proper stateRegistryOwner"),
    definition.defaultArguments
){

    override fun <T : g0_2> e(key: String, modelClass: Class<T>, handle: z_2): T {
        return scope.get<T>(definition.clazz, definition.qualifier) {
            // The handle is combined with the definition's parameter values; an empty
            // ParametersHolder is used when no parameters function exists.
            StateParametersHolder(handle, (definition.parameters?.invoke() ?: ParametersHolder()).values)
        } as T
    }
}
