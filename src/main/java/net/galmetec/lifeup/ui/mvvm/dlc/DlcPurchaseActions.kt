package net.galmetec.lifeup.ui.mvvm.dlc

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.DlcPurchaseRepository

/** Gives the add-on screen's view model its repository. */
object ViewModelFactory : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = DlcPurchaseViewModelFactory(DlcPurchaseRepository)
}

/** The fragment that owns the view model. */
class FragmentOwnerProducer(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment
}

class ViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}

/** "Paid": asks for the purchase state again and says whether the account is a member. */
class PaidConfirmAction(private val fragment: DlcPurchaseFragment) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        fragment.viewModel.restoreStatus(true)
    }
}

/** Shows the contact hint in the delayed confirm dialog. */
class DelayedTextCallback(private val hint: String) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.message(text = hint)
    }
}

/** Writes to the developer with the mail app. */
class TempSessionAction(private val fragment: DlcPurchaseFragment) : () -> Unit {
    override fun invoke() {
        fragment.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example")))
    }
}

class TempSessionErrorHandler(private val fragment: DlcPurchaseFragment) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        fragment.showMessage("未找到邮件应用，请手动发送邮件至 feedback@mail.example", true)
    }
}

/** The WeChat API that the WeChat Pay answer (wxapi.WXPayEntryActivity) is handed to; the app sends no pay request, so the answer makes it. */
object WxApiHolder {
    @JvmField
    var api: com.tencent.mm.opensdk.openapi.IWXAPI? = null
}

/** The global page's Pro licence: its own licence (null until asked), and whether Google Play's billing reports the purchase. */
data class LicenseState(val hasLicense: Boolean?, val isGooglePlay: Boolean)
