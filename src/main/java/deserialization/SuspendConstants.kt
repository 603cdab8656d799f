/*
 * Holds the FqName kotlin.suspend as a static field for Java callers.
 */
package deserialization

import kotlin.reflect.jvm.internal.impl.name.FqName

object SuspendConstants {

    @JvmField
    val suspendClassId: FqName = FqName("kotlin.suspend")

}
