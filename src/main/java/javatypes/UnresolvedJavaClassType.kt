package javatypes

import functional.NullaryFunction
import lambdas.LambdaBase
import structure.JavaClass
import types.ErrorUtils
import types.KotlinType

class UnresolvedJavaClassType (
    val javaClass: JavaClass
): LambdaBase<KotlinType>(0), NullaryFunction<KotlinType>  {
    /**
     * This yields an error type instead of throwing, naming the qualified class in its message.
     */
    override fun invoke(): KotlinType {
        return  ErrorUtils.createErrorType("Unresolved java class ${javaClass.qualifiedName()}")
    }
}
