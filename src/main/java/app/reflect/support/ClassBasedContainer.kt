/*
 * Exposes the Java Class that an implementing container is built around.
 */
package app.reflect.support

internal interface ClassBasedContainer {
    val javaClass: Class<*>
}
