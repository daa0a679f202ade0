/*
 * Pairs a required Int value with a required isAutoSum flag.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import androidx.annotation.Keep

@Keep
data class ExpData(val value: Int, val isAutoSum: Boolean)
