package net.galmetec.lifeup.datasource.network.vo

/** The user's life EXP and the EXP of the six default attributes, as the attribution API sends them. */
class AttributionVO {
    var userExp: Int? = null
    var attributeStrength: Int? = null
    var attributeKnowledge: Int? = null
    var attributeCharm: Int? = null
    var attributeEndurance: Int? = null
    var attributeEnergy: Int? = null
    var attributeCreativity: Int? = null
}
