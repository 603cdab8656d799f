package app.metadata

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClassifierType
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMember
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMethod
import kotlin.reflect.jvm.internal.impl.name.Name

class DeclaredMemberIndex(
    private val jClass: JavaClass,
    private val filter: (JavaMember) -> Boolean,
) : MemberIndex {
    // Passes the filter, unless its containing class is an interface and the method is toString(), hashCode() or equals(java.lang.Object)
    private val methodFilter: (JavaMethod) -> Boolean = { method ->
        filter(method) &&
                !(method.containingClass.isInterface &&
                        if (method.getName().asString() == "toString" || method.getName().asString() == "hashCode") {
                            // toString and hashCode are dropped only without value parameters; other
                            // overloads stay.
                            method.valueParameters.isEmpty()
                        } else if (method.getName().asString() == "equals" && method.valueParameters.size == 1) {
                            // equals is dropped only with one value parameter whose type resolves to
                            // java.lang.Object; equals with any other type is kept.
                            val type = method.valueParameters.get(0).type
                            (type is JavaClassifierType &&
                                    type.classifier.let {
                                        it is JavaClass && it.fqName?.asString() == "java.lang.Object"
                                    })
                        } else false)
    }
    /**
     * LinkedHashMap keeps the order of methods; methods sharing a name collect in one list.
     */
    private val functionsByName =
        LinkedHashMap<Name, ArrayList<JavaMethod>>().apply {
            for (f in jClass.methods.asSequence().filter(methodFilter)) {
                get(f.getName())?.add(f) ?: put(f.getName(), arrayListOf(f))
            }
        }
    /**
     * Built afresh from methods with the same filter on each call, so it matches the keys of
     * functionsByName.
     */
    override fun getFunctionNames(): Set<Name> = jClass.methods.asSequence().filter(methodFilter).mapTo(LinkedHashSet()) { it.getName() }

    private val propertiesByName =
        LinkedHashMap<Name, JavaField>().apply {
            // put overwrites, so when names repeat the last property wins.
            for (p in jClass.fields.asSequence().filter(filter)) {
                put(p.getName(), p)
            }
        }
    override fun getPropertyNames(): Set<Name> = jClass.fields.asSequence().filter(filter).mapTo(LinkedHashSet()) { it.getName() }

    override fun getPropertyByName(name: Name) = propertiesByName[name]

    override fun getFunctionsByName(name: Name): Collection<JavaMethod> = functionsByName[name] ?: emptyList()
}
