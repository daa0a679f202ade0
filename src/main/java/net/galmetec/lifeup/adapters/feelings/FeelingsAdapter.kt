/*
 * Shows feelings entries in two row types, chosen per position. getDefItemViewType picks the type,
 * onCreateDefViewHolder inflates the matching layout, and convert fills the shared views, then the
 * photo grid for detail rows. Entries without attachments use the base layout, and those with
 * attachments use the detail layout.
 */
package net.galmetec.lifeup.adapters.feelings

import android.view.ViewGroup
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import unnamed.DateFormatHelper
import unnamed.FeelingsItem

/**
 * The feelings list: each entry's text, time and menu button; an entry with photos uses the
 * detail layout, whose photo grid hands clicks to [photoDelegate].
 */
class FeelingsAdapter(
    layoutResId: Int,
    private val detailLayoutResId: Int,
    data: List<FeelingsItem>,
    private val photoDelegate: BGANinePhotoLayout.Delegate
) : BaseQuickAdapter<FeelingsItem, BaseViewHolder>(layoutResId, data) {

    /**
     * A null model or a null or empty attachment list gives type 0, the base layout; one or more
     * attachments give DETAIL.
     */
    override fun getDefItemViewType(position: Int): Int =
        if (mData[position].feelingsModel?.attachments.isNullOrEmpty()) 0 else DETAIL

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == DETAIL) createBaseViewHolder(parent, detailLayoutResId)
        else super.onCreateDefViewHolder(parent, viewType)

    override fun convert(helper: BaseViewHolder, item: FeelingsItem) {
        val model = item.feelingsModel
        helper.setText(R.id.tv_feelings_content, item.charContent)
            .setText(R.id.tv_feelings_time, model?.createTime?.let {
                DateFormatHelper.getInstance().getDateWithShortTimeFormat().format(it)
            } ?: "")
            .setVisible(R.id.iv_feelings_fav, model?.isFav == true)
            .addOnClickListener(R.id.btn_feelings_more)
        // The photo grid is filled only for detail rows, whose type was chosen from the
        // attachments.
        if (helper.itemViewType == DETAIL) {
            helper.getView<BGANinePhotoLayout>(R.id.npl_feelings_photos).apply {
                setDelegate(photoDelegate)
                // The delegate and the photos are set on each bind, so a recycled grid shows the
                // current entry's attachments.
                setData(model?.attachments ?: ArrayList())
            }
        }
    }

    private companion object {
        const val DETAIL = 1
    }
}
