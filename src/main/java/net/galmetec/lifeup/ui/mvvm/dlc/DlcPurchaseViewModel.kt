/*
 * Holds the DLC purchase screen's state as LiveData: purchase and extra details, redeem hints,
 * licence and trial days, and a purchase description with a load status. Each action calls the
 * repository and copies its result into a private MutableLiveData, which the UI reads through a
 * read-only view. updatePurchaseExtra does nothing until updatePurchaseState has produced a
 * purchased state, so the purchase state must be filled first. The description comes as JSON from
 * app settings. A failed load is retried through RetryRunnable, and the job field keeps two loads
 * from overlapping.
 */
package net.galmetec.lifeup.ui.mvvm.dlc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.ui.mvvm.dlc.bean.PurchaseDesc
import unnamed.CrashReporter
import unnamed.DlcPurchaseRepository
import unnamed.LicenseCache
import unnamed.LicenseChecker
import unnamed.AppLogger as Logger
import unnamed.MainThreadPoster
import unnamed.NetworkClient
import unnamed.PurchaseExtra
import unnamed.PurchaseHint
import unnamed.PurchaseState
import unnamed.Result2
import unnamed.ServiceLocator

class DlcPurchaseViewModel(dlcPurchaseRepository: DlcPurchaseRepository) : BaseViewModel() {

    private val repository = dlcPurchaseRepository

    private val _purchaseState = MutableLiveData<PurchaseState>()
    val purchaseState: LiveData<PurchaseState> get() = _purchaseState

    private val _hint = MutableLiveData<PurchaseHint>()
    val hint: LiveData<PurchaseHint> get() = _hint

    private val _purchaseExtra = MutableLiveData<PurchaseExtra>()
    val purchaseExtra: LiveData<PurchaseExtra> get() = _purchaseExtra

    private val _desc = MutableLiveData<String>()
    val desc: LiveData<String> get() = _desc

    private val _hb = MutableLiveData<String>()
    /**
     * Filled from PurchaseDesc.hb together with desc; it becomes an empty string when no
     * description could be read.
     */
    val hb: LiveData<String>
        get() = _hb

    // 0 加载中，1 加载成功，2 加载失败
    private val _status = MutableLiveData(0)
    val status: LiveData<Int> = _status

    /**
     * The coroutine of the description load now running; a new request returns at once while this
     * one is still active.
     */
    private var job: Job? = null

    private val _licenseState = MutableLiveData<LicenseState>()
    val licenseState: LiveData<LicenseState> get() = _licenseState

    // Days since the app was installed, for the global page's free trial
    private val _trialDays = MutableLiveData<Int>()
    val trialDays: LiveData<Int> get() = _trialDays


    /**
     * The extra is only refreshed if the current purchase state already reports a purchase;
     * otherwise it is left unchanged.
     */
    fun purchase() {
        repository.purchase()
        updatePurchaseExtra()
    }

    fun refreshPurchase() {
        repository.refresh()
        updatePurchaseExtra()
    }


    fun redeemCode(code: String) {
        viewModelScope.launch {
            // The code is trimmed before redeeming, and results other than Success are ignored.
            when (val result = repository.redeem(code.trim())) {
                is Result2.Success -> {
                    if (result.value) {
                        _hint.value = PurchaseHint().apply { setHint(true) }
                    } else {
                        // A redeem that returns false triggers a restore with the hint shown, so
                        // the user sees whether the account is a member.
                        restoreStatus(true)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * 请求购买说明信息
     */
    @JvmOverloads
    fun requestPurchaseDescription(
        retry: Int = 3
    ) {
        viewModelScope.launch {
            if (job?.isActive == true) return@launch
            job = coroutineContext.job
            Logger.info("requestPurchaseDescription retry = $retry")
            // With the default retry of 3, attempts run with 3, 2 and 1; the next call, with 0,
            // only posts status 2 and stops.
            if (retry <= 0) {
                _status.postValue(2)
                return@launch
            }
            try {
                _status.postValue(0)
                val descStr = ServiceLocator.appSettings().getString("lifeup_purchase_desc")

                val desc = if (descStr != null) {
                    try {
                        NetworkClient.gson.fromJson<PurchaseDesc>(
                            descStr,
                            PurchaseDesc::class.java
                        )
                    } catch (e: JsonSyntaxException) {
                        Logger.error(e)
                        CrashReporter.getInstance().record(e)
                        null
                    } catch (e: Exception) {
                        Logger.error(e)
                        CrashReporter.getInstance().record(e)
                        null
                    }
                } else {
                    null
                }

                // A blank description counts as a failure, just like a missing or unparsable one.
                if (desc != null && !desc.desc.isBlank()) {
                    _status.postValue(1)
                } else {
                    _status.postValue(2)
                }

                // Empty strings are posted on failure so that observers always get a value.
                _desc.postValue(desc?.desc ?: "")
                _hb.postValue(desc?.hb ?: "")
            } catch (e: Exception) {
                Logger.error(e)
                // The retry runs after 3000 ms on the main handler, with a retry count one lower.
                MainThreadPoster.mainHandler.postDelayed(
                    RetryRunnable(
                        this@DlcPurchaseViewModel,
                        retry
                    ), 3000
                )
            }
        }
    }

    @JvmOverloads
    fun restoreStatus(showHint: Boolean = false) {
        viewModelScope.launch {
            // 恢复购买状态
            repository.restore()

            if (showHint) {
                _hint.value = PurchaseHint().apply {
                    setHint(repository.isMember())
                }

                if (!repository.isMember()) {
                    // The message is posted only for non-members, and only when a hint was asked
                    // for.
                    messageData.postValue(
                        Pair(
                            5,
                            "当前账号非会员，请确认是否登录了正确的账号。"
                        )
                    )
                }
            }
            // The purchase state is refreshed after every restore, whether or not a hint was
            // shown.
            updatePurchaseState()
        }

    }

    /** The global page's licence: the licence server (which refuses) and Google Play's purchases (billing, unpaid); then the trial's days. */
    fun fetchLicense() {
        viewModelScope.launch {
            repository.restore()
            // Restore runs first, so isMember reflects the restored purchases.
            _licenseState.value = LicenseState(LicenseChecker.isLicensed(), repository.isMember())
            val app = net.galmetec.lifeup.application.LifeUpApplication.lifeUpApplication
            val installed = app.packageManager.getPackageInfo(app.packageName, 0).firstInstallTime
            // Long division drops partial days, so 36 hours after install this gives 1.
            _trialDays.value = ((System.currentTimeMillis() - installed) / unnamed.TimeUtils.daysToMillis(1)).toInt()
        }
    }

    /** A licence found now needs no online check for a while. */
    fun onLicensed() = LicenseCache.setLastCheckedAt(System.currentTimeMillis())

    fun updatePurchaseState() {
        // The state is created on the first call and reused after that; assigning it again
        // notifies observers even though it is the same object.
        val state = _purchaseState.value ?: PurchaseState()
        state.setDetails(repository.getDetails())
        _purchaseState.value = state
    }

    fun updatePurchaseExtra() {
        if (_purchaseState.value?.isPurchased() == true) {
            val extra = _purchaseExtra.value ?: PurchaseExtra()
            extra.setExtra(repository.getExtra())
            _purchaseExtra.value = extra
        }
    }

    fun hidePurchaseState() {
        // If there is no state yet, setVisible is skipped and null is assigned again.
        val state = _purchaseState.value
        state?.setVisible(false)
        _purchaseState.value = state
    }

    fun showPurchaseState() {
        val state = _purchaseState.value
        state?.setVisible(true)
        _purchaseState.value = state
    }
}
