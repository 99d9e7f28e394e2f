package br.com.velrerix.domain.model.smallgroup

/** The kind of content whose small groups are listed. */
enum class SmallGroupContentOf(val value: String) {
    VELRERIX_DALLATIX_SERIES("preach_series"),
}
