package net.galmetec.lifeup.datasource.network.vo

/** A new team as TeamApi.createTeam sends it. */
class TeamVO
