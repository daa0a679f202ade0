/*
 * Creates a new SelectSkillAdapter backed by an empty ArrayList on every invocation.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import net.galmetec.lifeup.view.dialog.exp.input.SelectSkillAdapter

object SelectSkillAdapterFactory : Function0<SelectSkillAdapter> {
    override fun invoke(): SelectSkillAdapter = SelectSkillAdapter(data = ArrayList())
}
