/*
 * A FrameLayout that inflates include_words_input, binds its five child views by id, and shows
 * only whether a text value is set, never the text itself. The inflated view and its binding are
 * both created lazily, and both are first touched during init. Init adds the view as the first
 * child and starts in the "not set", dimmed state. initValue switches between the two placeholder
 * strings and calls disable or enable. compact tightens margins, shrinks the text and swaps its
 * drawable for denser screens.
 */
package net.galmetec.lifeup.view.input

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.google.android.material.card.MaterialCardView

import databinding.IncludeWordsInputBinding

import net.galmetec.lifeup.R
import net.galmetec.lifeup.extend.disableIcon
import net.galmetec.lifeup.extend.setCompoundDrawable
import net.galmetec.lifeup.utils.DimenUtils

@SuppressLint("InflateParams")
@Keep
class WordsInputLayout(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Two-argument form used when the view is inflated from XML; both style arguments become 0.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0, 0)

    constructor(context: Context) : this(context, null, 0, 0)

    /**
     * Using NONE skips synchronization, so every access is expected on one thread, normally the UI
     * thread.
     */
    private val view by lazy(LazyThreadSafetyMode.NONE) {
        inflateView(this)
    }
    /**
     * Reading binding reads view, so the first binding access also triggers inflation.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        createBinding(this)
    }


    init {
        // This must run before any binding use because it attaches the inflated tree;
        // initValue(null) then sets the "not set" placeholder and dims the layout.
        addView(view, 0)
        initValue(null)
        disableIcon(binding.ivEndIcon)
    }

    fun compact() {
        with(binding) {
            (tvItemInputTitle.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = 0
                topMargin = 0
            }.also {
                // Writing the params back triggers a new layout pass; changing the object in place
                // would not.
                tvItemInputTitle.layoutParams = it
            }
            (cvItemInput.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = DimenUtils.dp(4)
                leftMargin = DimenUtils.dp(0)
                // Copies the left value, so both side margins are dp(0), which is 0.
                rightMargin = leftMargin
            }.also {
                cvItemInput.layoutParams = it
            }

            (tvItemInput.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = DimenUtils.dp(8)
                bottomMargin = DimenUtils.dp(8)
            }.also {
                tvItemInput.layoutParams = it
            }
            tvItemInput.textSize = 12f
            tvItemInput.setCompoundDrawable(R.drawable.ic_desc, 22)
        }
    }

    /**
     * Dims the inner container to 60% opacity; the outer FrameLayout keeps its alpha.
     */
    fun disable() {
        binding.apply {
            disableIcon(ivEndIcon)
            clItemInput.alpha = 0.6f
        }
    }

    /**
     * Restores full opacity only; nothing else that disable changed is reverted here.
     */
    fun enable() {
        binding.clItemInput.alpha = 1f
    }

    /**
     * Null, empty and whitespace-only text all count as not set; for example, "  " shows the
     * not-set placeholder and dims the layout.
     */
    fun initValue(text: String?) {
        if (text.isNullOrBlank()) {
            binding.tvItemInput.setText(R.string.place_holder_not_set)
            disable()
        } else {
            binding.tvItemInput.setText(R.string.place_holder_already_set)
            enable()
        }
    }

    fun setOnEndIconClickListener(l: OnClickListener?) {
        binding.ivEndIcon.setOnClickListener(l)
    }

    companion object {
        /**
         * Inflating with a null parent means the root's layout_* attributes are not applied, so
         * addView uses FrameLayout's default params.
         */
        private fun inflateView(v: WordsInputLayout): View =
            LayoutInflater.from(v.context).inflate(
                R.layout.include_words_input,
                null,
            )

        /**
         * Looks up each child by id and fails fast with a NullPointerException naming the first
         * one that is missing.
         */
        private fun createBinding(v: WordsInputLayout): IncludeWordsInputBinding {
            val view = v.view
            val clItemInput = ViewBindings.findChildViewById<View>(view, R.id.cl_item_input) as ConstraintLayout?
            val cvItemInput = ViewBindings.findChildViewById<View>(view, R.id.cv_item_input) as MaterialCardView?
            val ivEndIcon = ViewBindings.findChildViewById<View>(view, R.id.iv_end_icon) as ImageView?
            val tvItemInput = ViewBindings.findChildViewById<View>(view, R.id.tv_item_input) as TextView?
            val tvItemInputTitle = ViewBindings.findChildViewById<View>(view, R.id.tv_item_input_title) as TextView?
            if (clItemInput == null || cvItemInput == null || ivEndIcon == null || tvItemInput == null
                || tvItemInputTitle == null) {
                // Report the first missing view in lookup order
                val id = when {
                    clItemInput == null -> R.id.cl_item_input
                    cvItemInput == null -> R.id.cv_item_input
                    ivEndIcon == null -> R.id.iv_end_icon
                    tvItemInput == null -> R.id.tv_item_input
                    else -> R.id.tv_item_input_title
                }
                // Builds a full resource name for the message, so the missing view can be
                // identified.
                val name = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $name")
            }
            // The root is cast directly, so a layout whose root is not a ConstraintLayout throws
            // ClassCastException here.
            return IncludeWordsInputBinding(
                view as ConstraintLayout,
                clItemInput,
                cvItemInput,
                ivEndIcon,
                tvItemInput,
                tvItemInputTitle
            )
        }
    }
}
