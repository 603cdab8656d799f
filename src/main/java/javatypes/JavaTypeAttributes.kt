package javatypes

import descriptors.TypeParameterDescriptor
import usage.JavaTypeUsage

data class JavaTypeAttributes (

    val howThisTypeIsUsed: JavaTypeUsage,
    val flexibility: JavaTypeFlexibility,
    val isForAnnotationParameter: Boolean,
    val upperBoundOfTypeParameter: TypeParameterDescriptor?)
{
    /**
     * This returns a copy with only flexibility replaced, the same as copy(flexibility =
     * flexibility).
     */
    fun withFlexibility(flexibility: JavaTypeFlexibility): JavaTypeAttributes {
        return JavaTypeAttributes(this.howThisTypeIsUsed, flexibility, this.isForAnnotationParameter, this.upperBoundOfTypeParameter)
    }

}
