/*
 * Declares lookups of a Java class's methods and fields by Name, plus the sets of names present.
 * EmptyMemberIndex answers every lookup with an empty collection, an empty set or null, for when
 * no members apply.
 */
package app.metadata

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMethod
import kotlin.reflect.jvm.internal.impl.name.Name

interface MemberIndex {
    fun getFunctionsByName(name: Name): Collection<JavaMethod>
    fun getFunctionNames(): Set<Name>
    fun getPropertyByName(name: Name): JavaField?
    fun getPropertyNames(): Set<Name>

    object EmptyMemberIndex : MemberIndex {
        override fun getFunctionsByName(name: Name): Collection<JavaMethod> = emptyList()
        override fun getFunctionNames(): Set<Name> = emptySet()
        override fun getPropertyByName(name: Name): JavaField? = null
        override fun getPropertyNames(): Set<Name> = emptySet()
    }
}
