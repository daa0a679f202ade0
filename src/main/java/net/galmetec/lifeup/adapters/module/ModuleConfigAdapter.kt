package net.galmetec.lifeup.adapters.module

import android.widget.CompoundButton
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import unnamed.ModuleItem

/**
 * The module settings rows: the module's name, its on/off switch (reported with the row's
 * position), the switch-module button and the drag handle.
 */
class ModuleConfigAdapter(
    data: List<ModuleItem>,
    private val onEnableChanged: (position: Int, isChecked: Boolean) -> Unit
) : BaseItemDraggableAdapter<ModuleItem, BaseViewHolder>(R.layout.item_module_config, data.toMutableList()) {

    override fun convert(helper: BaseViewHolder, item: ModuleItem) {
        helper.setText(R.id.tv_module_name, item.nameStringRes)
            .addOnClickListener(R.id.btn_switch_module)
        val switch = helper.getView<CompoundButton>(R.id.switch_module_enable)
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = item.enable == true
        switch.setOnCheckedChangeListener { _, isChecked -> onEnableChanged(helper.adapterPosition, isChecked) }
    }
}
