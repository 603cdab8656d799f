/*
 * Deferred upper-bound lookup for a type parameter, run through HiddenLoader.resolveUpperBound
 * with the bound stored in attributes.
 */
package javatypes

import descriptors.TypeParameterDescriptor
import functional.NullaryFunction
import lambdas.LambdaBase
import types.ClassifierOwner

class TypeParameterProvider (
    val typeParameter: TypeParameterDescriptor,
    val attributes: JavaTypeAttributes,
    val typeParameterOwner: ClassifierOwner
): LambdaBase<Any>(0), NullaryFunction<Any> {

    override fun invoke(): Any {
      // A DefaultTypeProvider built around this instance is passed along, giving it access to
      // typeParameterOwner.
      return   HiddenLoader.resolveUpperBound(typeParameter, attributes.upperBoundOfTypeParameter, DefaultTypeProvider(owner = this))
    }
}
