package net.galmetec.lifeup.startup.application

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import me.dradalin.init.InitTask
import net.galmetec.lifeup.base.AppStateWatcher

/** Watches the app going to the foreground and background (AppStateWatcher's callbacks). */
class StateWatcherTask : InitTask {
    override fun execute(application: Application) {
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppStateWatcher.INSTANCE)
    }
}
