package unnamed

import android.content.Context
import android.text.InputFilter
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner

/** The membership's purchase state on the add-on screen, and whether its contact buttons are shown. */
class PurchaseStatus {
    var purchased: Boolean? = null
    var isStateShown = false

    fun setDetails(details: Boolean?) {
        purchased = details
    }

    fun isPurchased() = purchased == true

    fun setVisible(visible: Boolean) {
        isStateShown = visible
    }
}

typealias PurchaseState = PurchaseStatus

/** The answer to a redeem code or a restore: null until one came. */
class RedeemResult {
    var success: Boolean? = null

    fun setHint(success: Boolean) {
        this.success = success
    }
}

typealias PurchaseHint = RedeemResult

/** Whether a member joined the alpha tests. */
class AlphaStatus {
    var joined: Boolean? = null

    fun setExtra(joined: Boolean?) {
        this.joined = joined
    }
}

typealias PurchaseExtra = AlphaStatus

/** A set of characters, as a regular expression's character-class range. */
interface CharsetSource {
    fun getCharset(): String
}

class DigitCharset : CharsetSource {
    override fun getCharset() = "0-9"
}

/** The printable ASCII symbols. */
class SymbolCharset : CharsetSource {
    override fun getCharset() = "!-/:-@\\[-`{-~"
}

class SpaceCharset : CharsetSource {
    override fun getCharset() = " "
}

/** An input filter that keeps only the characters of the charsets added to its builder. */
class InputFilters private constructor(private val allowed: Regex) {
    class Builder {
        val charsets = mutableListOf<CharsetSource>()

        fun add(charset: CharsetSource) = apply { charsets.add(charset) }
    }

    fun toArray(): Array<InputFilter> = arrayOf(InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filter { allowed.matches(it.toString()) }
        if (kept.length == end - start) null else kept
    })

    companion object {
        @JvmStatic
        fun from(builder: Builder) = InputFilters(Regex("[" + builder.charsets.joinToString("") { it.getCharset() } + "]"))
    }
}

/** The dialog that celebrates a new membership. */
class CelebrationDialog {
    fun show(context: Context, owner: LifecycleOwner, title: String, message: String) {
        MaterialDialog(context).show {
            title(text = title)
            message(text = message)
            positiveButton(android.R.string.ok)
            lifecycleOwner(owner)
        }
    }
}
