package net.galmetec.lifeup.ui.mvvm.statistic_v2

/** One line of a chart: its colour, its legend label and a value per day. */
class LineSeries(@JvmField val color: Int, @JvmField val label: String, @JvmField val values: List<Float>)
