package lambdas

import java.io.Serializable

/**
 * Arity is fixed at construction. Being Serializable, any state a subclass holds must be
 * serializable too.
 */
abstract class LambdaBase<out R>(
    @JvmField val arity: Int
) : FunctionBase<R>, Serializable {

    override fun getArity(): Int {
        return arity
    }

    override fun toString(): String {
        return Reflection.renderLambdaToString(this)
    }
}
