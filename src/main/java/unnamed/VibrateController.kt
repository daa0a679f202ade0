/*
 * Drives the device vibrator in three ways: a short tap, a 250 ms buzz, and a longer patterned
 * alarm whose shape comes from the POMO_VIBRATE_MODE preference. Each vibrate method first returns
 * if the vibration feature flag is off, then makes the vibrator call in a coroutine on
 * Dispatchers.IO. It picks the API by SDK level: Q and later, O up to Q, and older. Exceptions
 * from the vibrator are logged and sent to CrashReporter instead of being thrown. cancelVibration
 * stops whatever vibration is running.
 */
package unnamed

import unnamed.AppLogger as Logger
import unnamed.FeatureFlags2 as FeatureFlags
import unnamed.IoDispatcher as CoroutineScopes
import android.media.AudioAttributes
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object VibrateController {

    fun cancelVibration() {
        try {
            val vibrator = SystemServiceUtils.getService("vibrator") as Vibrator
            // A device without a vibrator has nothing to cancel, so the method ends here.
            if (!vibrator.hasVibrator()) {
                return
            }

            vibrator.cancel()
        } catch (e: Exception) {
            Logger.logError(e)
            CrashReporter.getInstance().report(e)
        }
    }

    /**
     * Patterns follow the Vibrator waveform layout, in milliseconds: an off time first, then
     * alternating on and off times. Mode 0 waits 350, buzzes 500, pauses 350, buzzes 750, pauses
     * 350 and buzzes 1250, which is 3550 ms in all. Mode 3 uses the custom pattern from
     * TomatoStats, or falls back to 500 off then 1000 on. Mode 2 never arrives here, since
     * vibratePhoneLong returns first, and any other value gets the mode 1 pattern.
     */
    private fun buildPattern(mode: Int): LongArray {
        return when (mode) {
            0 -> {
                longArrayOf(350, 500, 350, 750, 350, 1250)
            }
            1 -> {
                longArrayOf(350, 500)
            }
            3 -> {
                TomatoStats.instance.getCustomVibratePattern() ?: longArrayOf(500, 1000)
            }
            else -> {
                longArrayOf(350, 500)
            }
        }
    }

    fun vibratePhone() {
        if (!FeatureFlags.isVibrationEnabled()) {
            return
        }

        CoroutineScopes.launch(Dispatchers.IO) {
            // Q and later play the platform's predefined click effect rather than a timed pulse.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    (SystemServiceUtils.getService("vibrator") as Vibrator).vibrate(
                        VibrationEffect.createPredefined(
                            VibrationEffect.EFFECT_CLICK
                        )
                    )
                } catch (e: Exception) {
                    Logger.logError(e)
                    CrashReporter.getInstance().report(e)
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This is 15 ms at amplitude 20 out of 255, a light tap.
                try {
                    (SystemServiceUtils.getService("vibrator") as Vibrator).vibrate(
                        VibrationEffect.createOneShot(
                            15,
                            20
                        )
                    )
                } catch (e: Exception) {
                    Logger.logError(e)
                    CrashReporter.getInstance().report(e)
                }
            } else {
                // Before O there is no amplitude control, so this is a 15 ms pulse at the device's
                // default strength.
                try {
                    (SystemServiceUtils.getService("vibrator") as Vibrator).vibrate(15)
                } catch (e: Exception) {
                    Logger.logError(e)
                    CrashReporter.getInstance().report(e)
                }

            }
        }
    }

    fun vibratePhoneALittle() {
        if (!FeatureFlags.isVibrationEnabled()) {
            return
        }

        CoroutineScopes.launch(Dispatchers.IO) {
            // Q and later take the same one-shot path as O: 250 ms at amplitude 20.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    (SystemServiceUtils.getService("vibrator") as Vibrator).vibrate(
                        VibrationEffect.createOneShot(
                            250,
                            20
                        )
                    )
                } catch (e: Exception) {
                    Logger.logError(e)
                    CrashReporter.getInstance().report(e)
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    (SystemServiceUtils.getService("vibrator") as Vibrator).vibrate(
                        VibrationEffect.createOneShot(
                            250,
                            20
                        )
                    )
                } catch (e: Exception) {
                    Logger.logError(e)
                    CrashReporter.getInstance().report(e)
                }
            } else {
                try {
                    (SystemServiceUtils.getService("vibrator") as Vibrator).vibrate(250)
                } catch (e: Exception) {
                    Logger.logError(e)
                    CrashReporter.getInstance().report(e)
                }

            }
        }
    }


    fun vibratePhoneLong() {
        if (!FeatureFlags.isVibrationEnabled()) {
            return
        }

        // A missing preference reads as mode 0, the six-step pattern.
        val vibrateMode = Prefs.getSharedPreferences().getInt("POMO_VIBRATE_MODE", 0)
        // mode 2 means vibration is turned off
        if (vibrateMode == 2) {
            return
        }

        val vibrator = SystemServiceUtils.getService("vibrator") as Vibrator
        // This runs on the calling thread before the coroutine starts, so any vibration still
        // going is stopped before the new pattern plays.
        vibrator.cancel()

        CoroutineScopes.launch(Dispatchers.IO) {
            val pattern = VibrateController.buildPattern(vibrateMode)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // A repeat index of -1 plays the pattern once, and USAGE_ALARM marks the vibration
                // as an alarm for the system.
                try {
                    (SystemServiceUtils.getService("vibrator") as Vibrator).vibrate(
                        VibrationEffect.createWaveform(pattern, -1),
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .build()
                    )
                } catch (e: Exception) {
                    Logger.logError(e)
                    CrashReporter.getInstance().report(e)
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    (SystemServiceUtils.getService("vibrator") as Vibrator).vibrate(
                        pattern,
                        -1
                    )
                } catch (e: Exception) {
                    Logger.logError(e)
                    CrashReporter.getInstance().report(e)
                }
            } else {
                try {
                    (SystemServiceUtils.getService("vibrator") as Vibrator).vibrate(
                        pattern,
                        -1
                    )
                } catch (e: Exception) {
                    Logger.logError(e)
                    CrashReporter.getInstance().report(e)
                }

            }
        }
    }

}
