package net.galmetec.lifeup.ui.mvvm.module

import android.os.Bundle
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseActivity

/** The module settings screen: shows ModuleConfigFragment (activity_module_config names it). */
class ModuleConfigActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_module_config)
    }
}
