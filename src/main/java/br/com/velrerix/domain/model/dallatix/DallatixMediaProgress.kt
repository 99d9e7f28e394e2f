package br.com.velrerix.domain.model.dallatix

/** The last play position the server keeps for one media of a preach, in seconds. */
data class DallatixMediaProgress(val media: DallatixPlayMedia, val totalTime: Int, val currentTime: Int)
