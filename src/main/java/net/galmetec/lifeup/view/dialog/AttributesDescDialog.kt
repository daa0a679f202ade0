/*
 * Shows a dialog that lists skills, each with a resolved title, description and icon, loaded in a
 * coroutine from the skill repository into a RecyclerView adapter. The dialog ties itself to an
 * optional lifecycle owner: it registers as an observer when built, dismisses itself when the
 * owner is destroyed, and unregisters once dismissed. Its buttons open the attribute-customizing
 * screen or the experience history screen.
 */
package net.galmetec.lifeup.view.dialog

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.AttributesAdapter
import net.galmetec.lifeup.mvp.ui.activity.ExpActivity
import net.galmetec.lifeup.mvp.mvvm.customattribution.CustomAttributeActivity
import unnamed.SkillRepositoryImpl
import unnamed.resolveText

class AttributesDescDialog(
    context: Context,
    owner: LifecycleOwner?,
    val scope: CoroutineScope
) : LifecycleObserver {

    /**
     * Created at construction so that init can attach the lifecycle and dismiss callbacks before
     * show is called.
     */
    private val dialog = MaterialDialog(context)

    init {
        dialog.lifecycleOwner(owner)
        dialog.onDismiss {
            // Unregistering here stops the owner from keeping this instance once the dialog has
            // closed.
            owner?.lifecycle?.removeObserver(this)
        }
        owner?.lifecycle?.addObserver(this)
    }

    @Suppress("unused")
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun cancelUpdate() {
        dialog.dismiss()
    }

    fun show() {
        dialog.title(R.string.title_exp_desc)
        dialog.customView(R.layout.attributes_desc_content, scrollable = true)
        val customView = dialog.getCustomView()
        // Starts empty so the list can be bound at once; the launched coroutine replaces its data
        // when the skills arrive.
        val adapter = AttributesAdapter(data = ArrayList())
        // The caller's scope controls this load, and if that scope is cancelled first, the list
        // may stay empty.
        scope.launch {
            adapter.replaceData(
                SkillRepositoryImpl.getInstance().getSkills().map {
                    AttributesAdapter.Item(
                        resolveText(customView.context, it.content, it.contentResName),
                        resolveText(customView.context, it.description, it.descriptionResName),
                        it.icon, it.iconResName)
                }
            )
        }
        customView.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(customView.context)
        customView.findViewById<RecyclerView>(R.id.rv).adapter = adapter
        adapter.onAttachedToRecyclerView(customView.findViewById(R.id.rv))
        dialog.positiveButton(R.string.action_attribution_improve) {
            it.context.startActivity(Intent(it.context, CustomAttributeActivity::class.java))
        }
        dialog.negativeButton(R.string.action_check_histories) {
            it.context.startActivity(Intent(it.context, ExpActivity::class.java))
        }
        // Has no callback, so pressing it only closes the dialog.
        dialog.neutralButton(R.string.action_cancel)

        dialog.show()
    }
}
