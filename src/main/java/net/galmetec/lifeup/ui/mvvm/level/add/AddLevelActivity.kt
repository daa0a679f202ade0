/*
 * Hosts the level add/edit screen by putting a new AddLevelFragment into the binding's search
 * container each time initContent runs.
 */
package net.galmetec.lifeup.ui.mvvm.level.add

import androidx.fragment.app.commit

import net.galmetec.lifeup.databinding.ActivityAddLevelBinding as AddLevelBinding

import net.galmetec.lifeup.base.BaseActivity2

/**
 * 等级添加/编辑界面 Activity
 */
class AddLevelActivity : BaseActivity2<AddLevelBinding>(AddLevelInflater) {
    override fun initContent() {
        val containerId = vb.fragmentContainerSearch.id
        supportFragmentManager.commit {
            replace(containerId, AddLevelFragment().apply {
                // If the launching intent has no "id" extra, the fragment gets -1 as editId.
                editId = intent.getLongExtra("id", -1L)
            })
        }
    }
}
