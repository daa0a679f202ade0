/*
 * Declares a callback taking a flag, a sortable photo grid and a text field, which does nothing.
 */
package net.galmetec.lifeup.fragment

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.google.android.material.textfield.TextInputEditText

val PhotoEditCallback: (Boolean, BGASortableNinePhotoLayout, TextInputEditText) -> Unit =
    { _, _, _ -> }
