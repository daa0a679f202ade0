package unnamed

import net.galmetec.lifeup.models.skill.SkillModel

/** The statistics page's charts, each over the last [dayCount] days, oldest day first. */
class TaskChartData {
    var dayCount: Int? = null
    /** Tasks finished on each day. */
    var countList: List<Int>? = null
    var completeCount: Int = 0
    var giveUpCount: Int = 0
    var overdueCount: Int = 0
}

class ExpChartData {
    var dayCount: Int? = null
    var expList: List<Int>? = null
}

class CoinChartData {
    var dayCount: Int? = null
    var gainList: List<Long>? = null
    var spendList: List<Long>? = null
}

/** A skill's share of all EXP (0 to 1), a slice of the EXP pie. */
class AttributeExpData(val exp: Float?, val attribute: SkillModel)

typealias TaskLineChart = TaskChartData
typealias TaskCountChartData = TaskChartData
typealias ExpLineChart = ExpChartData
typealias ExpLineChartData = ExpChartData
typealias CoinLineChart = CoinChartData
typealias CoinLineChartData = CoinChartData
typealias ExpPieItem = AttributeExpData
typealias SkillExpShare = AttributeExpData
/** The step chart: index is the day count, timestamps the steps of each day. */
typealias StepCountChartData = ProgressData
