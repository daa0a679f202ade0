package unnamed

import android.view.View
import com.getkeepsafe.taptargetview.TapTarget
import net.galmetec.lifeup.R

/** Gives a guide target the app's look: primary-coloured circle, white text, closes on an outside tap. */
fun applyHintStyle(target: TapTarget): TapTarget =
    target.outerCircleColor(R.color.colorPrimary)
        .targetCircleColor(android.R.color.white)
        .textColor(android.R.color.white)
        .drawShadow(true)
        .cancelable(true)

/** A guide target on a view, in the app's look. */
fun createTapTarget(view: View, title: CharSequence, description: CharSequence? = null): TapTarget =
    applyHintStyle(TapTarget.forView(view, title, description))
