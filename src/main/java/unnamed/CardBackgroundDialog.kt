package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.photoselector.PhotoSelector
import java.io.File

/**
 * Picks the picture behind the task cards: a picked and cropped photo is saved as the file that
 * setImage names (beside AppUtils.getCardBgFile), reset deletes it and makes the cards opaque again.
 */
class CardBackgroundDialog(context: Context, owner: LifecycleOwner?, photoSelector: PhotoSelector) :
    CoinIconDialog(context, owner, photoSelector, R.string.setting_custom_card_background, R.string.settings_custom_task_card_bg_hint) {
    private var alpha = 1.0f

    init {
        fileName = "cardBg.png"
        square = false
    }

    /** The picture's file name and the cards' current opacity. */
    fun setImage(fileName: String, alpha: Float) {
        this.fileName = fileName
        this.alpha = alpha
    }

    fun setOnImageSelectedListener(listener: (File) -> kotlin.Unit) = setOnIconSelectedListener(listener)

    /** After a picture is saved: its file, path and the cards' opacity. */
    fun setOnSaveAction(action: (File, String, Float) -> Any?) = setOnIconSelectedListener { action(it, it.path, alpha) }

    fun setOnResetAction(action: () -> Any?) = setOnResetListener { action() }

    override fun onPicked() = FeatureFlags2.setCustomTaskCardBgAlpha(alpha)

    override fun onResetDone() = FeatureFlags2.setCustomTaskCardBgAlpha(1.0f)
}
