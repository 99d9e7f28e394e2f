/*
 * Fills in the follow-up hook for testimonies.
 */
package br.com.velrerix.presentation.feeling.pages.testimony

import app.feeling.Feeling
import app.profile.form.SaveFeelingUseCase
import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation
import br.com.velrerix.presentation.feeling.pages.FeelingFollowUpViewModel
import mapper.Mapper

/** The testimony added to the feeling just sent. */
class FeelingTestimonyViewModel(
    feelingId: Int,
    feelingType: FeelingTypePresentation,
    mapper: Mapper<FeelingTypePresentation, String>,
    saveFeelingUseCase: SaveFeelingUseCase,
) : FeelingFollowUpViewModel(feelingId, feelingType, mapper, saveFeelingUseCase) {
    /**
     * The text goes in Feeling's fourth constructor slot and the third stays null, so a testimony
     * never carries the text the prayer view model sets.
     */
    override fun feelingWith(id: Int, type: String, text: String) = Feeling(id, type, null, text, null, null)
}
