/*
 * KType that also exposes its underlying java.lang.reflect.Type.
 */
package lambdas

import java.lang.reflect.Type
import kotlin.reflect.KType

interface TypeProvider : KType {
    val javaType: Type
}
