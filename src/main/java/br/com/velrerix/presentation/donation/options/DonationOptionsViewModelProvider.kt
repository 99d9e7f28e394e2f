/*
 * Resolves a DonationOptionsViewModel through Koin each time it is invoked. The store owner,
 * creation extras and Koin scope are only read inside invoke, not at construction.
 */
package br.com.velrerix.presentation.donation.options

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DonationOptionsViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The owner producer runs on every call, so the store can come from a different owner than
        // the fragment itself.
        val owner = ownerProducer.invoke()
        val viewModelStore = owner.viewModelStore
        // Extras from the caller take precedence; the fragment's default creation extras are used
        // only when no producer was given.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        // No explicit key is passed. Repeated calls against the same store therefore return the
        // instance already held there rather than creating a new one.
        return resolveViewModel(
            DonationOptionsViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }
}
