package br.com.velrerix.data.network.model.cell.location

/** A country of the server's list; [nameCode] is its ISO code. */
data class CountryResponse(val code: String?, val name: String?, val nameCode: String?)
