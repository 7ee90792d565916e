package app.loader

import app.result.LoadResult
import app.result.Resource

interface Loader {
    interface Target {
        fun getTarget(): LoadResult
    }

    /**
     * Suspending, so it has to be called from a coroutine.
     */
    suspend fun load(target: Target): Resource
}
