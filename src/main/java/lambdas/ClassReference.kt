package lambdas

class ClassReference(
    override val javaClass: Class<*>, name: String?
) : ClassProvider {
    /**
     * Equal exactly when both wrap the same Class, matching hashCode below.
     */
    override fun equals(other: Any?) = other is ClassReference && javaClass == other.javaClass

    override fun hashCode() = javaClass.hashCode()

    override fun toString() = "$javaClass (Kotlin reflection is not available)"
}
