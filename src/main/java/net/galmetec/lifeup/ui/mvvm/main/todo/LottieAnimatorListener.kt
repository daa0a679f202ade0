/*
 * Completes a task action once its Lottie animation ends or is cancelled. It reports the result to
 * the fragment, refreshes the counts and freezes the view on its last frame. The shared BooleanRef
 * works as a once-only flag: it is checked before posting and again inside the posted block, and
 * it is set by the completion step.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import net.galmetec.lifeup.models.TaskModel
import unnamed.FinishTaskOptions as ActionInfo
import kotlin.jvm.internal.Ref.BooleanRef

/**
 * Lottie 动画完成处理：动画结束或取消时，恢复 UI 状态并回调业务逻辑。
 */
class LottieAnimatorListener(
    private val isEverShowDialog: BooleanRef,
    private val view: LottieAnimationView,
    private val fragment: ToDoFragment,
    private val taskModel: TaskModel,
    private val position: Int,
    private val info: ActionInfo,
) : Animator.AnimatorListener {
    override fun onAnimationCancel(animator: Animator?) {
        // On Android, cancelling an animator calls onAnimationCancel and then onAnimationEnd, so
        // both may post before either runs; the inner check stops the second block.
        if (!isEverShowDialog.element) {
            // Posting defers the work until after the animator callback returns, onto the view's
            // message queue.
            view.post {
                if (!isEverShowDialog.element) {
                    completeOnCancel(fragment, taskModel, position, info, isEverShowDialog, view)
                }
            }
        }
    }

    override fun onAnimationEnd(animator: Animator?) {
        if (!isEverShowDialog.element) {
            view.post {
                if (!isEverShowDialog.element) {
                    completeOnEnd(fragment, taskModel, position, info, isEverShowDialog, view)
                }
            }
        }
    }

    override fun onAnimationStart(animator: Animator?) = Unit

    override fun onAnimationRepeat(animator: Animator?) = Unit

    companion object {
        private fun completeOnCancel(
            fragment: ToDoFragment,
            taskModel: TaskModel,
            position: Int,
            info: ActionInfo,
            isEverShowDialog: BooleanRef,
            view: LottieAnimationView,
        ) {
            fragment.onTaskActionResult(taskModel, position, info)
            // Set right after reporting, so any block posted later sees true and does nothing.
            isEverShowDialog.element = true
            fragment.refreshCounts()
            // A progress of 1 holds the final frame, and disabling clicks stops the animation from
            // being started again on this row.
            view.progress = 1f
            view.isClickable = false
        }

        private fun completeOnEnd(
            fragment: ToDoFragment,
            taskModel: TaskModel,
            position: Int,
            info: ActionInfo,
            isEverShowDialog: BooleanRef,
            view: LottieAnimationView,
        ) {
            // Same steps as completeOnCancel, so the end and cancel paths leave identical state.
            fragment.onTaskActionResult(taskModel, position, info)
            isEverShowDialog.element = true
            fragment.refreshCounts()
            view.progress = 1f
            view.isClickable = false
        }
    }
}
