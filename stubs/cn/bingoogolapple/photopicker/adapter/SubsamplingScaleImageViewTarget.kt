// Stand-in for the BGA photo picker's Glide target (not on Maven Central): hands the photo that
// Glide downloaded to a file to the zoomable view of a preview page (PhotoFragment).
package cn.bingoogolapple.photopicker.adapter

import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import java.io.File

class SubsamplingScaleImageViewTarget(view: SubsamplingScaleImageView) :
    CustomViewTarget<SubsamplingScaleImageView, File>(view) {

    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        view.setImage(ImageSource.uri(Uri.fromFile(resource)))
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {}

    override fun onResourceCleared(placeholder: Drawable?) {}
}
