/*
 * Holds the choices made on the info sheet and sends donations. Each process method builds a
 * DonationRequest and passes it to send. send keeps it as the last request and moves
 * sendDonationState to Processing, then to Processed or Error from the repository result. An
 * unlock emits Processing and then Processed or Error on donationResults. retryDonation resends
 * the last request after each value the unlock flow emits, and resetPayment returns the send state
 * to Idle.
 */
package br.com.velrerix.presentation.donation.options

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.creditcard.format.PaymentUiToDomainMapper
import app.creditcard.ui.PaymentUi
import app.donation.DonationRequest
import app.donation.DonationResponse
import app.live.repository.DonationRepository
import app.ui.model.UiState
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.usecase.user.GetUserUseCase
import br.com.velrerix.domain.usecase.user.UnlockUserResponse
import br.com.velrerix.domain.usecase.user.UnlockUserUseCase
import br.com.velrerix.models.BasicUserPerson
import br.com.velrerix.presentation.donation.DonationPaymentType
import br.com.velrerix.presentation.donation.DonationSuccessUI
import br.com.velrerix.presentation.donation.PaymentTypeUI
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import payment.PaymentRequest
import retrofit2.HttpException

/**
 * Sends the donations of the payment sheet (billet, PIX or card) for the signed-in user, and
 * unlocks a blocked user to send the last one again.
 */
class DonationViewModel(
    private val paymentRepository: DonationRepository,
    private val getUserUseCase: GetUserUseCase,
    private val unlockUserUseCase: UnlockUserUseCase,
    private val paymentUiToDomainMapper: PaymentUiToDomainMapper,
    application: Application,
) : AndroidViewModel(application) {
    /**
     * The user is read once at construction, and loadPaymentMethods reads it again.
     */
    private val user = MutableLiveData(getUserUseCase.execute())
    val userData: LiveData<BasicUserPerson?> get() = user

    private val sendDonation = MutableLiveData<UiState<DonationSuccessUI>>(UiState.Idle())
    val sendDonationState: LiveData<UiState<DonationSuccessUI>> get() = sendDonation

    /**
     * With no replay, a collector that starts after an emission misses it. The single extra buffer
     * slot lets emit go on without waiting for a slow collector.
     */
    private val results = MutableSharedFlow<UiState<UnlockUserResponse>>(extraBufferCapacity = 1)
    /** The states of an unlock. */
    val donationResults: SharedFlow<UiState<UnlockUserResponse>> get() = results

    /**
     * It is set before the request leaves, so a resend repeats the most recent request even if
     * that one failed, and it is null until the first send, when sendDonation does nothing.
     */
    private var lastRequest: DonationRequest? = null

    private val viewStateData = MutableLiveData<DonationViewState>()
    /** The donation type the info sheet (DonationInfoFragment) is paying for. */
    val viewState: LiveData<DonationViewState> get() = viewStateData

    private val paymentTypeData = MutableLiveData<PaymentTypeUI>()
    val paymentType: LiveData<PaymentTypeUI> get() = paymentTypeData

    /**
     * The recurrence starts as UNIQUE until setRecurrence changes it.
     */
    private val recurrenceData = MutableLiveData(RecurrencePeriod.UNIQUE)
    val recurrencePeriod: LiveData<RecurrencePeriod> get() = recurrenceData

    /** What the info sheet's pages chose: the amount, the monthly day and the installments. */
    var amount: Double? = null
        private set
    var recurrenceDay: Int? = null
        private set
    var installments = 1
        private set

    fun setDonationPaymentType(type: DonationPaymentType) {
        viewStateData.value = DonationViewState(type)
    }

    /** Shows the sheet's donation type again, when one was set before. */
    fun loadDonationOptions() {
        // Assigning the same value posts it to observers again, and when no type was set nothing
        // is posted.
        viewStateData.value?.let { viewStateData.value = it }
    }

    /** Reads the signed-in user again, whose id and e-mail a payment needs. */
    fun loadPaymentMethods() {
        user.value = getUserUseCase.execute()
    }

    fun setAmount(amount: Double) {
        this.amount = amount
    }

    fun setPaymentType(type: PaymentTypeUI) {
        paymentTypeData.value = type
    }

    fun setRecurrence(period: RecurrencePeriod) {
        recurrenceData.value = period
    }

    fun setRecurrenceDay(day: Int) {
        recurrenceDay = day
    }

    fun clearRecurrenceDay() {
        recurrenceDay = null
    }

    fun setInstallments(count: Int) {
        installments = count
    }

    /** Back to no donation sent, once its result was shown. */
    fun resetPayment() {
        sendDonation.value = UiState.Idle()
    }

    /**
     * Billet and PIX build the same request, so the payment kind must already be inside request.
     */
    fun processBilletPayment(request: PaymentRequest, resourceUri: String, captchaToken: String) =
        send(DonationRequest(request, resourceUri, captchaToken))

    fun processPixPayment(request: PaymentRequest, resourceUri: String, captchaToken: String) =
        send(DonationRequest(request, resourceUri, captchaToken))

    /**
     * The card is mapped to its domain form and attached as the request's fourth argument.
     */
    fun processCreditCardPayment(card: PaymentUi, request: PaymentRequest, resourceUri: String, captchaToken: String) =
        send(DonationRequest(request, resourceUri, captchaToken, paymentUiToDomainMapper.map(card)))

    /** Sends the last donation again. */
    fun sendDonation() {
        lastRequest?.let { send(it) }
    }

    /** Unlocks the user with [token], then sends the last donation again. */
    fun retryDonation(token: String) = unlockUser(token, thenSend = true)

    fun unlockUser(token: String) = unlockUser(token, thenSend = false)

    private fun unlockUser(token: String, thenSend: Boolean) {
        viewModelScope.launch {
            results.emit(UiState.Processing())
            // catch turns a failure of the use case's flow into Error, and every value the flow
            // emits posts Processed and, when thenSend is true, resends.
            unlockUserUseCase.execute(token)
                .catch { results.emit(UiState.Error(it.message.orEmpty())) }
                .collect {
                    results.emit(UiState.Processed(it))
                    if (thenSend) sendDonation()
                }
        }
    }

    private fun send(request: DonationRequest) {
        lastRequest = request
        // Processing is set at once on the calling thread, before the coroutine starts.
        sendDonation.value = UiState.Processing()
        viewModelScope.launch {
            // On an HttpException the Error carries the server's message when one can be parsed,
            // otherwise result.message or an empty text. The HTTP code is given only for an
            // HttpException and is null for any other failure.
            when (val result = paymentRepository.createDonation(request)) {
                is Result.Success -> sendDonation.value = UiState.Processed(result.data.toUi())
                is Result.Error -> sendDonation.value = UiState.Error(
                    (result.error as? HttpException)?.serverMessage() ?: result.message.orEmpty(),
                    (result.error as? HttpException)?.code(),
                )
            }
        }
    }

    /** The server's {"message": ...} of a refused request. */
    private fun HttpException.serverMessage(): String? = runCatching {
        // For the body {"message":"x"} the result is "x". Any failure, such as a body that is not
        // JSON, is not an object or has a message that is not text, gives null through
        // runCatching, so the caller falls back.
        JsonParser.parseString(response()?.errorBody()?.string().orEmpty()).asJsonObject["message"]?.asString
    }.getOrNull()

    /**
     * The amount is turned into text with toString and has no currency formatting.
     */
    private fun DonationResponse.toUi() = DonationSuccessUI(
        isBillet = payment.isBillet,
        isPix = payment.isPix,
        amount = amount.toString(),
        billet = billetDigits,
        pixCode = pixDigits,
    )
}
