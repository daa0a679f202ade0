/*
 * Supplies the inflating function that PlaceholderActivity gives to its BaseActivity2 base to
 * build its view binding.
 */
package net.galmetec.lifeup.ui.mvvm.placeholder

import android.view.LayoutInflater

import net.galmetec.lifeup.databinding.PlaceholderBinding

internal object PlaceholderInflater : (LayoutInflater) -> PlaceholderBinding{
    override fun invoke(inflater: LayoutInflater): PlaceholderBinding {
        return PlaceholderBinding.inflate(inflater)
    }


}
