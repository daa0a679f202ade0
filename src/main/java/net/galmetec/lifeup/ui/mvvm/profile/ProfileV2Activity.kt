/*
 * Hosts the profile screen by putting a new ProfileV2Fragment into the container. It passes on the
 * intent's fromLoginPrompt flag, which is false when the extra is absent.
 */
package net.galmetec.lifeup.ui.mvvm.profile

import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseActivity2
import net.galmetec.lifeup.databinding.ActivityProfileV2Binding

import logger.lf

class ProfileV2Activity : BaseActivity2<ActivityProfileV2Binding>(
    bindingInflater = ActivityProfileV2Binding::inflate
) {

    override fun setupViews() {
        val fromLoginPrompt = intent.getBooleanExtra("fromLoginPrompt", false)

        lf { "fromLoginPrompt: $fromLoginPrompt" }

        supportFragmentManager.beginTransaction().apply {

            replace(
                R.id.fragment_container_profile_v2,
                ProfileV2Fragment().apply {
                    // The flag is set as a property on the new fragment before the transaction is
                    // committed.
                    this.fromLoginPrompt = fromLoginPrompt
                }
            )
            commit()
        }
    }

}
