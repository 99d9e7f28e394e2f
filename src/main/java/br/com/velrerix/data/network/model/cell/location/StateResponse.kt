package br.com.velrerix.data.network.model.cell.location

/** A Brazilian state (UF) of the server's list. */
data class StateResponse(val id: Int?, val name: String?, val resourceUri: String?, val slug: String?)
