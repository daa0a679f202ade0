/*
 * Update or delete callback that ignores the affected row count.
 */
package net.galmetec.lifeup.activities

import org.litepal.crud.callback.UpdateOrDeleteCallback

object EmptyUpdateCallback : UpdateOrDeleteCallback {
    override fun onFinish(rowsAffected: Int) = Unit
}
