/*
 * Shows one preview image in a SubsamplingScaleImageView, and only when the arguments hold a "url"
 * key. It first sets a dark placeholder resource, then swaps in the real image: Glide downloads
 * remote addresses into a SubsamplingScaleImageViewTarget, and other strings are parsed as a Uri
 * and loaded directly. Releasing a touch calls onViewTap on the host activity, so the fragment
 * must be hosted by a BGAPhotoPreviewActivity.
 */
package cn.bingoogolapple.photopicker.adapter

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.bingoogolapple.photopicker.R
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

/**
 * 文件作用:显示图片的Fragment
 */
class PhotoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.bga_pp_item_photo_preview, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        if (arguments?.containsKey("url") == true) {
            val url = arguments?.getString("url")
            val imageView = view.findViewById<SubsamplingScaleImageView>(R.id.image_view)
            imageView.setImage(ImageSource.resource(R.mipmap.bga_pp_ic_holder_dark))
            // Both "http" and "https" addresses match this prefix and go through Glide; file,
            // content or resource Uris take the else branch.
            if (url?.startsWith("http") == true) {
                Glide.with(view.context).downloadOnly().load(GlideUrl(url)).into(SubsamplingScaleImageViewTarget(imageView))
            } else {
                try {
                    imageView.setImage(ImageSource.uri(Uri.parse(url)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            imageView.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    (activity as BGAPhotoPreviewActivity).onViewTap()
                }
                // Returning false leaves the event unconsumed, so the image view still handles its
                // own pan and zoom gestures.
                false
            }
        }
    }

}
