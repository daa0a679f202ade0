/*
 * Callback that puts a received drawable on the task form's icon button and sizes it to 24 dp in
 * pixels.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.graphics.drawable.Drawable
import net.galmetec.lifeup.databinding.ContentAddToDoItemBinding
import unnamed.DensityUtils

internal class DrawableIconBinder(
    private val binding: ContentAddToDoItemBinding
) : (Drawable?) -> Unit {
    override fun invoke(drawable: Drawable?) {
        // A null drawable leaves the current icon and its size unchanged.
        if (drawable != null) {
            binding.iconButton.setIcon(drawable)
            binding.iconButton.setIconSize(DensityUtils.dpToPx(24))
        }
    }
}
