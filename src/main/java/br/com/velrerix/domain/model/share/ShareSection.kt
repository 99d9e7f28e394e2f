package br.com.velrerix.domain.model.share

/** The kinds of content that can be shared, as the server names them. */
enum class ShareSection(val value: String) {
    APP("app"),
    DONATION("donation"),
    NEWS("news"),
    DALLATIX("dallatix"),
    DALLATIX_SERIES("dallatix_series"),
    DOWNLOAD("download"),
    EVENT("event"),
}
