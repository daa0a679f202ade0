/*
 * Replaces the fragment's adapter data with every list the flow emits; initView must have created
 * the adapter first.
 */
package net.galmetec.lifeup.ui.mvvm.customattribution

import kotlinx.coroutines.flow.FlowCollector
import net.galmetec.lifeup.models.skill.SkillModel

internal class SkillListCollector(
    private val fragment: CustomAttributeFragment
) : FlowCollector<List<SkillModel>> {
    override suspend fun emit(value: List<SkillModel>) {
        this.fragment.customSkillAdapter.setNewData(value)
    }
}
