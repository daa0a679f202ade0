/*
 * Exposes four LiveData streams for the status screen, each filled from StatusRepository through a
 * private mutable field. Most updates fetch on Dispatchers.Default inside viewModelScope and use
 * postValue, which is valid off the main thread. updateData starts one coroutine that triggers all
 * four refreshes.
 */
package net.galmetec.lifeup.mvp.mvvm.main.status

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import unnamed.CoinCard
import unnamed.Pedometer
import unnamed.Pomodoro
import unnamed.Status
import unnamed.StatusRepository
import unnamed.UpdateNotifier
import unnamed.UpdateType

class StatusViewModel(val statusRepository: StatusRepository) : BaseViewModel() {
    private val _status = MutableLiveData<Status>()
    private val _pedometer = MutableLiveData<Pedometer>()
    private val _coinCard = MutableLiveData<CoinCard>()
    private val _pomodoro = MutableLiveData<Pomodoro>()
    val status: LiveData<Status> = _status
    val pedometer: LiveData<Pedometer> = _pedometer
    val coinCard: LiveData<CoinCard> = _coinCard
    val pomodoro: LiveData<Pomodoro> = _pomodoro

    /**
     * Reads the coin count on the caller's thread, then refreshes status before returning the
     * count.
     */
    fun refreshCoinCount(): Long {
        return statusRepository.getCoinCount().also {
            updateStatus()
        }

    }

    fun updateCoinCardState(){
        viewModelScope.launch(Dispatchers.Default) {
            _coinCard.postValue(statusRepository.getCoinCard())
        }
    }

    fun updateData() {
        viewModelScope.launch(Dispatchers.Default) {
            // updateStatus runs inside this coroutine, while the next three each start their own
            // coroutine, so their completion order isn't fixed.
            updateStatus()
            updatePedometerState()
            updateCoinCardState()
            updatePomodoroCardState()
        }
        // Runs as soon as launch returns, so the LEVEL notice can precede the refreshed values.
        UpdateNotifier.notifyUpdate(UpdateType.Kind.LEVEL, null, null)
    }

    fun updatePedometerState(){
        viewModelScope.launch(Dispatchers.Default) {
            _pedometer.postValue(statusRepository.getPedometer())
        }
    }

    fun updatePomodoroCardState() {
        viewModelScope.launch(Dispatchers.Default) {
            // 从repository获取最新的pomodoro状态
            _pomodoro.postValue(statusRepository.getPomodoro())
        }
    }

    /**
     * Blocks whichever thread calls it.
     */
    fun updateStatus() {
        _status.postValue(statusRepository.getStatus())
    }

    fun isAvailable(id: Long) = statusRepository.isAvailable(id)
}
