package br.com.velrerix.presentation.live.detail.donation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.creditcard.format.PaymentUiToDomainMapper
import app.donation.DonationRequest
import app.donation.DonationResponse
import app.live.repository.CreditCardRepository
import app.live.repository.DonationRepository
import app.ui.model.UiState
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.donation.DonationType
import br.com.velrerix.presentation.donation.DonationPaymentType
import datasource.CreditCardSource
import donation.DonationOptionsUseCase
import kotlinx.coroutines.launch
import mapper.CreditCardMapper
import payment.PaymentRequest

/**
 * The donation screen during a live: the church's donation types, each opening the donations
 * area's payment sheet (whose view model, shared with the live screen, takes the card data through
 * [paymentUiToDomainMapper], the saved cards through [creditCardRepository] and sends the donation
 * through [donationRepository]).
 */
class LiveDetailDonationViewModel(
    private val donationOptionsUseCase: DonationOptionsUseCase,
    private val paymentUiToDomainMapper: PaymentUiToDomainMapper,
    private val creditCardRepository: CreditCardRepository,
    private val donationRepository: DonationRepository,
    application: Application,
) : AndroidViewModel(application) {
    private var types = emptyList<DonationType>()

    private val _options = MutableLiveData<UiState<List<DonationPaymentType>>>()
    val options: LiveData<UiState<List<DonationPaymentType>>> = _options

    private val _donation = MutableLiveData<UiState<DonationResponse>>()
    /** The donation the payment sheet confirmed: being sent, recorded or refused. */
    val donation: LiveData<UiState<DonationResponse>> = _donation

    init {
        loadOptions()
    }

    fun loadOptions() {
        _options.value = UiState.Processing()
        viewModelScope.launch {
            when (val result = donationOptionsUseCase.execute()) {
                is Result.Success -> {
                    types = result.data
                    _options.value = UiState.Processed(types.map { CreditCardSource(CreditCardMapper()).map(it) })
                }
                is Result.Error -> _options.value = UiState.Error(result.message.orEmpty())
            }
        }
    }

    /** Sends the payment sheet's [request] for the donation type at [resourceUri], with the reCAPTCHA answer. */
    fun donate(request: PaymentRequest, resourceUri: String, captchaToken: String) {
        _donation.value = UiState.Processing()
        viewModelScope.launch {
            _donation.value = when (val result = donationRepository.createDonation(DonationRequest(request, resourceUri, captchaToken))) {
                is Result.Success -> UiState.Processed(result.data)
                is Result.Error -> UiState.Error(result.message.orEmpty())
            }
        }
    }

    /** The donation type behind an option of the list. */
    fun donationType(option: DonationPaymentType) = types.first { it.id == option.id }
}
