/*
 * Holds the callback objects behind the settings screen, grouped under a display fragment and a
 * custom fragment. The display callbacks rebuild the main activity or restart the app through
 * ActivityManager, turn relative time display on or off, and apply a chosen language. The custom
 * callbacks drive MaterialDialog instances. Preview actions parse typed text into a shared
 * Ref.ObjectRef, and confirm actions read that same ref, check it, store it and update a label. A
 * confirm action therefore sees only what the last preview wrote, or the ref's starting value if
 * nothing was typed.
 */
package net.galmetec.lifeup.activities

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.list.listItems
import kotlin.jvm.internal.Ref
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.ActivityManager
import net.galmetec.lifeup.application.LifeUpApplication
import unnamed.CardBackground
import unnamed.DateFormatHelper
import unnamed.LocaleHelper
import unnamed.PunishmentSettings
import unnamed.AppUtils
import unnamed.ToastHelper
import unnamed.Tracker
import unnamed.WidgetRefresher

class SettingActivity {
    /**
     * 显示
     */
    class SettingDisplayFragment : Fragment() {

        /**
         * Restarts the whole application rather than only rebuilding the main activity, passing
         * true to ActivityManager.restartApplication.
         */
        class RestartAppRunnable : Runnable {
            override fun run() {
                ActivityManager.restartApplication(true)
            }
        }

        /**
         * A singleton runnable that rebuilds the main activity so changed display settings show
         * there. The objects F through K have identical bodies.
         */
        object RecreateMainRunnableF : Runnable {
            override fun run() {
                ActivityManager.recreateMainActivity()
            }
        }

        object RecreateMainRunnableG : Runnable {
            override fun run() {
                ActivityManager.recreateMainActivity()
            }
        }

        object RecreateMainRunnableH : Runnable {
            override fun run() {
                ActivityManager.recreateMainActivity()
            }
        }

        object RecreateMainRunnableI : Runnable {
            override fun run() {
                ActivityManager.recreateMainActivity()
            }
        }

        object RecreateMainRunnableJ : Runnable {
            override fun run() {
                ActivityManager.recreateMainActivity()
            }
        }

        object RecreateMainRunnableK : Runnable {
            override fun run() {
                ActivityManager.recreateMainActivity()
            }
        }

        /**
         * Passes the switch state straight to the shared DateFormatHelper, so relative time
         * display is on when checked and off when unchecked.
         */
        object SwitchChangeListener : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                DateFormatHelper.getInstance().setDisplayingRelativeTime(isChecked)
            }
        }

        /**
         * Handles a pick from the language list by matching the chosen text rather than the index,
         * so list entries must match these strings exactly. myItems is held but never read in
         * invoke.
         */
        class LanguageChoiceCallback(
            private val activity: FragmentActivity,
            private val fragment: SettingDisplayFragment,
            private val myItems: List<*>
        ) : (MaterialDialog, Int, CharSequence) -> Unit {
            override fun invoke(p0: MaterialDialog, p1: Int, choiceText: CharSequence) {

                // The algorithmic and contribution entries are compared against getString results,
                // so they follow the current UI language. The named languages are fixed literals.
                when (choiceText.toString()) {
                    fragment.getString(R.string.language_algorithmic) -> {
                        // Uses the first entry of LocaleHelper.locales. If that entry is null, the
                        // method returns before the toast and refresh steps.
                        val locale =
                            LocaleHelper.locales[0] ?: return
                        LocaleHelper.setLocale(fragment.activity, locale.language, locale.country)
                        LocaleHelper.setLocale(fragment.activity, null, null)
                    }
                    "English" -> LocaleHelper.setLocale(fragment.requireActivity(), "en", "")
                    "简体中文" -> LocaleHelper.setLocale(fragment.requireActivity(), "zh", "CN")
                    "繁体中文" -> LocaleHelper.setLocale(fragment.requireActivity(), "zh", "TW")
                    "Turkish" -> LocaleHelper.setLocale(fragment.requireActivity(), "tr", "")
                    "Portuguese" -> LocaleHelper.setLocale(fragment.requireActivity(), "pt", "")
                    "Italian" -> LocaleHelper.setLocale(fragment.requireActivity(), "it", "")
                    // The contribution entry opens a page through AppUtils.openUrl and returns
                    // early, so no language change, toast or restart follows.
                    fragment.getString(R.string.language_contribution) -> {
                        AppUtils.openUrl(
                            activity,
                            "https://translations.example/",
                            false
                        )
                        return
                    }
                }
                // Every path that reaches here runs the same steps in order, including text
                // matched by no branch: toast, refresh widgets, update the app language, recreate
                // the main activity, then ask the listener to restart this activity. If listener
                // is null, only that last step is skipped.
                ToastHelper.show(fragment.getString(R.string.dialog_language_toast))
                WidgetRefresher.refresh(LifeUpApplication.lifeUpApplication)
                LifeUpApplication.updateLanguage()
                ActivityManager.recreateMainActivity()
                fragment.listener?.restartActivity()
            }
        }

    }

    /**
     * 自定义
     */
    class SettingCustomFragment : Fragment() {


        /**
         * 卡片透明度
         */
        class CardAlphaListener(private val container: View) : SeekBar.OnSeekBarChangeListener {

            /**
             * Turns seek progress into alpha by dividing by 100, so progress 45 gives 0.45. Only
             * the preview image in the container changes; nothing is stored.
             */
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, b: Boolean) {
                container.findViewById<ImageView>(R.id.iv_card_bg).alpha = (progress / 100.0).toFloat()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        }

        /**
         * 背景图片
         */
        class ChoiceDialogClickListener(private val fragment: SettingCustomFragment) : View.OnClickListener {
            /**
             * Shows a two-item list. Index 0 (reset) and index 1 (choose) both call
             * selectBackgroundImage with 10 as the first argument and the index as the second. The
             * dialog closes after either pick.
             */
            override fun onClick(view: View?) {
                // If the fragment is no longer attached to an activity, no dialog is shown.
                val activity = fragment.activity ?: return
                MaterialDialog(activity).apply {
                    title(R.string.settings_set_background)
                    listItems(
                        items = listOf(
                            fragment.getString(R.string.settings_set_background_reset),
                            fragment.getString(R.string.settings_set_background_choose)
                        )
                    ) { _, index, _ ->
                        when (index) {
                            0 -> fragment.selectBackgroundImage(10, 0)
                            1 -> fragment.selectBackgroundImage(10, 1)
                        }
                        dismiss()
                    }
                    // The positive button carries the cancel label and only closes the dialog
                    // through MaterialDialog's default behaviour.
                    positiveButton(R.string.dialog_cancel)
                    show()
                }
            }
        }

        /**
         * Acts only on false, which disables Tracker. A true value leaves it unchanged.
         */
        object ToggleOffAction : (Boolean) -> Unit {
            override fun invoke(p1: Boolean) {
                if (!p1) {
                    Tracker.instance.disable()
                }
            }
        }

        /**
         * Reads the seek bar from the dialog's custom view, so progress 70 gives 0.7. The value is
         * saved only if it lies within 0 to 1, but the main activity is recreated and the dialog
         * dismissed either way.
         */
        class ApplyAlphaAction(private val dialog: MaterialDialog) : (MaterialDialog) -> Unit {
            override fun invoke(p1: MaterialDialog) {
                val seek = dialog.getCustomView().findViewById<SeekBar>(R.id.seekbar)
                val alpha = seek.progress / 100.0f

                if (alpha >= 0f && alpha <= 1.0f) {
                    CardBackground.setAlpha(alpha)
                }
                ActivityManager.recreateMainActivity()
                dialog.dismiss()
            }
        }

        /**
         * Resets alpha to 1.0, then deletes the card background file if it exists. An exception
         * while locating or deleting the file is printed and does not stop the recreate and
         * dismiss steps.
         */
        class ResetBackgroundAction(private val dialog: MaterialDialog) : (MaterialDialog) -> Unit {
            override fun invoke(p1: MaterialDialog) {
                CardBackground.setAlpha(1.0f)
                try {
                    val f = dialog.context.let { AppUtils.getCardBgFile(it) }
                    if (f != null && f.exists()) {
                        f.delete()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ActivityManager.recreateMainActivity()
                dialog.dismiss()
            }
        }

        /**
         * Runs on each change to the input text. Text that is not a number is stored as 0.0. The
         * message is then rebuilt with a whole percentage (100 times the value) and the raw value,
         * so input 1.5 shows 150 and 1.5.
         */
        class InputPreviewAction(
            private val dialog: MaterialDialog,
            private val fragment: SettingCustomFragment,
            private val inputNumber: Ref.ObjectRef<Float?>
        ) : (MaterialDialog, CharSequence) -> Unit {
            override fun invoke(p1: MaterialDialog, input: CharSequence) {
                inputNumber.element = input.toString().toFloatOrNull() ?: 0.0F

                dialog.message(
                    text = fragment.getString(R.string.dialog_punishment_input_message) + "\n\n" + fragment.getString(
                        R.string.dialog_punishment_input_preview,
                        (100 * (inputNumber.element ?: 0.2F)).toInt(),
                        (inputNumber.element ?: 0.0F)
                    )
                )
            }
        }

        /**
         * Accepts only a non-null value from 0 to 5 inclusive. For example, 5.0 is saved, shown in
         * tv_coin_punishment_actual and closes the dialog, while 5.1 shows an illegal-input toast
         * and leaves the dialog open. requireView needs the fragment's view to exist.
         */
        class CoinPunishmentAction(
            private val dialog: MaterialDialog,
            private val fragment: SettingCustomFragment,
            private val inputNumber: Ref.ObjectRef<Float?>
        ) : (MaterialDialog) -> Unit {
            override fun invoke(p1: MaterialDialog) {
                val n = inputNumber.element
                if (n != null && n >= 0F && n <= 5F) {
                    PunishmentSettings.setCoinPunishment(n)
                    fragment.requireView().findViewById<TextView>(R.id.tv_coin_punishment_actual)
                        .text = n.toString()
                    dialog.dismiss()
                } else {
                    ToastHelper.show(fragment.getString(R.string.illegal_input))
                }
            }
        }

        /**
         * Closes whichever dialog invoked it, not a captured one.
         */
        object DismissAction : (MaterialDialog) -> Unit {
            override fun invoke(p1: MaterialDialog) {
                p1.dismiss()
            }
        }

        /**
         * Works like InputPreviewAction, except that text which is not a number is stored as 0.2.
         * So "abc" previews 20 and 0.2.
         */
        class AlphaInputPreviewAction(
            private val dialog: MaterialDialog,
            private val fragment: SettingCustomFragment,
            private val inputNumber: Ref.ObjectRef<Float?>
        ) : (MaterialDialog, CharSequence) -> Unit {
            override fun invoke(p1: MaterialDialog, input: CharSequence) {
                inputNumber.element = input.toString().toFloatOrNull() ?: 0.2F

                dialog.message(
                    text = fragment.getString(R.string.dialog_set_background_alpha_input_message) + "\n\n" + fragment.getString(
                        R.string.dialog_set_background_alpha_input_preview,
                        (100 * (inputNumber.element ?: 0.2F)).toInt(),
                        (inputNumber.element ?: 0.2F)
                    )
                )
            }

        }

        /**
         * Uses the same 0 to 5 check as CoinPunishmentAction. A valid value goes to
         * PunishmentSettings.setPunishment and to tv_punishment_actual instead.
         */
        class PunishmentAction(
            private val dialog: MaterialDialog,
            private val fragment: SettingCustomFragment,
            private val inputNumber: Ref.ObjectRef<Float?>
        ) : (MaterialDialog) -> Unit {
            override fun invoke(p1: MaterialDialog) {
                val n = inputNumber.element
                if (n != null && n >= 0F && n <= 5F) {
                    PunishmentSettings.setPunishment(n)
                    fragment.requireView().findViewById<TextView>(R.id.tv_punishment_actual)
                        .text = n.toString()
                    dialog.dismiss()
                } else {
                    ToastHelper.show(fragment.getString(R.string.illegal_input))
                }
            }
        }

        /**
         * Closes whichever dialog invoked it, the same as DismissAction.
         */
        object CancelAction : (MaterialDialog) -> Unit {
            override fun invoke(p1: MaterialDialog) {
                p1.dismiss()
            }
        }
    }

}
