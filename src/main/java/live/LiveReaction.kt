package live

/** A reaction (amen, glory...) and how many times it was sent. */
data class LiveReaction(val type: String, val count: Int)

/** A transmission's reactions. */
data class LiveReactionSummary(val reactions: List<LiveReaction>, val transmission: LiveTransmission?)
