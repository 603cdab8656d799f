package lambdas

import java.lang.reflect.Type
import reflection.ReflectedType

interface TypeProvider : ReflectedType {
    /**
     * The Java reflection type this reflected type stands for.
     */
    val javaType: Type
}
