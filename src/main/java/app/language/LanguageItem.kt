package app.language

import android.graphics.drawable.Drawable

/**
 * One row of the language list: names, flag, the language code that gets applied, and the row's
 * background colour ("#RRGGBB").
 */
class LanguageItem(
    val nativeName: String,
    val name: String,
    val icon: Drawable?,
    val languageCode: String,
    val color: String,
) {
    var isSelected = false
}
