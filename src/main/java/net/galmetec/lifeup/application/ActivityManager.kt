/*
 * Keeps weak references to the main screen and the pomodoro screen in a companion object, so other
 * code can reach them without keeping them alive. A screen registers itself first. After that, the
 * notify methods post reload, header or achievement work to the main thread through
 * MainThreadPoster, and recreate and destroy act on the calling thread. Restarting finishes the
 * main screen, relaunches the package's launch intent and, on request, ends the process.
 */
package net.galmetec.lifeup.application

import android.content.Intent
import java.lang.ref.WeakReference
import kotlin.system.exitProcess
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvvm.pomodoro.PomodoroMainActivity
import unnamed.AppUtils
import unnamed.MainThreadPoster

class ActivityManager {
    companion object {
        /**
         * Null until registerMainActivity runs; because the activity may be collected at any time,
         * each use reads get() again instead of keeping the object.
         */
        private var mainActivityRef: WeakReference<MainActivity>? = null
        private var pomodoroActivityRef: WeakReference<PomodoroMainActivity>? = null
        private fun restartAppKill() {
            destroyMainActivity()

            val intent = AppUtils.getAppContext().packageManager
                .getLaunchIntentForPackage(AppUtils.getAppContext().packageName)
            // getLaunchIntentForPackage can return null, so the flag is added only when an intent
            // exists; CLEAR_TOP removes activities above the launched one if it is already in the
            // task.
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            AppUtils.getAppContext().startActivity(intent)
            // exitProcess(0) ends the current process with status 0 once the launch has been
            // requested.
            exitProcess(0)
        }

        private fun restartAppNotKill() {
            destroyMainActivity()

            val intent = AppUtils.getAppContext().packageManager
                .getLaunchIntentForPackage(AppUtils.getAppContext().packageName)
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            AppUtils.getAppContext().startActivity(intent)
        }

        fun animationRecreateMainActivity() {
            try {
                if (mainActivityRef?.get() != null)
                    (mainActivityRef!!.get() as MainActivity).restartActivity()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun destroyMainActivity() {
            try {
                if (mainActivityRef?.get() != null)
                    (mainActivityRef!!.get() as MainActivity).finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun notifyMainActivityCheckAchievement() {
            try {
                // The post is queued even with nothing registered; the reference is checked inside
                // the block, so a screen collected before it runs is skipped.
                MainThreadPoster.handler.post {
                    (mainActivityRef?.get()?.apply {
                        this.checkAchievementHint2()
                    })
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun notifyMainActivitySyncData() {
            try {
                if (mainActivityRef?.get() != null)
                    // The block reads the reference again because the activity may be gone by the
                    // time the posted work runs.
                    MainThreadPoster.handler.post {
                        (mainActivityRef!!.get() as? MainActivity)?.reloadUserData()
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun notifyMainActivityUpdateHeader() {
            try {
                if (mainActivityRef?.get() != null)
                    MainThreadPoster.handler.post {
                        (mainActivityRef?.get() as? MainActivity)?.loadNavData()
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun recreateMainActivity() {
            try {
                if (mainActivityRef?.get() != null)
                    (mainActivityRef!!.get() as MainActivity).recreate()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun registerMainActivity(weakReference: WeakReference<MainActivity>) {
            mainActivityRef = weakReference
        }

        fun registerPomodoroMainActivity(weakReference: WeakReference<PomodoroMainActivity>) {
            pomodoroActivityRef = weakReference
        }

        /**
         * true relaunches and then ends the current process; false relaunches while the process
         * keeps running.
         */
        fun restartApplication(killApp: Boolean) {
            if (killApp) {
                restartAppKill()
            } else {
                restartAppNotKill()
            }
        }


    }
}
