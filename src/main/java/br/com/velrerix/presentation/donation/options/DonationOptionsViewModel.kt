/*
 * Loads donation types on the IO dispatcher and publishes the results through LiveData using
 * postValue. screen carries the loading, empty, loaded and error states, options carries the types
 * split into highlighted and regular lists, and shareResponse carries the outcome of sharing.
 * typesLimit does two jobs: it controls the flag and empty rule in retrieveDonationTypes, and it
 * sets how many keys bankAccountKeys returns.
 */
package br.com.velrerix.presentation.donation.options

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.donation.DonationType
import br.com.velrerix.domain.model.share.ShareSection
import share.ShareContent
import donation.DonationOptionsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.model.Response
import favorites.EventFavoritesStore

class DonationOptionsViewModel(
    val donationOptionsUseCase: DonationOptionsUseCase,
    private val shareUseCase: EventFavoritesStore,
    val typesLimit: Int,
    application: Application
) : AndroidViewModel(application) {

    private val options = MutableLiveData<DonationOptionsState>()
    fun options(): LiveData<DonationOptionsState> = options

    private val screen = MutableLiveData<ScreenState>()
    fun screen(): LiveData<ScreenState> = screen

    private val shareResponseLive = MutableLiveData<Response>()
    val shareResponse: LiveData<Response> = shareResponseLive

    private val shareSection = ShareSection.DONATION

    /**
     * Posts LOADING first. Every result then posts exactly one of EMPTY, LOADED, HTTP_ERROR or
     * NETWORK_ERROR.
     */
    fun retrieveDonationTypes() {
        screen.postValue(ScreenState.LOADING)

        viewModelScope.launch(Dispatchers.IO) {
            when (val result = donationOptionsUseCase.execute()) {
                is Result.Success -> {
                    val highlightedOptions = mutableListOf<DonationType>()
                    val options = mutableListOf<DonationType>()

                    // EMPTY needs both no data and typesLimit < 1. For example, empty data with
                    // typesLimit 2 still posts LOADED, with two empty lists and the flag set to
                    // true.
                    if (result.data.isEmpty() && typesLimit < 1) {
                        screen.postValue(ScreenState.EMPTY)
                        return@launch
                    }

                    result.data.forEach {
                        if (it.highlighted) highlightedOptions.add(it) else options.add(it)
                    }

                    // The qualifier reaches the LiveData field, which the local options list
                    // shadows here. The third argument is true only when typesLimit is positive.
                    this@DonationOptionsViewModel.options.postValue(
                        DonationOptionsState(
                            options,
                            highlightedOptions,
                            typesLimit > 0
                        )
                    )

                    screen.postValue(ScreenState.LOADED)
                }

                is Result.Error -> {
                    // Only HTTP errors get their own state. Every other error type is reported as
                    // NETWORK_ERROR.
                    if (result.type == Result.Error.Type.HTTP) {
                        screen.postValue(ScreenState.HTTP_ERROR)
                    } else {
                        screen.postValue(ScreenState.NETWORK_ERROR)
                    }
                }
            }
        }
    }

    fun share(donationType: DonationType) {
        shareResponseLive.postValue(Response.loading())

        viewModelScope.launch(Dispatchers.IO) {
            // The content uses the type id converted to Int, the DONATION section value and the
            // type name. The other two fields are left null.
            val shareContent = ShareContent(
                donationType.id.toInt(),
                null,
                shareSection.value,
                null,
                donationType.name
            )
            // On error the response carries a Throwable with an empty message, so no detail from
            // the result reaches observers.
            when (val result = shareUseCase.execute(shareContent)) {
                is Result.Success -> shareResponseLive.postValue(Response.success(result.data))
                is Result.Error -> shareResponseLive.postValue(Response.error(Throwable("")))
            }
        }
    }

    fun bankAccountKeys(): List<String> {
        // For typesLimit below 1 the range is empty and the result is an empty list.
        val range = 1..typesLimit

        return mutableListOf<String>().apply {
            range.forEach {
                // The template uses the constant, which ends in an underscore, followed by the
                // counter. With typesLimit 3 this gives bank_account_1, bank_account_2 and
                // bank_account_3.
                add("$BANK_ACCOUNT_IMAGE_PREFIX_KEY_$it")
            }
        }
    }

    companion object {
        const val BANK_ACCOUNT_IMAGE_PREFIX_KEY_ = "bank_account_"
    }
}
