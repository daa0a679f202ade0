package unnamed

import android.content.pm.PackageManager
import net.galmetec.lifeup.application.LifeUpApplication

/** The device's step counter, which the status tab's pedometer card reads. */
object StepUtils {
    fun isStepCounterAvailable(): Boolean =
        LifeUpApplication.lifeUpApplication.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)
}
