package app.quadania.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class SelfRemovingObserver(
        private val delegate: Observer<Any?>, private val source: LiveData<Any?>
) : Observer<Any?> {
    /**
     * The delegate runs before removal, so exactly one value gets through. If the delegate throws,
     * the observer stays registered.
     */
    override fun onChanged(value: Any?) {
        // forward the value to the original observer
        delegate.onChanged(value)
        // and auto-unregister itself
        source.removeObserver(this)
    }


}
