/*
 * ClassProvider for use without Kotlin reflection: equality and hashCode depend only on the Java
 * class, and reading members throws KotlinReflectionNotSupportedError.
 */
package lambdas

import kotlin.jvm.KotlinReflectionNotSupportedError
import kotlin.reflect.KCallable

class ClassReference(
    override val javaClass: Class<*>, name: String?
) : ClassProvider {
    override val members: Collection<KCallable<*>> get() = throw KotlinReflectionNotSupportedError()

    override fun equals(other: Any?) = other is ClassReference && javaClass == other.javaClass

    override fun hashCode() = javaClass.hashCode()

    override fun toString() = "$javaClass (Kotlin reflection is not available)"
}
