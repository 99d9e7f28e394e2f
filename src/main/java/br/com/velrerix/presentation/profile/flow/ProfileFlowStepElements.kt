package br.com.velrerix.presentation.profile.flow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.ProfileFlowStepElementsBinding

/**
 * Step indicator that shows one element for each step of the profile flow.
 * The lifecycle owner must be set before the view model, as setting the view model starts observing the steps.
 */
class ProfileFlowStepElements @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var binding: ProfileFlowStepElementsBinding

    private var viewModel: ProfileFlowViewModel? = null
    private var lifecycleOwner: LifecycleOwner? = null

    init {
        binding = ProfileFlowStepElementsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setLifeCycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    fun setViewModel(viewModel: ProfileFlowViewModel) {
        this.viewModel = viewModel

        bindSteps()
    }

    /**
     * Binds the step elements. This controls how many elements are shown and which one is selected.
     */
    private fun bindSteps() {
        // This throws if setLifeCycleOwner was not called before setViewModel.
        viewModel?.step?.observe(lifecycleOwner!!) {
            // Every step emission rebuilds all elements from scratch.
            binding.stepsContainer.removeAllViewsInLayout()

            // No elements are shown on the first step of a tutorial flow that is not ordered.
            if (viewModel?.isTutorialFlow() == true && viewModel?.stepIndex == 0 && viewModel?.isOrdered == false) {
                return@observe
            }

            // The range is inclusive. For example, startOffset 1 and lastIndex 4 give four
            // elements, for indexes 1 to 4. If lastIndex is below startOffset, no elements are
            // shown.
            val range = (viewModel?.getStartOffset() ?: 0)..(viewModel?.getLastIndex() ?: 0)

            for (index in range) {
                val element = LayoutInflater.from(context).run {
                    if (index == viewModel?.stepIndex) {
                        this.inflate(R.layout.profile_flow_step_element_selected, null)
                    } else {
                        this.inflate(R.layout.profile_flow_step_element_not_selected, null)
                    }
                }
                binding.stepsContainer.addView(element)

                // The first element has no left margin. Each of the others is spaced from the one
                // before it by the micro margin.
                val marginPixel = if (index == viewModel?.getStartOffset()) {
                    0
                } else {
                    resources.getDimension(R.dimen.padding_or_margin_micro).toInt()
                }

                // A zero width with weight 1 splits the container width evenly among the elements.
                // The height is the micro dimension.
                element.layoutParams = LinearLayout.LayoutParams(
                    resources.getDimension(R.dimen.padding_or_margin_zero).toInt(),
                    resources.getDimension(R.dimen.padding_or_margin_micro).toInt(),
                    1f
                ).apply {
                    setMargins(marginPixel, 0, 0, 0)
                }

                element.requestLayout()
                binding.stepsContainer.requestLayout()
            }
        }
    }
}
