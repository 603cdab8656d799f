/*
 * Serializable FunctionBase with a fixed arity, whose toString renders the lambda through Kotlin's
 * Reflection helper.
 */
package lambdas

import java.io.Serializable
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class LambdaBase<out R>(
    override val arity: Int
) : FunctionBase<R>, Serializable {

    override fun toString(): String {
        return Reflection.renderLambdaToString(this)
    }
}
