/*
 * Animator listener that completes a task when its Lottie progress animation ends or is cancelled.
 * A shared BooleanRef lets only the first of these callbacks claim completion. The claimed work is
 * posted to the view: it completes the task at its position, refreshes the fragment's list, pins
 * the animation on its last frame and makes the view unclickable.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import kotlin.jvm.internal.Ref
import net.galmetec.lifeup.models.TaskModel
import unnamed.ItemInfo

class ProgressAnimatorListener(
    private val fragment: ToDoFragment,
    private val completed: Ref.BooleanRef,
    private val view: LottieAnimationView,
    private val model: TaskModel,
    private val position: Int,
    private val info: ItemInfo
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator?) {
        // The flag is set before posting, so a later end or cancel callback sees true and does not
        // queue a second completion.
        if (!completed.element) {
            completed.element = true
            view.post {
                fragment.completeTask(model, position, info)
                completed.element = true
                fragment.refreshTodoList()
                view.setProgress(1F)
                view.isClickable = false
            }
        }
    }

    override fun onAnimationStart(animation: Animator?) {
    }

    /**
     * Cancel takes the same path as end, so an interrupted animation still completes the task.
     */
    override fun onAnimationCancel(animation: Animator?) {
        if (!completed.element) {
            completed.element = true
            view.post {
                fragment.completeTask(model, position, info)
                completed.element = true
                fragment.refreshTodoList()
                view.setProgress(1F)
                view.isClickable = false
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }
}
