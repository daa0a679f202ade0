/*
 * Binds each team activity record into one list row. It fills the name, type icon, like count,
 * timestamp and time zone, chooses the activity text by the numeric activityIcon code, fills the
 * photo grid and avatar, and resets the Lottie like button. convert runs each time a recycled row
 * is bound, so each text branch sets both text views and the like button is reset every time.
 * getIconResId maps the same codes as convert's when block, so the two must change together.
 */
package net.galmetec.lifeup.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.ArrayList

import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO
import net.galmetec.lifeup.ui.mvp.world.team.detail.TeamActivity

import unnamed.DateFormatHelper
import unnamed.DensityUtils
import unnamed.ImageLoader2
import unnamed.LocaleUtils
import unnamed.TimeUtils

class TeamActivityListAdapter(layoutResId: Int, data: List<TeamActivityListVO>) :
    BaseQuickAdapter<TeamActivityListVO, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: TeamActivityListVO) {
        val format = DateFormatHelper.getInstance().getMediumDateTimeFormat()
        // A null like count is shown as "0".
        val likeCount = item.likeCount ?: 0
        // A null localTimeZone is shown as "GMT +8".
        helper.setText(R.id.tv_username, item.nickname)
            .setImageResource(R.id.iv_type, getIconResId(item.activityIcon))
            .setVisible(R.id.tv_device_info, false)
            .setText(R.id.tv_like_count, likeCount.toString())
            .setText(R.id.tv_time_zone, "GMT " + (item.localTimeZone ?: "+8"))
        // The local creation time is preferred, with createTime as the fallback; a null formatting
        // result becomes an empty label.
        if (item.localCreateTime != null) {
            helper.setText(R.id.tv_time, TimeUtils.formatDate(format, item.localCreateTime) ?: "")
        } else {
            helper.setText(R.id.tv_time, TimeUtils.formatDate(format, item.createTime) ?: "")
        }
        // The time zone label is hidden for Chinese users when the activity is in GMT+8
        if (LocaleUtils.getCurrentLocale(LifeUpApplication.getLifeUpApplication()).language == "zh" && item.localTimeZone == "+8") {
            // The setGone boolean means visible, so false hides both time zone labels and true
            // shows them.
            helper.setGone(R.id.tv_time_zone, false).setGone(R.id.tv_china_tz, false)
        } else {
            helper.setGone(R.id.tv_time_zone, true).setGone(R.id.tv_china_tz, true)
        }

        // Codes 2, 1 and 0 match getIconResId; any other code, including null, goes to the else
        // branch.
        when (item.activityIcon) {
            2 -> {
                // A null or empty userActivity shows the undefined-type label and leaves the
                // content empty.
                if (item.userActivity.isNullOrEmpty()) {
                    helper.setText(R.id.tv_user_activity, mContext.getString(R.string.activity_type_undefined))
                        .setText(R.id.tv_user_content, "")
                        .setGone(R.id.tv_user_activity, true)
                } else {
                    helper.setText(
                        R.id.tv_user_activity,
                        mContext.getString(R.string.text_activity_title)
                    )
                        .setText(R.id.tv_user_content, "${item.userActivity}\n")
                        .setGone(R.id.tv_user_activity, false)
                }
            }
            1 -> {
                // Formats user_activity_join_team with the nickname and the team title.
                helper.setText(
                    R.id.tv_user_activity,
                    mContext.getString(R.string.user_activity_join_team, item.nickname, item.teamTitle)
                ).setText(R.id.tv_user_content, "")
                helper.setGone(R.id.tv_user_activity, true)
            }
            0 -> {
                helper.setText(
                    R.id.tv_user_activity,
                    mContext.getString(R.string.user_activity_leave_team, item.teamTitle ?: "")
                )
                    .setText(R.id.tv_user_content, "")
                helper.setGone(R.id.tv_user_activity, true)
            }
            else -> {
                // The raw userActivity is shown as the title here, even when it is null.
                helper.setText(R.id.tv_user_activity, item.userActivity)
                    .setText(R.id.tv_user_content, "")
                helper.setGone(R.id.tv_user_activity, true)
            }
        }
        val imageContainer: BGANinePhotoLayout = helper.getView(R.id.images)
        // Without images, the grid is cleared and hidden, so photos from a recycled row do not
        // remain.
        if (item.activityImages != null) {
            imageContainer.setData(item.activityImages)
        } else {
            imageContainer.data = ArrayList()
            imageContainer.visibility = View.GONE
        }
        // Registering these child views routes their taps to the adapter's item child click
        // listener.
        helper.addOnClickListener(R.id.images)
            .addOnClickListener(R.id.iv_user)
            .addOnClickListener(R.id.btn_like)

        val likeBtn = helper.getView<LottieAnimationView>(R.id.btn_like)
        val params = likeBtn.layoutParams
        // The like button is forced to 45 by 58 dp.
        params.width = DensityUtils.dpToPx(45f)
        params.height = DensityUtils.dpToPx(58f)
        // applyLayoutParams runs in a posted callback, which also applies the 0.13 scale.
        likeBtn.post {
            applyLayoutParams(likeBtn, params)
        }
        // A null or 0 isLike shows the first frame (progress 0); any other value shows the last
        // frame. cancelAnimation first stops an animation left running from a previous item.
        if (item.isLike != null) {
            if (item.isLike == 0) {
                likeBtn.cancelAnimation()
                likeBtn.progress = 0.0f
            } else {
                likeBtn.cancelAnimation()
                likeBtn.progress = 1.0f
            }
        } else {
            likeBtn.cancelAnimation()
            likeBtn.progress = 0.0f
        }

        // The cast requires the adapter's context to be a TeamActivity; any other context throws
        // ClassCastException.
        imageContainer.setDelegate(mContext as TeamActivity)

        val avatarImageView = helper.getView<ImageView>(R.id.iv_user)
        ImageLoader2.loadAvatar(mContext,item.userHead,avatarImageView)
    }

    /**
     * Null and unknown codes fall back to the emoji icon.
     */
    fun getIconResId(iconId: Int?): Int {
        return when (iconId) {
            2 -> {
                R.drawable.ic_signature_black_24dp
            }
            1 -> {
                R.drawable.ic_person_add_black_24dp
            }
            0 -> {
                R.drawable.ic_exit_to_app_black_24dp
            }
            else -> {
                R.drawable.ic_emoji_emotions_black_24dp
            }
        }
    }

    companion object {
        @JvmStatic
        fun applyLayoutParams(likeBtn: LottieAnimationView, params: ViewGroup.LayoutParams?) {
            likeBtn.layoutParams = params
            likeBtn.setScale(0.13f)
        }
    }
}
