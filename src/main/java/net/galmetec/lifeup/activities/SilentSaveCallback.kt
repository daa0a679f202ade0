/*
 * SaveCallback that ignores the save result, including failures.
 */
package net.galmetec.lifeup.activities

import org.litepal.crud.callback.SaveCallback

object SilentSaveCallback : SaveCallback{
    override fun onFinish(success: Boolean) {}
}
