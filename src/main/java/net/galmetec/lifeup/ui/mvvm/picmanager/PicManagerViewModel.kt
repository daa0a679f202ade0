package net.galmetec.lifeup.ui.mvvm.picmanager

import androidx.annotation.StringRes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.coroutine.BaseViewModel

/**
 * The picture manager's pages (PicManagerFragment): one per folder of the app's media dir that
 * holds its pictures, as the backup page counts them (shop items, achievements, feelings,
 * attachments).
 */
class PicManagerViewModel : BaseViewModel() {

    data class PicPage(val dirName: String, @StringRes val tabTitleRes: Int)

    val pages: StateFlow<List<PicPage>> = MutableStateFlow(
        listOf(
            PicPage("shop", R.string.tab_shop),
            PicPage("userAch", R.string.achievement),
            PicPage("feelings", R.string.nav_feelings),
            PicPage("attachments", R.string.attachment),
        )
    )
}
