package unnamed

import android.view.View
import android.view.ViewGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.afollestad.materialdialogs.internal.main.DialogScrollView
import com.google.android.material.textfield.TextInputLayout

/** View visibility and input-field helpers. */

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.show() = visible()

fun View.showView() = visible()

@JvmName("showViewOf")
fun showView(view: View) = view.visible()

/** Checks the switch only when it differs, so an unchanged value fires no listener. */
fun android.widget.CompoundButton.setSwitchChecked(checked: Boolean) {
    if (isChecked != checked) isChecked = checked
}

fun View.gone() {
    visibility = View.GONE
}

fun View.hide() = gone()

/** Fades the view in from transparent (the stock dialog's quantity field). */
fun View.showAnimated() {
    alpha = 0f
    visible()
    animate().alpha(1f).setDuration(200)
}

/** Fades the view out, then takes it from the layout. */
fun View.hideAnimated() {
    animate().alpha(0f).setDuration(200).withEndAction { gone() }
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

/** Sets the layout height and/or width in pixels; a null dimension is left as it is. */
fun View.setViewSize(height: Int?, width: Int? = null) {
    val params = layoutParams ?: return
    height?.let { params.height = it }
    width?.let { params.width = it }
    layoutParams = params
}

/** The dialog's custom view, under the short name the add-item screen's effect actions call. */
fun MaterialDialog.c(): View = getCustomView()

/** The scroll view of this dialog that holds [child], or null when it is not in one. */
fun MaterialDialog.findScrollView(child: View): DialogScrollView? {
    var parent = child.parent
    while (parent != null && parent !is DialogScrollView) parent = parent.parent
    return parent as? DialogScrollView
}

/** The text of the layout's edit field, "" when it has none. */
fun TextInputLayout.getInputText(): String = editText?.text?.toString() ?: ""

fun TextInputLayout.inputText(): String = getInputText()

fun TextInputLayout.setInputText(text: String) {
    editText?.setText(text)
}

var TextInputLayout.text: String
    get() = getInputText()
    set(value) = setInputText(value)

/** Fades the view out and back in, over and over, to draw the eye to it. */
fun View.breathAnimation() {
    startAnimation(android.view.animation.AlphaAnimation(1f, 0.3f).apply {
        duration = 1000
        repeatMode = android.view.animation.Animation.REVERSE
        repeatCount = android.view.animation.Animation.INFINITE
    })
}

/** Adds [header] to the list's headers, taking it off a parent it still has. */
fun BaseQuickAdapter<*, *>.addHeaderViewSafely(header: View) {
    header.removeFromParent()
    addHeaderView(header)
}

/** Shows [items] in place of the list's rows. */
fun <T> BaseQuickAdapter<T, *>.replaceItems(items: Collection<T>) = replaceData(items)

/** Window insets as padding, for views laid out edge to edge. */
object ViewUtils {
    /** Pads [top] by the system bars' top inset that [view] receives. */
    fun applyInsets(view: View, top: View? = null) {
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            top?.setPadding(top.paddingLeft, insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars()).top, top.paddingRight, top.paddingBottom)
            insets
        }
    }

    /** Pads a sheet's [header] below the status bar when the sheet fills the screen. */
    @JvmStatic
    fun configure(header: View) = applyInsets(header, header)

    /** Puts the drawable after the text, sized to sizeDp. */
    fun setDrawableEnd(view: android.widget.TextView, @androidx.annotation.DrawableRes resId: Int, sizeDp: Int) {
        val drawable = androidx.core.content.ContextCompat.getDrawable(view.context, resId) ?: return
        val size = (sizeDp * view.resources.displayMetrics.density).toInt()
        drawable.setBounds(0, 0, size, size)
        view.setCompoundDrawablesRelative(null, null, drawable, null)
    }
}
