package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import net.galmetec.lifeup.ui.mvvm.preview.PreviewActivity

/** Opens the stored picture at [path] full screen (PreviewActivity), with its download into the app's download folder. */
fun Context.openPicture(path: String) {
    startActivity(
        Intent(this, PreviewActivity::class.java)
            .putStringArrayListExtra("EXTRA_PREVIEW_PHOTOS", arrayListOf(path))
            .putExtra("EXTRA_SAVE_PHOTO_DIR", CloseUtil.getDir("download"))
    )
}

/** The view [viewId] of the row at [position], null while that row is not shown. */
fun BaseQuickAdapter<*, *>.getViewIfPresent(position: Int, viewId: Int): View? = getViewByPosition(position, viewId)
