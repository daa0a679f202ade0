/*
 * Runnable whose only work is calling start() on the shared AppInitializer instance.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import net.galmetec.lifeup.utils.AppInitializer

class ToDoInitRunnable : Runnable{
    override fun run() {
        AppInitializer.instance.start()
    }
}
