/*
 * Declares an empty view model whose behaviour comes entirely from BaseViewModel.
 */
package net.galmetec.lifeup.mvp.mvvm.add.task;

import net.galmetec.lifeup.base.coroutine.BaseViewModel;

public final class AddTaskViewModel extends BaseViewModel {
}
