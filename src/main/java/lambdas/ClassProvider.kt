/*
 * KDeclarationContainer that also exposes its backing Java Class.
 */
package lambdas

import kotlin.reflect.KDeclarationContainer

interface ClassProvider : KDeclarationContainer {
    val javaClass: Class<*>
}
