package app.click

import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.peldavik.typewriterview.TypeWriterView

class ScrollAfterTypingListener(
    val layout: LinearLayout,
    val scrollView: NestedScrollView?,
) : TypeWriterView.b_2 {

    /**
     * Reveals layout when typing ends. The scroll view's runnable is posted, so it runs after this
     * callback returns.
     */
    override fun onAnimationEnd() {
        layout.visibility = View.VISIBLE
        val view = scrollView
        // Post the follow-up runnable on the scroll view, if there is one
        if (view != null) {
            view.post(androidx.activity.j_2(view, 2))
        }
    }
}
