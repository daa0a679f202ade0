/*
 * Finishes a task's completion once its Lottie animation either ends or is cancelled. Both
 * callbacks share one BooleanHolder flag, so whichever fires first does the work and the other
 * does nothing. The work is posted to the view's queue. There the fragment completes the task at
 * its list position, the completed list is rebuilt from current data, and the animation is pinned
 * to its last frame and made unclickable.
 */
package net.galmetec.lifeup.fragment

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import net.galmetec.lifeup.models.TaskModel
import unnamed.BooleanHolder

class CompleteAnimatorListener(
    private val fragment: ToDoFragment,
    // shared flag so the completion runs only once, whether the animation ends or is cancelled
    private val handled: BooleanHolder,
    private val view: LottieAnimationView,
    private val model: TaskModel,
    private val position: Int
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {

    }

    override fun onAnimationCancel(animation: Animator?) {
        // The flag is set before posting, so a second callback that arrives before the posted
        // block runs is still ignored.
        if (!handled.element) {
            handled.element = true
            view.post {
                fragment.finishComplete(
                    model,
                    position
                )
                handled.element = true
                fragment.updateCompleteList(fragment.getTaskListData())
                // Progress 1 is the final frame, so the animation stays in its finished state.
                view.progress = 1.toFloat()
                view.isClickable = false
            }
        }

    }

    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        if (!handled.element) {
            handled.element = true
            view.post {
                fragment.finishComplete(
                    model,
                    position
                )
                handled.element = true
                fragment.updateCompleteList(fragment.getTaskListData())
                view.progress = 1.toFloat()
                view.isClickable = false
            }
        }

    }
}
