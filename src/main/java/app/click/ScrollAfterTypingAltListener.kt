package app.click

import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.peldavik.typewriterview.TypeWriterView

class ScrollAfterTypingAltListener(
    val layout: LinearLayout,
    val scrollView: NestedScrollView?,
) : TypeWriterView.b_2 {

    /**
     * Same flow as ScrollAfterTypingListener, but it posts a different runnable built with
     * argument 4.
     */
    override fun onAnimationEnd() {
        layout.visibility = View.VISIBLE
        val view = scrollView
        // Post the follow-up runnable on the scroll view, if there is one
        if (view != null) {
            view.post(androidx.activity.o_2(view, 4))
        }
    }
}
