/*
 * Binds leaderboard rows. The rank comes from the row's position minus any header rows, counted
 * from 1, so with one header the row at position 1 shows rank 1.
 */
package net.galmetec.lifeup.adapters

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.datasource.network.vo.TeamMembaerListVO

/** Rows of the leaderboard (BoardFragment): the rank, the avatar and the name of each user, in the server's order. */
class BoardListAdapter(layoutResId: Int, data: List<TeamMembaerListVO>) :
    BaseQuickAdapter<TeamMembaerListVO, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TeamMembaerListVO) {
        helper.setText(R.id.tv_rank, (helper.layoutPosition - headerLayoutCount + 1).toString())
        helper.setText(R.id.tv_userName, item.nickname ?: "")
        // A circular crop with a placeholder while loading and an error image if the load fails; a
        // null nickname shows as empty.
        Glide.with(mContext).load(item.userHead)
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_avatar_placeholder).error(R.drawable.ic_avatar_error))
            .into(helper.getView(R.id.iv_avatar))
    }
}
