package app.metadata

class DeclaredMemberIndex(
    private val jClass: sb.g_2,
    private val filter: (sb.p) -> Boolean,
) : MemberIndex {
    // Passes the filter, unless I().B() holds and the method is toString(), hashCode() or equals(java.lang.Object)
    private val methodFilter: (sb.q_2) -> Boolean = { method ->
        filter(method) &&
                !(method.I().B() &&
                        if (method.getName().b() == "toString" || method.getName().b() == "hashCode") {
                            // toString and hashCode are dropped only when g() is empty; other
                            // overloads stay.
                            method.g().isEmpty()
                        } else if (method.getName().b() == "equals" && method.g().size == 1) {
                            // equals is dropped only with one entry in g() whose type resolves to
                            // java.lang.Object; equals with any other type is kept.
                            val type = method.g().get(0).getType()
                            (type is sb.j_2 &&
                                    type.h().let {
                                        it is sb.g_2 && it.d()?.b() == "java.lang.Object"
                                    })
                        } else false)
    }
    /**
     * LinkedHashMap keeps the order of G(); methods sharing a name collect in one list.
     */
    private val functionsByName =
        LinkedHashMap<bc.d_2, ArrayList<sb.q_2>>().apply {
            for (f in jClass.G().asSequence().filter(methodFilter)) {
                get(f.getName())?.add(f) ?: put(f.getName(), arrayListOf(f))
            }
        }
    /**
     * Built afresh from G() with the same filter on each call, so it matches the keys of
     * functionsByName.
     */
    override fun getFunctionNames(): Set<bc.d_2> = jClass.G().asSequence().filter(methodFilter).mapTo(LinkedHashSet()) { it.getName() }

    private val propertiesByName =
        LinkedHashMap<bc.d_2, sb.n_2>().apply {
            // put overwrites, so when names repeat the last property wins.
            for (p in jClass.y().asSequence().filter(filter)) {
                put(p.getName(), p)
            }
        }
    override fun getPropertyNames(): Set<bc.d_2> = jClass.y().asSequence().filter(filter).mapTo(LinkedHashSet()) { it.getName() }

    override fun getPropertyByName(name: bc.d_2) = propertiesByName[name]

    override fun getFunctionsByName(name: bc.d_2): Collection<sb.q_2> = functionsByName[name] ?: emptyList()
}
