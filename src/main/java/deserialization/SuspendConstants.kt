package deserialization

import names.FqName

object SuspendConstants {

    @JvmField
    val suspendClassId: FqName = FqName("kotlin.suspend")

}
