package net.galmetec.lifeup.view.select

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.ActionMenuView
import net.galmetec.lifeup.R

/** The bar that SelectToolbarDirector slides in over the app bar in select mode: a close button and the select menu. */
class SelectToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val btnCloseSelect: ImageView = ImageView(context).apply {
        id = R.id.btn_close_select
        setImageResource(R.drawable.ic_pomo_close)
        contentDescription = context.getString(R.string.close)
    }

    val actionMenuView: ActionMenuView = ActionMenuView(context)

    init {
        addView(btnCloseSelect, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(actionMenuView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }
}
