package br.com.velrerix.domain.model.dallatix

import java.io.Serializable

/** A category of preach series. */
data class DallatixCategory(val id: Int?, val name: String?) : Serializable
