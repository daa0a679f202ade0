// Stand-in for Splitties' Views DSL (not on Maven Central): builds views in code and adds them
// to their parent with layout params.
package splitties.views.dsl.core

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract

const val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT

/** Makes a [V] with [createView] on this context, gives it [id] and runs [initView] on it once. */
@OptIn(ExperimentalContracts::class)
inline fun <V : View> Context.view(createView: (Context) -> V, id: Int = View.NO_ID, initView: V.() -> Unit = {}): V {
    contract { callsInPlace(initView, InvocationKind.EXACTLY_ONCE) }
    return createView(this).also { it.id = id }.apply(initView)
}

/** Makes a [V] by its (Context) constructor, on this view's context. */
@OptIn(ExperimentalContracts::class)
inline fun <reified V : View> View.view(id: Int = View.NO_ID, initView: V.() -> Unit = {}): V {
    contract { callsInPlace(initView, InvocationKind.EXACTLY_ONCE) }
    return context.view({ V::class.java.getConstructor(Context::class.java).newInstance(it) }, id, initView)
}

/** Adds [view] to this group with [lp] and returns it. */
fun <V : View> ViewGroup.add(view: V, lp: ViewGroup.LayoutParams): V = view.also { addView(it, lp) }

/** Layout params of this linear layout's children. */
inline fun LinearLayout.lParams(width: Int = wrapContent, height: Int = wrapContent, initParams: LinearLayout.LayoutParams.() -> Unit = {}): LinearLayout.LayoutParams =
    LinearLayout.LayoutParams(width, height).apply(initParams)
