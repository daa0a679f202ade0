/*
 * On click, finds the til_complete_reward layout in the activity and passes it, with the activity,
 * to the static handleRewardLayoutClick.
 */
package net.galmetec.lifeup.ui.deprecated

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R

internal class RewardLayoutClickListener(
    private val text: EditText,
    private val activity: AddToDoItemActivity
): View.OnClickListener {

    override fun onClick(view: View) {
        val rewardText = activity.findViewById<TextInputLayout>(R.id.til_complete_reward)
        AddToDoItemActivity.handleRewardLayoutClick(activity, rewardText)
    }

}
