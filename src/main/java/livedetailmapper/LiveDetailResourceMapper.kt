package livedetailmapper

import android.content.res.Resources
import br.com.velrerix.comevangmissaocristo.R

/** The live screen's texts: the label of each reaction a viewer can send. */
class LiveDetailResourceMapper(private val resources: Resources) {
    /** The reactions in the order the screen shows them. */
    val reactionTypes = listOf("amen", "glory", "hallelujah")

    fun reactionLabel(type: String, count: Int): String = resources.getString(
        when (type) {
            "amen" -> R.string.live_detail_reaction_amen
            "glory" -> R.string.live_detail_reaction_glory
            else -> R.string.live_detail_reaction_hallelujah
        },
        count,
    )
}
