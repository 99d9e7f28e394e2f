package entity

/** A church radio as the home lists it: its logo, its stream address and its name. */
data class EntityMapper(val image: String?, val resource: String?, val title: String?)
