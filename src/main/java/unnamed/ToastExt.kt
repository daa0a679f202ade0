package unnamed

import android.content.Context
import androidx.annotation.StringRes

/** Short toasts for a screen, through ErrorHandler's companion. */
fun Context.showToast(message: CharSequence) = ErrorHandler.showMessage(this, message.toString())

fun Context.showToast(@StringRes resId: Int) = ErrorHandler.showMessageRes(this, resId)

fun androidx.fragment.app.Fragment.showToast(message: CharSequence) = requireContext().showToast(message)

fun androidx.fragment.app.Fragment.showToast(@StringRes resId: Int) = requireContext().showToast(resId)

/** A view model's message (its UiEvent's type and text) as a short toast. */
fun androidx.fragment.app.Fragment.showTypedToast(type: Int, message: String) = showToast(message)
