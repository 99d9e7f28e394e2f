package h4

import app.feeling.FeelingSummary
import br.com.velrerix.data.network.model.feeling.LatestFeelingResponse
import mapper.Mapper

/** The latest feeling answer, its feeling mapped by [CardListMapper]. */
class MediaListMapper(private val feelingMapper: CardListMapper = CardListMapper()) :
    Mapper<LatestFeelingResponse, FeelingSummary> {
    override fun map(input: LatestFeelingResponse) =
        FeelingSummary(input.canAnswer, input.feeling?.let(feelingMapper::map))
}
