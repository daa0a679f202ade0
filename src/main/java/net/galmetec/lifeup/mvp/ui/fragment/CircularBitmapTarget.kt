/*
 * Glide bitmap target that displays each loaded bitmap as a circular drawable in a dialog's item
 * image.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication
import com.bumptech.glide.request.target.BitmapImageViewTarget as eg

internal class CircularBitmapTarget(
    private val dialogView: View,
    imageView: ImageView
) : eg(imageView) {

    /**
     * The rounded drawable is set on the iv_item view found in dialogView, not through the
     * superclass on the ImageView given to the constructor.
     */
    override fun setResource(bitmap: Bitmap?) {
        val factory =
            RoundedBitmapDrawableFactory.create(LifeUpApplication.lifeUpApplication.resources, bitmap)
        factory.isCircular = true
        dialogView.findViewById<ImageView>(R.id.iv_item).setImageDrawable(factory)
    }
}
