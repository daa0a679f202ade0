/*
 * Recomputes the force-complete label after every edit of the count field; the other two hooks do
 * nothing.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.text.Editable
import android.text.TextWatcher

class TimesTextWatcher(
    private val updater: ForceCompleteLabelUpdater
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        updater.update()
    }
}
