package app.click

import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.peldavik.typewriterview.TypeWriterView

class ScrollAfterTypingAltListener(
    val layout: LinearLayout,
    val scrollView: NestedScrollView?,
) : TypeWriterView.AnimationEndListener {

    /**
     * Same flow as ScrollAfterTypingListener.
     */
    override fun onAnimationEnd() {
        layout.visibility = View.VISIBLE
        val view = scrollView
        // Scroll to the end once the layout is shown, if there is a scroll view
        if (view != null) {
            view.post { view.fullScroll(View.FOCUS_DOWN) }
        }
    }
}
