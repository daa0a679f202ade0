/*
 * Binds each team into one row of the caller's layout, setting only its title text.
 */
package net.galmetec.lifeup.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.datasource.network.vo.TeamListVO

/** Rows of a list of teams: each team's title. */
class TeamListAdapter(layoutResId: Int, data: List<TeamListVO>) :
    BaseQuickAdapter<TeamListVO, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TeamListVO) {
        // Every bind sets the title, with null shown as empty text, so a recycled row never keeps
        // the previous team's title.
        helper.setText(R.id.tv_team_title, item.teamTitle ?: "")
    }
}
