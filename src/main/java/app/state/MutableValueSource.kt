package app.state

/**
 * A value source whose value can also be set, directly or by passing it to test.
 */
public interface MutableValueSource<T> : ValueSource<T>, Predicate<T> {
    public override var value: T
}
