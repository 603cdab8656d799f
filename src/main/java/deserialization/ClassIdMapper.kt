package deserialization

import descriptors.ClassResolver
import functional.UnaryFunction
import common.AppState

/**
 * Klasse für Zuordnen einer ClassId zu einer Klasse
 */
internal class ClassIdMapper(val owner: DeserializationContext):
    UnaryFunction<Int, ClassDescriptor?> {
    /**
     * The Int is an index resolved through the context's nameResolver. The result may be null if
     * neither lookup finds the class.
     */
    override fun apply(classExtended_Id: Int): ClassDescriptor? {
        /**
         * Zugriff auf die Komponenten des Kontexts von [DeserializationContext]
         */
        with(owner.context){
            val classId = AppState.getClassId(nameResolver, classExtended_Id)
            if (classId.isLocal) {
                /* Lokale Klassen (Klassen innerhalb von Funktionen, etc.) werden über den classFinder gesucht.
                 */
                return classFinder.findLocalClass(classId)
            } else {
                //Ansonsten versucht man die Klasse aufzulösen
                return ClassResolver.resolveClass(classFinder.containerSource, classId)
            }
        }

    }

}
