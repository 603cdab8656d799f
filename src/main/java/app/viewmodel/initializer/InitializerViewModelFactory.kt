/*
 * Creates a ViewModel by invoking, with the creation extras, the initializer whose clazz equals
 * the requested class; if none matches, it throws IllegalArgumentException.
 */
package app.viewmodel.initializer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitializerViewModelFactory(vararg initializers: ViewModelInitializer<*>) :
    ViewModelProvider.Factory {

    private val initializers = initializers

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var instance: ViewModel? = null

        // The loop does not stop early, so the last matching initializer wins.
        for (viewModelInitializer in initializers) {
            if (viewModelInitializer.clazz == modelClass) {
                instance = viewModelInitializer.initializer.invoke(extras) as? T
            }
        }

        return if (instance != null) {
            instance as T
        } else {
            throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        }
    }

}
