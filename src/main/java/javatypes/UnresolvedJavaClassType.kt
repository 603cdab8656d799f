/*
 * Callable that builds, on demand, a Kotlin error type standing for a Java class that could not be
 * resolved.
 */
package javatypes

import lambdas.LambdaBase
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class UnresolvedJavaClassType (
    val javaClass: JavaClass
): LambdaBase<KotlinType>(0), () -> KotlinType  {
    override fun invoke(): KotlinType {
        // The class's fully qualified name goes in as the error argument, so the type records
        // which class failed; each call creates a new error type.
        return  ErrorUtils.createErrorType(ErrorTypeKind.UNRESOLVED_JAVA_CLASS, javaClass.fqName.toString())
    }
}
