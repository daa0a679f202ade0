/*
 * Loads each picture file with Glide. A selected picture shows the iv_selected mark and is dimmed
 * to 30% alpha.
 */
package net.galmetec.lifeup.adapters

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.ui.mvvm.picmanager.PicDetailViewModel

/** The picture manager's grid (PicListFragment): each stored picture, with a mark when it is selected. */
class PictureAdapter(data: MutableList<PicDetailViewModel.PicFile>) :
    BaseQuickAdapter<PicDetailViewModel.PicFile, BaseViewHolder>(R.layout.item_picture, data) {

    override fun convert(helper: BaseViewHolder, item: PicDetailViewModel.PicFile) {
        Glide.with(mContext).load(item.file).into(helper.getView<ImageView>(R.id.iv_picture))
        helper.setGone(R.id.iv_selected, item.isSelected)
        // Set on every bind, not only for selected rows, so a recycled holder that was dimmed is
        // restored to full opacity.
        helper.getView<ImageView>(R.id.iv_picture).alpha = if (item.isSelected) 0.3f else 1f
    }
}
