package net.galmetec.lifeup.view.statistics

import android.content.Context
import com.github.mikephil.charting.components.MarkerView

/**
 * The marker over a statistics chart's selected value, inflated from [layoutResource];
 * [isCoinChart] marks the coin chart, whose spent line is drawn below zero.
 */
class MyMarkerView @JvmOverloads constructor(
    context: Context,
    layoutResource: Int,
    val isCoinChart: Boolean = false
) : MarkerView(context, layoutResource)
