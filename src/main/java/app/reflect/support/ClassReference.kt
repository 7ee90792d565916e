/*
 * Wraps a Java Class. Equality and hashing use only that class, so moduleName, which is never
 * stored, cannot affect them.
 */
package app.reflect.support

internal class ClassReference(val jClass: Class<*>, moduleName: String) : ClassBasedContainer {

    override val javaClass: Class<*>
        get() = jClass

    override fun equals(other: Any?): Boolean =
        other is ClassReference && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
