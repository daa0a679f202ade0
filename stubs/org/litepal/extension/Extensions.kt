// Stand-in for LitePal's Kotlin extensions, written for this project: the ones the app imports.
package org.litepal.extension

import org.litepal.FluentQuery
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

inline fun <reified T> LitePal.find(id: Long): T? = find(T::class.java, id)

inline fun <reified T> FluentQuery.find(): List<T> = find(T::class.java)

fun <T : LitePalSupport> Collection<T>.saveAll(): Boolean = LitePal.saveAll(this)
