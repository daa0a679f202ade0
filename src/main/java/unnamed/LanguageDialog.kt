package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.listItems
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.ActivityManager
import net.galmetec.lifeup.application.LifeUpApplication
import java.util.Locale

/**
 * The language picker of the display settings: the picked language becomes the app's locale
 * (kept in the preferences), the main screen and widgets are rebuilt, then the confirm listener runs.
 */
class LanguageDialog(private val context: Context, private val owner: LifecycleOwner?) {
    private val languages = listOf(LanguageDef("English", "en", ""), LanguageDef("简体中文", "zh", "CN"),
        LanguageDef("繁体中文", "zh", "TW"), LanguageDef("Turkish", "tr", ""), LanguageDef("Portuguese", "pt", ""),
        LanguageDef("Italian", "it", ""))

    private var listener: () -> kotlin.Unit = {}

    fun setOnConfirmListener(listener: () -> kotlin.Unit) {
        this.listener = listener
    }

    fun show() {
        MaterialDialog(context)
            .title(R.string.setting_display_language)
            .listItems(items = languages.map { it.name }) { _, index, _ ->
                val locale = Locale(languages[index].language, languages[index].area)
                Prefs.get().edit().putString("language", locale.language).putString("country", locale.country).apply()
                Locale.setDefault(locale)
                LifeUpApplication.updateLanguage()
                ToastHelper.show(context.getString(R.string.dialog_language_toast))
                WidgetRefresher.refresh(LifeUpApplication.lifeUpApplication)
                ActivityManager.recreateMainActivity()
                listener()
            }
            .lifecycleOwner(owner)
            .show()
    }

    companion object {
        /** Makes the language picked earlier the default locale (the start-up's LanguageInitTask). */
        fun applySavedLanguage() {
            val language = Prefs.get().getString("language", null) ?: return
            Locale.setDefault(Locale(language, Prefs.get().getString("country", null) ?: ""))
        }
    }
}
