package unnamed

import net.galmetec.lifeup.models.FeelingsModel

/** A row of the feelings list: one feelings entry and the text it shows. */
class FeelingsItem(val feelingsModel: FeelingsModel?) {
    var charContent: String = feelingsModel?.content ?: ""
}
