package br.com.velrerix.data.network.model.smallgroup

/** A small group as the server answers it. */
data class SmallGroupResponse(val id: Int?, val name: String?, val image: String?, val resourceUri: String?)
