/*
 * A callback that takes no argument and returns nothing, usable as a lambda.
 */
package app.functional;

@FunctionalInterface
public interface Action {
    void run();
}
