package br.com.velrerix.domain.model.nomeclature

/** What a church names in its own words; the server sends the lower-case name. */
enum class NomenclatureType { CELL, CELL_LEADER, AUXILIARY, MATERIAL, UNKNOWN }

/** Grammatical gender of a church's name, which picks the male or female complement text. */
enum class NomenclatureGender { MALE, FEMALE }
