/*
 * UpdateOrDeleteCallback that ignores the affected-row count, so zero rows go unnoticed.
 */
package net.galmetec.lifeup.activities

import org.litepal.crud.callback.UpdateOrDeleteCallback

object SilentUpdateCallback : UpdateOrDeleteCallback{
    override fun onFinish(rowsAffected: Int) {}
}
