/*
 * Tests a value of type T, returning true when it matches.
 */
package app.state

public interface Predicate<T> {
    public fun test(t: T): Boolean
}
