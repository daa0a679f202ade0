/*
 * Answers the scheme path "attribute": it reads the name parameter and returns an Intent holding
 * that name and its EXP.
 */
package unnamed

import android.content.Context
import android.content.Intent
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl

/** lifeup://api/attribute?name=strength|learning|charm|endurance|vitality|creative|life: the attribute's EXP (-1 for another name). */
class AttributeCallableImpl : SchemeCallable {
    override val path = "attribute"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val name = param.requireString("name")
        // Both extras go back, so the caller can match the EXP to the name it asked for.
        return Intent().putExtra("name", name).putExtra("exp", AttributeServiceImpl.getInstance().getAttributeExp(name))
    }
}
