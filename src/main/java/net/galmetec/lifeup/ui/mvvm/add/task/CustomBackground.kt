/*
 * Holds an optional background file name and alpha, both nullable; @Keep keeps the class from
 * being removed or renamed by code shrinking.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import androidx.annotation.Keep

@Keep
data class CustomBackground(val fileName: String?, val alpha: Float?)
