package typecache

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

// Caches the Java class name of each KClass.
@JvmField
val names: MutableMap<KClass<*>, String> = ConcurrentHashMap()

/**
 * Concurrent first calls may each compute the name, but the first value stored is what every
 * caller gets.
 */
fun KClass<*>.getTypeName(): String =
    names.getOrPut(this) {
        java.name
    }
