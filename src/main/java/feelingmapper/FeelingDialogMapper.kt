package feelingmapper

import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation
import mapper.Mapper

/** A feeling of the dialog as the server names it. */
class FeelingDialogMapper : Mapper<FeelingTypePresentation, String> {
    override fun map(input: FeelingTypePresentation) = input.type
}
