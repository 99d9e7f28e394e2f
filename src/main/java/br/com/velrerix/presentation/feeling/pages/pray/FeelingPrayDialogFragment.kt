/*
 * Prayer-request dialog. It supplies the prayer title and hint, and a FeelingPrayDialogViewModel
 * that Koin builds from the feeling id and type stored in the arguments.
 */
package br.com.velrerix.presentation.feeling.pages.pray

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation
import br.com.velrerix.presentation.feeling.pages.FeelingFollowUpDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FeelingPrayDialogFragment(onSent: () -> Unit = {}) : FeelingFollowUpDialogFragment(onSent) {
    // Lazy, so the arguments are read only when the base class first uses viewModel, after
    // newInstance has set them.
    override val viewModel: FeelingPrayDialogViewModel by viewModel {
        parametersOf(
            requireArguments().getInt(FEELING_ID_PARAM),
            requireArguments().getParcelable<FeelingTypePresentation>(FEELING_TYPE_PARAM),
        )
    }
    override val titleResourceId = R.string.feeling_pray_title
    override val hintResourceId = R.string.feeling_pray_hint

    companion object {
        /**
         * Pairs the onSent callback with arguments built by the base class's helper.
         */
        fun newInstance(feelingId: Int, feelingType: FeelingTypePresentation, onSent: () -> Unit) =
            FeelingPrayDialogFragment(onSent).apply { arguments = arguments(feelingId, feelingType) }
    }
}
