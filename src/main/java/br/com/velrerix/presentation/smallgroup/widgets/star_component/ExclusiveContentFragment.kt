/*
 * Shows a bottom sheet whose only wired behavior is a close button that dismisses it. The binding
 * is created in onCreateView, and the close listener is attached in onViewCreated. This order
 * matters because bindCloseButton reads the lateinit binding and would throw if called before the
 * view exists.
 */
package br.com.velrerix.presentation.smallgroup.widgets.star_component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseBottomSheetFragment
import br.com.velrerix.databinding.ExclusiveContentBinding

class ExclusiveContentFragment : BaseBottomSheetFragment() {
    private lateinit var binding: ExclusiveContentBinding
    /**
     * Calling this before onCreateView fails with an uninitialized-property exception.
     */
    fun bindCloseButton() {
        this.binding.closeButton.setOnClickListener { dismiss() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, and the returned root becomes the fragment's view.
        binding = ExclusiveContentBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, so binding is already set here.
        bindCloseButton()
    }

    companion object {
        /**
         * Creates a new instance of ExclusiveContentFragment without arguments.
         *
         * @return a new instance of ExclusiveContentFragment
         */
        fun newInstance(): ExclusiveContentFragment = ExclusiveContentFragment()
    }
}
