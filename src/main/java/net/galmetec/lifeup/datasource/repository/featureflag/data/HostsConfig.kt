/*
 * Plain data: an optional preferred host plus three host lists, all empty by default, so a missing
 * config lists no hosts.
 */
package net.galmetec.lifeup.datasource.repository.featureflag.data

import androidx.annotation.Keep

import net.galmetec.lifeup.config.http.host.HostManager.HostAndPriority

@Keep
data class HostsConfig(
    val preferHost: String? = null,
    val blockedHost: List<String> = listOf(),
    val backupHost: List<HostAndPriority> = listOf(),
    val forceHttpHosts:List<String> = listOf()
) {
}
