package unnamed

/** The tag for a caller without a class name of its own: the name of the class it is declared in. */
object CallerTag {
    fun of(caller: Any): String = caller.javaClass.name.substringAfterLast('.').substringBefore('$')
}
