package app.viewmodel.initializer

import androidx.lifecycle.`a0_2$d`
import androidx.lifecycle.ViewModel

/**
 * Contains information for building a ViewModel.
 *
 * @param T The type parameter for the ViewModel.
 * @param clazz The [Class] of the [T] that is created in [initializer].
 * @property initializer A lambda that accepts a [CreationExtras] and returns an instance of [T].
 */
class ViewModelInitializer<T : ViewModel>(
    val clazz: Class<T>
) {
    /**
     * Unchecked cast: every instance holds the same `a0_2$d`.c value whatever clazz is, and
     * nothing here checks that it returns a clazz instance.
     */
    @Suppress("UNCHECKED_CAST")
    val initializer: (CreationExtras) -> T = `a0_2$d`.c as (CreationExtras) -> T
}
