/*
 * Takes one value of type T, returns nothing; a single-method lambda target.
 */
package app.functional;

@FunctionalInterface
public interface Consumer<T> {
    void accept(T value);
}
