package app.metadata

/**
 * Name-based lookups over functions and properties.
 */
interface MemberIndex {
    fun getFunctionsByName(name: bc.d_2): Collection<sb.q_2>
    fun getFunctionNames(): Set<bc.d_2>
    fun getPropertyByName(name: bc.d_2): sb.n_2?
    fun getPropertyNames(): Set<bc.d_2>

    /**
     * Answers every lookup with nothing: empty collections, and null for a property.
     */
    object EmptyMemberIndex : MemberIndex {
        override fun getFunctionsByName(name: bc.d_2): Collection<sb.q_2> = emptyList()
        override fun getFunctionNames(): Set<bc.d_2> = emptySet()
        override fun getPropertyByName(name: bc.d_2): sb.n_2? = null
        override fun getPropertyNames(): Set<bc.d_2> = emptySet()
    }
}
