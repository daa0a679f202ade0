/*
 * Exposes a paid add-on's purchase state, purchase details, code-redeem results and a remotely
 * configured description to observers through read-only LiveData backed by private mutable
 * holders. Purchase, restore, redeem and status refresh all delegate to the repository and then
 * copy its answers into these holders. The loading flag lives inside the PurchaseStatus object.
 * The progress toggles and purchase-info refresh only act once updatePurchaseStatus has created
 * that object. The description fetch runs in its own coroutine with a retry countdown and reports
 * its progress through loadState.
 */
package net.galmetec.lifeup.mvp.mvvm.dlc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonSyntaxException

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.mvp.mvvm.dlc.bean.PurchaseDesc

import unnamed.ApiResult
import unnamed.CrashReporter
import unnamed.DataManager
import unnamed.DlcPurchaseRepository
import unnamed.GsonHolder
import unnamed.AppLogger as Logger
import unnamed.MainThreadPoster as MainHandler
import unnamed.PurchaseInfo
import unnamed.PurchaseStatus
import unnamed.RedeemResult

class DlcPurchaseViewModel(dlcPurchaseRepository: DlcPurchaseRepository) : BaseViewModel() {
    private var job: Job? = null
    private val repository = dlcPurchaseRepository
    private val _purchaseStatus = MutableLiveData<PurchaseStatus>()
    val purchaseStatus = _purchaseStatus as LiveData<PurchaseStatus>

    private val _redeemResult = MutableLiveData<RedeemResult>()
    val redeemResult = _redeemResult as LiveData<RedeemResult>

    private val _purchaseInfo = MutableLiveData<PurchaseInfo>()
    val purchaseInfo = _purchaseInfo as LiveData<PurchaseInfo>

    private val _description = MutableLiveData<String>()
    val description = _description as LiveData<String>

    /**
     * Load state codes as set below: 0 while fetching, 1 once a non-blank description arrived, 2
     * when it is empty, unparsable or retries ran out.
     */
    private val _loadState = MutableLiveData<Int>(0)
    val loadState = _loadState as LiveData<Int>

    /**
     * Does nothing until updatePurchaseStatus has stored a status. It mutates the same object and
     * assigns it back so observers are notified.
     */
    fun hideProgress() {
        _purchaseStatus.value = _purchaseStatus.value?.also {
            it.loading = false
        }
    }

    fun showProgress() {
        _purchaseStatus.value = _purchaseStatus.value?.also {
            it.loading = true
        }
    }

    /**
     * Purchase info is only copied if loading is true, so callers must call showProgress first.
     */
    fun purchase() {
        repository.purchase()
        updatePurchaseInfo()

    }

    fun restore() {
        repository.restore()
        updatePurchaseInfo()
    }

    /**
     * A failed ApiResult is ignored. A successful call whose data is false falls back to a status
     * refresh, which reports success only if the repository now says purchased.
     */
    fun redeemCode(code: String) {
        scope().launch {
            val result =
                repository.redeemCode(code.trim())
            if (result is ApiResult.Success) {
                if (result.data) {
                    _redeemResult.value = RedeemResult().apply {
                        success = true
                    }
                } else {
                    //兑换码错误，再次检查订阅状态。
                    restoreStatus(true)
                }
            }
        }
    }

    fun requestPurchaseDescription(retry: Int = 3) {
        //避免重复请求描述
        scope().launch {
            // Skips the call while an earlier description request is still running.
            if (job?.isActive == true) {
                return@launch
            }
            job = coroutineContext[Job]
            Logger.debug("requestPurchaseDescription retry = $retry")
            // With the default 3, three failed fetches lead to a fourth call that posts state 2
            // and stops.
            if (retry <= 0) {
                _loadState.postValue(2)
                return@launch
            }
            try {
                _loadState.postValue(0)
                val config = DataManager.configService()
                val data = config.fetchString("lifeup_purchase_desc")
                // Parse errors are reported and turned into null, giving state 2 without any
                // retry. Only exceptions thrown around them trigger a retry.
                val purchaseDesc: PurchaseDesc? = if (data != null) {
                    try {
                        GsonHolder.gson().fromJson(data, PurchaseDesc::class.java)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        CrashReporter.instance().report(e)
                        null
                    } catch (e: Exception) {
                        e.printStackTrace()
                        CrashReporter.instance().report(e)
                        null
                    }
                } else {
                    null
                }
                if (purchaseDesc != null && !purchaseDesc.desc.isBlank()) {
                    _loadState.postValue(1)
                } else {
                    _loadState.postValue(2)
                }
                _description.postValue(purchaseDesc?.desc ?: "")
            } catch (e: Exception) {
                Logger.error(e)
                // Retries on the main thread after 3 seconds with one fewer attempt left.
                MainHandler.handler.postDelayed({ requestPurchaseDescription(retry - 1) }, 3000L)
            }
        }
    }

    fun restoreStatus(showHint: Boolean = false) {
        scope().launch {
            // Refreshes before reading isPurchased so that the hint reflects the latest state.
            repository.refreshStatus()
            if (showHint) {
                _redeemResult.value = RedeemResult().apply {
                    success = repository.isPurchased()
                }
            }
            updatePurchaseStatus()
        }
    }

    fun updatePurchaseStatus() {
        // Creates the status object on first use. This is what makes later show/hideProgress calls
        // take effect.
        _purchaseStatus.value = (_purchaseStatus.value ?: PurchaseStatus()).apply {
            status = repository.purchaseStatus()
        }
    }

    fun updatePurchaseInfo() {
        if (_purchaseStatus.value?.loading != true) {
            return
        }
        _purchaseInfo.value = (_purchaseInfo.value ?: PurchaseInfo()).apply {
            info = repository.purchaseInfo()
        }
    }
}
