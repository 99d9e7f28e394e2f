/*
 * Resolves a DonationViewModel through Koin each time it is invoked. It reads the store owner,
 * creation extras and Koin scope only at that moment.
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

class DonationViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The owner producer decides whose ViewModelStore holds the instance, which may be the
        // fragment or another owner.
        val ownerPromise = owner.invoke()
        val viewModelStore = ownerPromise.viewModelStore
        // A null extras producer falls back to the fragment's default creation extras.
        val extrasPromise = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scopePromise = fragment.getKoinScope()
        // No key is passed, so a second call against the same store returns the existing instance.
        // The scope always comes from the fragment, whatever the store owner is.
        return resolveViewModel(
            DonationViewModel::class,
            viewModelStore,
            null,
            extrasPromise,
            qualifier,
            scopePromise,
            parameters
        )
    }
}
