/*
 * Tests one value of type T and answers true or false.
 */
package app.functional;

@FunctionalInterface
public interface Predicate<T> {
    boolean test(T value);
}
