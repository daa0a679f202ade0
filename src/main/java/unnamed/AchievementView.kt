package unnamed

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The banner that pops up over the to-do list when an achievement is unlocked: a title and a
 * second line, shown for a few seconds.
 */
class AchievementView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val titleView = TextView(context)
    private val subtitleView = TextView(context)
    private val hide = Runnable { gone() }

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.rgb(0x32, 0x32, 0x32))
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        titleView.setTextColor(Color.WHITE)
        titleView.textSize = 16f
        subtitleView.setTextColor(Color.LTGRAY)
        addView(titleView)
        addView(subtitleView)
        gone()
    }

    /** Shows [title] and [subtitle]; a later call replaces them and restarts the time shown. */
    fun q(title: String, subtitle: String) {
        titleView.text = title
        subtitleView.text = subtitle
        visible()
        removeCallbacks(hide)
        postDelayed(hide, 3000)
    }
}
