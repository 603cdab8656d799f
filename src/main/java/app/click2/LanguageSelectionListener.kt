package app.click2

import app.language.LanguageAdapter
import app.language.LanguageItem
import com.application.appsrc.activity.LanguageActivity

/**
 * A tap on a language row moves the selection mark to that row.
 */
class LanguageSelectionListener(
    private val activity: LanguageActivity,
    private val adapter: LanguageAdapter<LanguageItem>,
) : LanguageAdapter.OnItemClickListener {

    override fun onItemClick(position: Int) {
        activity.selectLanguage(adapter, position)
    }
}
