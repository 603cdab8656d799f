/*
 * Immutable set of facts about how a Java type is being used: its usage, its flexibility, whether
 * it sits in an annotation parameter, and an optional type parameter bound.
 */
package javatypes

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility
import kotlin.reflect.jvm.internal.impl.types.TypeUsage

data class JavaTypeAttributes (

    val howThisTypeIsUsed: TypeUsage,
    val flexibility: JavaTypeFlexibility,
    val isForAnnotationParameter: Boolean,
    val upperBoundOfTypeParameter: TypeParameterDescriptor?)
{
    /**
     * Same result as copy(flexibility = flexibility): only flexibility changes.
     */
    fun withFlexibility(flexibility: JavaTypeFlexibility): JavaTypeAttributes {
        return JavaTypeAttributes(this.howThisTypeIsUsed, flexibility, this.isForAnnotationParameter, this.upperBoundOfTypeParameter)
    }

}
