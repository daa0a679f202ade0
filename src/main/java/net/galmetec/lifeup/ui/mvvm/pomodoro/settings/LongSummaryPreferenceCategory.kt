/*
 * Category preference that, after the base class binds its row, lets the summary wrap onto several
 * lines instead of one.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder

class LongSummaryPreferenceCategory @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : PreferenceCategory(context, attrs) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(android.R.id.summary) as? TextView)?.apply {
            // Wrapping is capped at ten lines. If the row has no TextView with the summary id, the
            // as? cast yields null and the row is left as bound.
            isSingleLine = false
            maxLines = 10
        }
    }
}
