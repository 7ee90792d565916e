/*
 * Maps one value of type T to a result of type R.
 */
package app.functional;

@FunctionalInterface
public interface Function<T, R> {
    R apply(T value);
}
