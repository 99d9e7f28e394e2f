package br.com.velrerix.domain.model.smallgroup

import java.io.Serializable

/** A small group of the church; content shown with its name as a tag. */
data class SmallGroup(val id: Int?, val name: String?, val image: String?, val resourceUri: String?) : Serializable
