package app.reflect.support

internal interface ClassBasedContainer : hd.c_2 {
    /**
     * The Java class that this container is built on.
     */
    val javaClass: Class<*>
}
