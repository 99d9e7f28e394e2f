/*
 * Base FrameLayout for one profile-flow step. It keeps the step and the lifecycle owner, and
 * supplies default jump and next button labels that subclasses may override. Its ViewModelStore
 * comes from the hosting FragmentActivity, so a Context that is not a FragmentActivity fails when
 * the store is read.
 */
package br.com.velrerix.presentation.profile.flow.custom_views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.profile.ProfileStep

abstract class CustomView(
    val profileStep: ProfileStep,
    val viewLifecycleOwner: LifecycleOwner,
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : FrameLayout(context, attrs, defStyleAttr), ViewModelHolder, ButtonTextSource, ViewModelStoreOwner {

    override val jumpButtonTextResource: Int? = R.string.profile_flow_generic_fragment_jump_button

    override val nextButtonTextResource: Int? = R.string.profile_flow_generic_fragment_next_button

    // View models are scoped to the hosting activity's store
    override val viewModelStore: ViewModelStore
        get() = MyViewModelInjector(context).activity.viewModelStore

    /**
     * Subclasses narrow this to their own view model type, as ProfileStepAddressView does with
     * ProfileStepAddressViewModel.
     */
    abstract override val viewModel: ProfileStepViewModel
}
