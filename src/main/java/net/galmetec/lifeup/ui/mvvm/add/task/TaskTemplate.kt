/*
 * Pairs a named, ordered template with its id; all four fields are nullable.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import androidx.annotation.Keep

@Keep
data class TaskTemplate(val id: Long?, val order: Int?, val name: String?, val template: Template?)
