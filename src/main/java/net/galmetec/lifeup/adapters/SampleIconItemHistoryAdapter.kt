package net.galmetec.lifeup.adapters

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R

/** The icons picked before: each entry is a stored file's path or a web address. */
class SampleIconItemHistoryAdapter(layoutResId: Int, data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(mContext).load(item).into(helper.getView<ImageView>(R.id.iv_icon))
    }
}
