package app.state

/**
 * Read-only view of another source; every read goes straight to source.value.
 */
public class ReadOnlyValueSource<T>(
    public val source: ValueSource<out T>,
    context: ld.t0_2?
) : ValueSource<T> {
    public override val value: T
        get() = source.value
}
