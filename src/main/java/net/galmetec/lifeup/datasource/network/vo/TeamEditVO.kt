package net.galmetec.lifeup.datasource.network.vo

/** The edits of a team that TeamApi.updateTeam sends. */
class TeamEditVO
