package deserialization

import names.ClassId
import descriptors.SourceElement
import functional.UnaryFunction
import common.AppState
import proto.ClassProto
import proto.PackageProto
import metadata.ContainerSource
import metadata.NameResolver

/**
 * Klasse zum Lesen einer Klasse aus dem serialisierten Paket
 */
class ClassFinder(
    proto: PackageProto,
    val nameResolver: NameResolver,
    val containerSource: ContainerSource,
    val classFactory: UnaryFunction<ClassId, SourceElement>
) : ClassLookup {

    /**
     * Built once per finder. If two protos resolve to the same ClassId, associateBy keeps the last
     * one.
     */
    val classById: Map<ClassId, ClassProto> = proto.classList
        .associateBy { AppState.getClassId(nameResolver, it.fqName) }

    override fun findClass(
        classId: ClassId
    ): DeserializedClassDescriptor? {
        // Any ClassId not in this package's class list gives null. classFactory is only called
        // when a proto is found.
        classById[classId].let {
            if (it != null) {
                return DeserializedClassDescriptor(nameResolver, it, containerSource, classFactory.apply(classId))
            } else {
                return null
            }
        }
    }
}
