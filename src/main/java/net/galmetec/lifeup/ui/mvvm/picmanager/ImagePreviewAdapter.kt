/*
 * Gives each entry in photos one full-size, zoomable image view and binds the view to that entry's
 * picture.
 */
package net.galmetec.lifeup.ui.mvvm.picmanager

import android.net.Uri
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import java.io.File

/** PreviewActivity's pages: each picture (a content or file URI, or a path) zoomable, one a page. */
class ImagePreviewAdapter(private val activity: FragmentActivity, val photos: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = SubsamplingScaleImageView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // There is one view type and the holder keeps no fields; binding reaches the image view
        // through itemView.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val source = photos[position]
        val uri = Uri.parse(source)
        (holder.itemView as SubsamplingScaleImageView).setImage(
            ImageSource.uri(if (uri.scheme == null) Uri.fromFile(File(source)) else uri)
        )
    }

    override fun getItemCount(): Int = photos.size
}
