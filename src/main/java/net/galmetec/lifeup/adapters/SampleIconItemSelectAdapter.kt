package net.galmetec.lifeup.adapters

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.view.task.SampleIconSelectBottomSheetDialog.SamplePicture
import unnamed.IconLoader

/** The grid of sample icons; each is fetched once and then read from the icon folder. */
class SampleIconItemSelectAdapter(layoutResId: Int, data: MutableList<SamplePicture>) :
    BaseQuickAdapter<SamplePicture, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SamplePicture) {
        IconLoader.loadIcon(mContext, item.name, helper.getView<ImageView>(R.id.iv_icon), helper.layoutPosition)
    }
}
