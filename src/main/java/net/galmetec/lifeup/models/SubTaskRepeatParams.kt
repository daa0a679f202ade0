/*
 * Gson-mapped subtask repeat setting holding one optional month-day value, kept from code
 * shrinking.
 */
package net.galmetec.lifeup.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SubTaskRepeatParams(
    @SerializedName("e_r_m")
    val expectedRemindMonthDay: Int?,
)
