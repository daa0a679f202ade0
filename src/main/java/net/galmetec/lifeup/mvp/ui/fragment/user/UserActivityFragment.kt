package net.galmetec.lifeup.mvp.ui.fragment.user

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.airbnb.lottie.LottieAnimationView
import java.lang.ref.WeakReference
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.UserActivityListAdapter
import net.galmetec.lifeup.base.MvpFragment
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO
import unnamed.CloseUtil
import unnamed.UserActivityPresenter
import unnamed.UserActivityView

/**
 * The activities tab of a user's page (NewUserActivity): the user's records page by page, with
 * likes and photo preview; on the own profile (userId -1) a long press deletes one.
 */
class UserActivityFragment : MvpFragment<UserActivityView, UserActivityPresenter>(), UserActivityView,
    BGANinePhotoLayout.Delegate {

    companion object {
        fun newInstance(userId: Long): UserActivityFragment =
            UserActivityFragment().apply { arguments = bundleOf("userId" to userId) }
    }

    private val userId: Long by lazy(LazyThreadSafetyMode.NONE) { arguments?.getLong("userId", -1L) ?: -1L }

    private lateinit var adapter: UserActivityListAdapter

    override fun getLayoutResId(): Int = R.layout.fragment_user_activity

    override fun createPresenter(): UserActivityPresenter = UserActivityPresenter()

    /** The presenter hands its list to showActivities, which builds the feed. */
    override fun initObservers() {
        presenter?.renderActivities()
    }

    /**
     * The like shows at once: the count moves by one and the heart plays forward (or back); the
     * presenter sends the request with the count from before the tap.
     */
    private fun onLikeClicked(animationView: LottieAnimationView, item: TeamActivityListVO, position: Int) {
        if (animationView.isAnimating) return
        val textView = adapter.getViewByPosition(position, R.id.activity_card_like) as? TextView ?: return
        val count = textView.text.toString().toIntOrNull() ?: return
        if (item.isLike == null || item.isLike == 0) {
            animationView.speed = 1f
            animationView.playAnimation()
            textView.text = (count + 1).toString()
            presenter?.likeIt(item.memberRecordId, WeakReference(textView), WeakReference(animationView), item, position, count)
        } else {
            animationView.speed = -3f
            animationView.playAnimation()
            textView.text = (count - 1).toString()
            presenter?.undoLikeIt(item.memberRecordId, WeakReference(textView), WeakReference(animationView), item, position, count)
        }
    }

    override fun showNewData(isLastPage: Boolean, list: MutableList<TeamActivityListVO>) {
        adapter.addData(list)
        if (isLastPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()
    }

    override fun showLoadFailed() {
        adapter.loadMoreFail()
    }

    override fun showActivities(list: MutableList<TeamActivityListVO>) {
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = UserActivityListAdapter(R.layout.item_user_activity, list, this)
        recyclerView.adapter = adapter
        adapter.setEmptyView(layoutInflater.inflate(R.layout.item_user_activity_empty, recyclerView, false))
        // The first page is asked for as soon as the list exists; later ones come from load-more.
        presenter?.getNewData(userId)
        adapter.setOnLoadMoreListener({ presenter?.getNewData(userId) }, recyclerView)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            if (view.id == R.id.activity_like) {
                onLikeClicked(view as LottieAnimationView, item, position)
            }
        }
        // Only the own records can be deleted.
        if (userId == -1L) {
            adapter.setOnItemLongClickListener { _, _, position ->
                val item = adapter.getItem(position) ?: return@setOnItemLongClickListener false
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.activity_delete_message)
                    .setPositiveButton(R.string.delete) { _, _ ->
                        presenter?.deleteActivity(item.memberRecordId ?: 0L, position)
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
                true
            }
        }
    }

    override fun removeActivity(id: Long, position: Int) {
        if (position in adapter.data.indices && adapter.data[position].memberRecordId == id) {
            adapter.remove(position)
        }
    }

    override fun updateLikeCount(count: Int, textViewRef: WeakReference<TextView>) {
        textViewRef.get()?.text = count.toString()
    }

    /** A like that got no count: the row goes back to not liked. */
    override fun playLikeAnimation(textViewRef: WeakReference<TextView>, animationViewRef: WeakReference<LottieAnimationView>) {
        textViewRef.get()?.let { it.text = ((it.text.toString().toIntOrNull() ?: 1) - 1).toString() }
        animationViewRef.get()?.run {
            cancelAnimation()
            progress = 0f
        }
    }

    /** An undone like that got no count: the row goes back to liked. */
    override fun playUndoAnimation(textViewRef: WeakReference<TextView>, animationViewRef: WeakReference<LottieAnimationView>) {
        textViewRef.get()?.let { it.text = ((it.text.toString().toIntOrNull() ?: -1) + 1).toString() }
        animationViewRef.get()?.run {
            cancelAnimation()
            progress = 1f
        }
    }

    override fun onClickNinePhotoItem(
        ninePhotoLayout: BGANinePhotoLayout,
        view: View,
        position: Int,
        model: String,
        models: List<String>
    ) {
        // Photos saved from the preview go to the "download" storage directory, as on the user page.
        val builder = BGAPhotoPreviewActivity.IntentBuilder(context).saveImgDir(CloseUtil.getDir("download"))
        if (ninePhotoLayout.itemCount == 1) {
            builder.previewPhoto(ninePhotoLayout.currentClickItem)
        } else if (ninePhotoLayout.itemCount > 1) {
            builder.previewPhotos(ninePhotoLayout.data).currentPosition(ninePhotoLayout.currentClickItemPosition)
        }
        startActivity(builder.build())
    }
}
