package app.reflect.support

internal interface ArityFunction<R> : rc.a_2<R> {
    /**
     * The number of parameters the function takes.
     */
    val arity: Int
}
