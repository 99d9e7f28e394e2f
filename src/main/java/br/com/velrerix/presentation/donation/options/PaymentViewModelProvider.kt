/*
 * Resolves the PaymentViewModel from the paymentnew fragments package through Koin, looking up the
 * owner, extras and scope on each call.
 */
package br.com.velrerix.presentation.donation.options

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import br.com.velrerix.presentation.paymentnew.fragments.PaymentViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PaymentViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // Calling the producer here, not at construction, lets the owner be something that only
        // exists once the fragment is attached.
        val ownerPromise = owner.invoke()
        val viewModelStore = ownerPromise.viewModelStore
        // Extras supplied by the caller win; otherwise the fragment's default creation extras are
        // used.
        val extrasPromise = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scopePromise = fragment.getKoinScope()
        // With a null key, a store that already holds a PaymentViewModel returns it. The scope
        // still comes from the fragment, even when the store belongs to another owner.
        return resolveViewModel(
            PaymentViewModel::class,
            viewModelStore,
            null,
            extrasPromise,
            qualifier,
            scopePromise,
            parameters
        )
    }
}
