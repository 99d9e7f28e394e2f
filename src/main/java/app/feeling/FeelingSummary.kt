package app.feeling

/**
 * The user's latest feeling, and whether a new one can be answered now.
 */
data class FeelingSummary(
    val canAnswer: Boolean?,
    val feelingType: Feeling?,
)
