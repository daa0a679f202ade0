/*
 * A Glide target that turns the loaded bitmap into a circular drawable for the return-item
 * dialog's icon. Because setResource is overridden, the result goes to binding.iconImage instead
 * of going through the base class.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.databinding.DialogShopReturnItemBinding
import com.bumptech.glide.request.target.BitmapImageViewTarget

class CircularBitmapTarget(private val binding: DialogShopReturnItemBinding, imageView: ImageView):
    BitmapImageViewTarget(imageView) {
    override fun setResource(circularBitmapDrawable: Bitmap?) {
        val circularBitmap: RoundedBitmapDrawable =
            RoundedBitmapDrawableFactory.create(LifeUpApplication.getLifeUpApplication().resources, circularBitmapDrawable)
        circularBitmap.isCircular = true
        binding.iconImage.setImageDrawable(circularBitmap)
    }
}
