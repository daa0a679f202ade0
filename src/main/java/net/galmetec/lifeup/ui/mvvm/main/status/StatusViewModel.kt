/*
 * Feeds a status screen with four observable cards: overall status, pedometer, coins and pomodoro.
 * Each card pairs a private MutableLiveData with a read-only LiveData view. Each update method
 * launches a coroutine, fetches fresh state from StatusRepository and posts it.
 */
package net.galmetec.lifeup.ui.mvvm.main.status

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import unnamed.AchievementManager
import unnamed.CoinState
import unnamed.ItemSnapshot
import unnamed.PedometerState
import unnamed.PomodoroState
import unnamed.StatusRepository
import unnamed.UserAchievementManager

class StatusViewModel(private val statusRepository: StatusRepository) : BaseViewModel() {

    /**
     * Exposed only as LiveData so observers cannot write; postValue is needed because writes
     * happen off the main thread.
     */
    private val mutableStatus = MutableLiveData<ItemSnapshot>()
    private val status: LiveData<ItemSnapshot> = mutableStatus
    private val mutablePedometer = MutableLiveData<PedometerState>()
    private val pedometer: LiveData<PedometerState> = mutablePedometer
    private val mutableCoinCard = MutableLiveData<CoinState>()
    private val coinCard: LiveData<CoinState> = mutableCoinCard

    private val mutablePomodoro = MutableLiveData<PomodoroState>()
    private val pomodoro: LiveData<PomodoroState> = mutablePomodoro


    fun inputSteps(steps: Long) = statusRepository.isFeatureEnabled(steps)

    val coinData get() = coinCard

    val pedometerData get() = pedometer

    val pomodoroData get() = pomodoro

    fun getStepsReward(): Long {
        // Also starts a status refresh, but returns the coin value without waiting for it.
        return statusRepository.getCurrentCoins().also { updateStatusState() }
    }

    val statusData get() = status

    /**
     * 更新金币卡片数据
     */
    fun updateCoinCardState() {
        scope().launch(Dispatchers.IO) {
            mutableCoinCard.postValue(statusRepository.getCoinState())
        }
    }

    fun updateData() {
        // Each called method launches its own coroutine, so the four refreshes finish in no fixed
        // order.
        scope().launch(Dispatchers.IO) {
            updateStatusState()
            refreshSteps()
            updateCoinCardState()
            updatePomodoroCardState()
        }
        // Runs at once on the caller's thread, before the refreshes above post.
        AchievementManager.notifyUnlock(
            UserAchievementManager.EventType.LEVEL, null, null
        )
    }

    fun refreshSteps() {
        scope().launch(Dispatchers.IO) {
            mutablePedometer.postValue(statusRepository.getPedometerState())
        }
    }

    fun updatePomodoroCardState() {
        scope().launch(Dispatchers.IO) {
            mutablePomodoro.postValue(statusRepository.getPomodoroState())
        }
    }

    fun updateStatusState() {
        // With no dispatcher given, this uses the scope's default rather than IO.
        scope().launch {
            mutableStatus.postValue(statusRepository.getStatusState())
        }
    }
}
