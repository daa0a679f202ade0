package net.galmetec.lifeup.ui.mvvm.synthesis.list

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import net.galmetec.lifeup.R

/** The synthesis screen that the inventory's synthesis button opens: it shows SynthesisFragment. */
class SynthesisActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.inventory_btn_synthesis)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, SynthesisFragment()).commit()
        }
    }
}
