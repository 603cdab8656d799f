/*
 * Lazily gives the default type of the owning TypeParameterProvider's classifier, converted by
 * AdsManager.convertType.
 */
package javatypes

import ads.AdsManager
import functional.NullaryFunction
import lambdas.LambdaBase

class DefaultTypeProvider (
    val owner: TypeParameterProvider
): LambdaBase<Any>(0), NullaryFunction<Any> {

    override fun invoke(): Any {
        var classifier = owner.typeParameterOwner.declarationDescriptor
        // Throws NullPointerException when declarationDescriptor is null.
        return AdsManager.convertType(classifier!!.defaultType)
    }
}
