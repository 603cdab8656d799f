/*
 * Finds the serialized data of a class inside one package fragment's protobuf. The fragment's
 * classes are indexed once by ClassId, each resolved from its fqName through nameResolver.
 * findClassData then turns a hit in that index into ClassData.
 */
package deserialization

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import functional.UnaryFunction
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.NameResolverUtilKt
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder

/**
 * Klasse zum Lesen einer Klasse aus dem serialisierten Paket
 */
class ClassFinder(
    proto: ProtoBuf.PackageFragment,
    val nameResolver: NameResolver,
    val containerSource: BinaryVersion,
    val classFactory: UnaryFunction<ClassId, SourceElement>
) : ClassDataFinder {

    /**
     * associateBy keeps the last class when two classes resolve to the same ClassId.
     */
    val classById: Map<ClassId, ProtoBuf.Class> = proto.class_List
        .associateBy { NameResolverUtilKt.getClassId(nameResolver, it.fqName) }

    override fun findClassData(
        classId: ClassId
    ): ClassData? {
        // A miss returns null. A hit pairs the class proto with the shared nameResolver and
        // containerSource, plus the SourceElement that classFactory builds for this id.
        classById[classId].let {
            if (it != null) {
                return ClassData(nameResolver, it, containerSource, classFactory.apply(classId))
            } else {
                return null
            }
        }
    }
}
