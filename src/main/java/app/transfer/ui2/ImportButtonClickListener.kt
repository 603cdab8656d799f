/*
 * Forwards a click to the holder's import button by calling performClick.
 */
package app.transfer.ui2

import android.view.View

class ImportButtonClickListener(
    val holder: CategoryAdapter2.CategoryViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.importButton.performClick()
    }
}
