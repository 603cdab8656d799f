/*
 * Starts as a copy of the given extras, Empty by default.
 */
package app.viewmodel.initializer

class MutableCreationExtras(initialExtras: CreationExtras = Empty) : CreationExtras() {

    init {
        extras.putAll(initialExtras.extras)
    }

}
