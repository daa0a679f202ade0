package unnamed

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment property kept in the fragment's arguments under the property's name, so that it
 * survives the fragment being re-created; [default] while the arguments don't hold it.
 */
fun <T> Fragment.argument(default: T): ReadWriteProperty<Fragment, T> =
    object : ReadWriteProperty<Fragment, T> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            val args = thisRef.arguments
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            return if (args != null && args.containsKey(property.name)) args.get(property.name) as T else default
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
            val args = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
            args.putAll(bundleOf(property.name to value))
        }
    }
