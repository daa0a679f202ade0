package net.galmetec.lifeup.datasource.network.vo

/** The team task that TeamApi's join, sign and give-up answers carry. */
class TeamTaskVO
