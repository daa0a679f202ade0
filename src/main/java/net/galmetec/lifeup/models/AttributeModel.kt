/*
 * The constructor takes seven experience totals: six per-attribute totals plus gradeAttribute. The
 * fields below add three parallel groups of six nullable texts, for names, pictures and
 * descriptions.
 */
package net.galmetec.lifeup.models

import org.litepal.crud.LitePalSupport

/**
 * 属性模型，只存一条：人生经验和旧版的六项属性经验，以及自定义的属性名称、图片和描述
 */
class AttributeModel(
    var strengthAttribute: Int,
    var knowledgeAttribute: Int,
    var charmAttribute: Int,
    var enduranceAttribute: Int,
    var energyAttribute: Int,
    var creativity: Int,
    var gradeAttribute: Int
) : LitePalSupport() {
    var id: Long? = null

    var customStrengthText: String? = null
    var customKnowledgeText: String? = null
    var customCharmText: String? = null
    var customEnduranceText: String? = null
    var customEnergyText: String? = null
    var customCreativityText: String? = null

    var customStrengthPic: String? = null
    var customKnowledgePic: String? = null
    var customCharmPic: String? = null
    var customEndurancePic: String? = null
    var customEnergyPic: String? = null
    var customCreativityPic: String? = null

    /**
     * The description fields follow the order of the two groups above but use other words:
     * Learning pairs with Knowledge, Vitality with Energy and Creative with Creativity.
     */
    var attrStrengthDesc: String? = null
    var attrLearningDesc: String? = null
    var attrCharmDesc: String? = null
    var attrEnduranceDesc: String? = null
    var attrVitalityDesc: String? = null
    var attrCreativeDesc: String? = null
}
