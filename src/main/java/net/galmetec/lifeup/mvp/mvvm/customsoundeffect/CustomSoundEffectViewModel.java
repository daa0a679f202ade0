/*
 * Empty view model that inherits everything from BaseViewModel.
 */
package net.galmetec.lifeup.mvp.mvvm.customsoundeffect;

import net.galmetec.lifeup.base.coroutine.BaseViewModel;

public final class CustomSoundEffectViewModel extends BaseViewModel {

}
