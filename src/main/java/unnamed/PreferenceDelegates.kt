/*
 * Lets IntPreference, LongPreference and StringPreference back Kotlin properties: each operator
 * passes the read or write to the preference's own method and ignores thisRef and property.
 */
package unnamed

import kotlin.reflect.KProperty

// The preference properties as Kotlin delegates (`var x: Int by IntPreference(this, key, default)`).
operator fun IntPreference.getValue(thisRef: Any?, property: KProperty<*>): Int = getValue()
operator fun IntPreference.setValue(thisRef: Any?, property: KProperty<*>, value: Int) = setValue(value)
operator fun LongPreference.getValue(thisRef: Any?, property: KProperty<*>): Long = getValue()
operator fun LongPreference.setValue(thisRef: Any?, property: KProperty<*>, value: Long) = setValue(value)
/**
 * The property's name plays no part, so the preference object alone decides which stored value is
 * read or written.
 */
operator fun StringPreference.getValue(thisRef: Any?, property: KProperty<*>): String = getValue()
operator fun StringPreference.setValue(thisRef: Any?, property: KProperty<*>, value: String) = setValue(value)
