package net.galmetec.lifeup.adapters

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.datasource.network.vo.TeamMembaerListVO
import unnamed.AppUtils

/**
 * Rows of a list of users (TeamMemberFragment): avatar, name and a follow button whose label and
 * tint tell whether the signed-in user follows them. [isSearch] marks the rows of a search; they
 * look the same.
 */
class TeamMemberListAdapter(layoutResId: Int, data: List<TeamMembaerListVO>, val isSearch: Boolean) :
    BaseQuickAdapter<TeamMembaerListVO, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TeamMembaerListVO) {
        helper.setText(R.id.tv_userName, item.nickname ?: "")
        Glide.with(mContext).load(item.userHead)
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_avatar_placeholder).error(R.drawable.ic_avatar_error))
            .into(helper.getView(R.id.iv_avatar))
        // 0 is not followed; 1 and 2 are followed (the fragment's tap undoes both).
        val followed = item.isFollow == 1 || item.isFollow == 2
        helper.setText(R.id.btn_follow, if (followed) R.string.team_member_item_unfollow_leader else R.string.team_member_item_follow_both)
        ViewCompat.setBackgroundTintList(
            helper.getView(R.id.btn_follow),
            if (followed) ContextCompat.getColorStateList(mContext, R.color.darkGray)
            else ColorStateList.valueOf(AppUtils.getPrimaryColor(mContext))
        )
        helper.addOnClickListener(R.id.btn_follow)
    }
}
