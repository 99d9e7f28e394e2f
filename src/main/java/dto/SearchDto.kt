package dto

/** A kept search as stored: its type by name. */
data class SearchDto(val text: String, val type: String, val extra: String?)
