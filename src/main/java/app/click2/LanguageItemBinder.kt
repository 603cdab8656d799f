/*
 * The binder LanguageAdapter uses to make and fill language rows. createView inflates
 * item_language, and bind sets the flag, both names, the radio mark and the background from one
 * LanguageItem. Because bind sets every shown field, a reused view keeps nothing from an earlier
 * item.
 */
package app.click2

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import app.language.LanguageAdapter
import app.language.LanguageItem
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

/**
 * Fills a language row: flag, name, native name, the row colour and the selection mark.
 */
object LanguageItemBinder : LanguageAdapter.Binder<LanguageItem> {

    /**
     * Passing false takes the parent's layout params without attaching the view.
     */
    override fun createView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)

    override fun bind(view: View, item: LanguageItem) {
        view.findViewById<ImageView>(R.id.img_language_flag).setImageDrawable(item.icon)
        view.findViewById<TextView>(R.id.txt_language_name).text = item.name
        view.findViewById<TextView>(R.id.txt_language_native).text = item.nativeName
        // Driven only by item.isSelected, so the item list holds the selection state.
        view.findViewById<RadioButton>(R.id.rb_language).isChecked = item.isSelected
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, for example
        // an empty one.
        view.setBackgroundColor(Color.parseColor(item.color))
    }
}
