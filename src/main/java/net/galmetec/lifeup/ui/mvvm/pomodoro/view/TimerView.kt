/*
 * Draws a grey track circle with an arc over it: the arc's sweep is the share of the phase that is
 * left, and its colour follows the state. Start, pause, stop and reset set state, total and
 * remaining together, then redraw.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The pomodoro ring: the arc shows the part of the phase that is left (remaining / total), in a
 * colour for the timer's state.
 */
class TimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    enum class State { STARTED, PAUSED, STOPPED }

    var state: State = State.STOPPED
        private set
    var total: Int = 0
        private set
    var remaining: Int = 0
        private set

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.LTGRAY
    }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val bounds = RectF()

    fun start(total: Int, remaining: Int) = show(State.STARTED, total, remaining)

    fun pause(total: Int, remaining: Int) = show(State.PAUSED, total, remaining)

    fun stop(total: Int, remaining: Int) = show(State.STOPPED, total, remaining)

    /** Empties the ring. */
    fun reset() = show(State.STOPPED, 0, 0)

    private fun show(state: State, total: Int, remaining: Int) {
        this.state = state
        this.total = total
        this.remaining = remaining
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is a sixteenth of the shorter side, and the oval's size is that side minus
        // one stroke, so the centred stroke stays inside the view. A 320×320 view gives stroke 20
        // and bounds 10..310.
        val stroke = minOf(width, height) / 16f
        trackPaint.strokeWidth = stroke
        arcPaint.strokeWidth = stroke
        arcPaint.color = when (state) {
            State.STARTED -> Color.rgb(46, 125, 50)
            State.PAUSED -> Color.rgb(239, 108, 0)
            State.STOPPED -> Color.rgb(117, 117, 117)
        }
        val size = minOf(width, height) - stroke
        bounds.set(
            (width - size) / 2f, (height - size) / 2f,
            (width + size) / 2f, (height + size) / 2f
        )
        canvas.drawOval(bounds, trackPaint)
        // A total of 0, as after reset, draws only the track and avoids dividing by zero.
        if (total > 0) {
            // The arc starts at the top (-90°) and runs clockwise; remaining is clamped to
            // 0..total, so total 1500 with remaining 375 sweeps 90°.
            canvas.drawArc(bounds, -90f, 360f * remaining.coerceIn(0, total) / total, false, arcPaint)
        }
    }
}
