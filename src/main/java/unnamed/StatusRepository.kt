package unnamed

/**
 * The status page's data (StatusRepositoryImpl, still out of the build with the status screen; its
 * members come in with it: isFeatureEnabled, getCurrentCoins, getStatusState, getCoinState,
 * getPomodoroState, getPedometerState).
 */
interface StatusRepository
