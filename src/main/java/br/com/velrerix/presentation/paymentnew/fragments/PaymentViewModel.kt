/*
 * Backs a payment sheet that takes the user from picking a donation option, through entering an
 * amount, to choosing a payment method and building a payment request. Screen state lives in
 * LiveData and ObservableField properties. paymentModel is the shared hub: most methods read its
 * current value and do nothing while it is null. The usual order is validateAndSubmitValue, which
 * parses amountText and checks limits and then moves to CHOOSE_PAYMENT_FORM and starts
 * initPaymentState; that loads the user and their cards, and later confirmMoney posts the request
 * to paymentInfo.
 */
package br.com.velrerix.presentation.paymentnew.fragments

import br.com.velrerix.models.BasicUserPerson as UserProfile
import android.app.Application
import android.content.Context
import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.currency.Currency
import br.com.velrerix.domain.model.currency.Money
import br.com.velrerix.domain.model.donation.DonationType
import br.com.velrerix.domain.model.payment.PaymentOptions
import br.com.velrerix.domain.model.paymentnew.PaymentMethod
import br.com.velrerix.domain.usecase.user.GetUserUseCase
import br.com.velrerix.presentation.base.extensions.getString2
import br.com.velrerix.presentation.donation.DonationInfo
import br.com.velrerix.presentation.donation.DonationPaymentType
import br.com.velrerix.presentation.paymentnew.model.PaymentModel
import br.com.velrerix.presentation.paymentnew.model.PaymentStep
import br.com.velrerix.presentation.paymentnew.model.Recurrence
import br.com.velrerix.presentation.paymentnew.model.payment_boundaries_delegate.MinMax
import card.CreditCard2
import app.live.repository.CreditCardRepository
import app.live.repository.DonationRepository
import kotlinx.coroutines.launch
import limits.MaxRule
import limits.MinRule
import limits.ValueLimitError
import livedata.refresh
import mapper.ListMapper
import payment.PaymentOption
import payment.PaymentRequest
import app.ui.model.Response2
import app.ui.model.UiState

/**
 * paymentOption only seeds paymentModel. paymentFragmentParams holds the chosen donation type, and
 * the start step is derived from it.
 */
class PaymentViewModel(
    paymentOption: PaymentOption?,
    val paymentFragmentParams: PaymentFragmentParams,
    private val creditCardFacade: CreditCardRepository,
    private val getUserUseCase: GetUserUseCase,
    private val donationFacade: DonationRepository,
    private val donationPaymentOptionsMapper: ListMapper<DonationType, DonationPaymentType>,
    application: Application
) :
    AndroidViewModel(application) {

    /**
     * Null until the loadUserInfo coroutine finishes. removeCreditCard and addCreditCard
     * dereference it with !!, so they need the user loaded first.
     */
    var user: UserProfile? = null
        private set
    /**
     * Starts with PaymentModel(option, false) when an option is given, otherwise with no value.
     * validateAndSubmitValue later replaces it with a model built with true.
     */
    val paymentModel: MutableLiveData<PaymentModel?> = paymentOption?.let {
        MutableLiveData<PaymentModel?>(PaymentModel(it, false))
    } ?: MutableLiveData()
    val paymentModelData: LiveData<PaymentModel?> get() = paymentModel

    /**
     * Text of the amount field, parsed by validateAndSubmitValue and cleared by resetPaymentState.
     */
    val amountText = ObservableField<String>()

    /**
     * Set by applyIntermediaryValue. While false, aboveMinimumData reports true whatever the value
     * is.
     */
    private var isUserInput = false

    /**
     * A null value resets the method to UNKNOWN. A value under 10.0 leaves the method as it is.
     * From 10.0 up, a BILLET selection is swapped for the first enabled non-billet entry in map
     * iteration order. For example, 25.0 with BILLET selected and {BILLET=true, X=true} selects X.
     * If no such entry exists, nothing changes: the UNKNOWN fallback runs only when the methods
     * map or its LiveData is null, because forEach returns Unit.
     */
    fun applyIntermediaryValue(value: Double?, fromUser: Boolean) {
        intermediaryValue.value = value
        isUserInput = fromUser

        if (value == null) {
            setPaymentMethod(PaymentMethod.UNKNOWN)
            return
        }

        if (!isAtLeastMinimum(value)) return

        val currentMethod = paymentModelData.value?.paymentMethodData?.value ?: return

        if (currentMethod != PaymentMethod.BILLET) return

        // Switch from billet to the first other enabled payment method
        paymentModelData.value?.methodsData?.value?.entries?.forEach {
            if (it.value && it.key != PaymentMethod.BILLET) {
                setPaymentMethod(it.key)
                return@applyIntermediaryValue
            }
        } ?: setPaymentMethod(PaymentMethod.UNKNOWN)
    }

    /**
     * Each read builds a new mapped LiveData, so an observer must keep the instance it subscribed
     * to.
     */
    internal val installmentHintData
        get() = paymentModel.map {
            paymentFragmentParams
                .hintFor(it)
                .hintResource
        }

    /**
     * The list always starts with the in-cash hint and then adds one entry per count from 2 to
     * installments, unless the recurrence is MONTHLY. For example, installments 3 with no
     * recurrence gives [in cash, 2x, 3x], while MONTHLY gives [in cash]. Nothing happens while the
     * model is null.
     */
    internal fun updateInstallmentHints(recurrence: Recurrence? = null) {
        val model = paymentModel.value ?: return
        val items = mutableListOf(getString2(R.string.payment_hint_in_cash))

        if (model.paymentOption.installments > 1 && recurrence != Recurrence.MONTHLY) {
            for (i in 2..model.paymentOption.installments) {
                items.add(getString2(R.string.payment_hint_installment_times, i))
            }
        }

        model.creditCardHandler.installments.postValue(items)
    }

    val donationLabel = MutableLiveData<String?>(null)
    /**
     * Sets null synchronously and then posts the label, so observers get a new emission even when
     * the label is unchanged. Must be called on the main thread because of the direct value
     * assignment.
     */
    fun updateDonationLabel() {
        donationOption.get()?.let {
            donationLabel.value = null
            donationLabel.postValue(it.label)
        }
    }

    val recurrenceVisibility: ObservableField<Int> = ObservableField(View.VISIBLE)

    /**
     * Any recurrence other than UNIQUE or MONTHLY leaves the visibility unchanged.
     */
    fun updateRecurrenceVisibility(recurrence: Recurrence) {
        when (recurrence) {
            Recurrence.UNIQUE -> recurrenceVisibility.set(View.VISIBLE)
            Recurrence.MONTHLY -> recurrenceVisibility.set(View.GONE)
            else -> {}
        }
    }

    /**
     * Recomputed on every read from paymentFragmentParams; the first check that holds wins.
     */
    val paymentStep: PaymentStep get() = when {
        paymentFragmentParams.isValueDefined() -> PaymentStep.DEFINE_VALUE
        paymentFragmentParams.shouldLoadOptions() -> PaymentStep.LOAD_OPTIONS
        else -> PaymentStep.CHOOSE_PAYMENT_FORM
    }

    private val progressVisible: MutableLiveData<Boolean> = MutableLiveData()
    val progressVisibleData: LiveData<Boolean> get() = progressVisible

    /**
     * Moves through Processing and then Error or Processed, as set by loadDonationOptions.
     */
    private val donationOptionsState: MutableLiveData<UiState<List<DonationPaymentType>>> = MutableLiveData()
    val donationOptionsLiveData: LiveData<UiState<List<DonationPaymentType>>> get() = donationOptionsState

    val donationOption: ObservableField<DonationInfo> = ObservableField()

    val creditCardStatus = MutableLiveData<Response2<Any>>()
    val creditCardStatusData: LiveData<Response2<Any>> get() = creditCardStatus

    /** The add-card form is open. */
    private val creditCardFormData = MutableLiveData(false)
    val creditCardForm: LiveData<Boolean> get() = creditCardFormData

    fun onAddCreditCardPressed() {
        creditCardFormData.value = true
    }

    fun onCreditCardAdded() {
        creditCardFormData.value = false
    }

    /** A payment of the sheet is being sent; its screen sets it back when the answer comes. */
    val paymentInProgress = MutableLiveData(false)

    /**
     * Set by confirmMoney, and set to null by resetPaymentState or when no request could be built.
     */
    val paymentInfo: MutableLiveData<PaymentRequest?> = MutableLiveData(null)
    val cardActionStatus: MutableLiveData<Response2<Any>> = MutableLiveData()

    /**
     * Starts at DEFINE_VALUE, but init posts the computed step straight away.
     */
    val step: MutableLiveData<PaymentStep> = MutableLiveData(PaymentStep.DEFINE_VALUE)

    private val hintResource: MutableLiveData<Int?> = MutableLiveData()
    val hintResourceData: LiveData<Int?> get() = hintResource

    /**
     * Holds the violated limit as a single string, used as the argument for the limit hint.
     */
    val errorMessages: MutableLiveData<Array<String>> = MutableLiveData(arrayOf())

    /**
     * Latest parsed amount; buildMoney treats an unset value as 0.0.
     */
    private var intermediaryValue: MutableLiveData<Double> = MutableLiveData()

    /**
     * triggerSubmit sets false and then posts true, so each submit is a fresh transition.
     */
    val pendingSubmit: MutableLiveData<Boolean> = MutableLiveData(false)

    var paymentEnabled: MutableLiveData<Boolean> = MutableLiveData(false)
        private set

    private val valueConfirmed: MutableLiveData<Boolean> = MutableLiveData(false)
    val valueConfirmedData: LiveData<Boolean> get() = valueConfirmed

    private val totalText: MutableLiveData<String?> = MutableLiveData()
    val totalTextData: LiveData<String?> get() = totalText

    /**
     * The user and installment hints load here only when starting on the payment form. The step is
     * posted after that, and donation options are fetched only when the params ask for them.
     */
    init {
        if (paymentStep == PaymentStep.CHOOSE_PAYMENT_FORM) {
            initPaymentState()
        }

        step.postValue(paymentStep)

        if (paymentFragmentParams.shouldLoadOptions()) {
            loadDonationOptions()
        }

        paymentModel.refresh()
    }

    fun confirmEmptyValue() {
        confirmMoney(null)
    }

    /**
     * If the model is not ready, a null amount or a positive amount returns early, so only zero or
     * negative amounts continue. A request is built only for a null or non-zero amount with a
     * model present. For example, a ready model with 50 posts buildRequest(50), while zero posts
     * null. paymentEnabled is assigned directly, so this must run on the main thread.
     */
    fun confirmMoney(money: Money?) {
        val model = paymentModelData.value

        if (!isModelReady(model) && money == null) return

        if (!isModelReady(model) && money?.amount?.toDouble() ?: 0.0 > 0) return

        val request = if ((money == null || !money.isZero) && model != null) {
            model.buildRequest(money)
        } else {
            null
        }

        paymentEnabled.value = true

        paymentInfo.postValue(request)
    }

    /**
     * The amount is parsed in the donation currency, or BRL when there is no donation type. When a
     * donation type exists, the model is replaced synchronously with one priced at that amount,
     * with billetChecked mirroring billet availability. The methods are then read back from that
     * new model.
     */
    fun validateAndSubmitValue() {
        if (amountText.get().isNullOrEmpty()) {
            hintResource.postValue(R.string.payment_hint_enter_value)
            return
        }

        val money = Money.fromNumberString(
            amountText.get().orEmpty(),
            donationType?.currency ?: Currency.BRL
        )

        applyIntermediaryValue(money.amount.toDouble(), true)

        val type = paymentFragmentParams.donationData.value

        if (type != null) {
            paymentModel.value = PaymentModel(
                with(type) {
                    PaymentOption(
                        id.toInt(),
                        resourceUri,
                        boleto = paymentOptions.billet,
                        billetChecked = paymentOptions.billet,
                        daysToExpire = 3,
                        creditCard = paymentOptions.creditCard,
                        pixAvailable = paymentOptions.pixAvailable,
                        installments = paymentOptions.installments,
                        inCash = false,
                        price = money,
                        isRecurrenceEnabled = isRecurrenceEnabled,
                        showPixWarning = paymentOptions.showPixWarning
                    )
                },
                true
            )
        }

        val methods = paymentModelData.value?.methods ?: return

        if (methods.isMapEmpty()) return

        // buildMoney reads the intermediaryValue just stored by applyIntermediaryValue.
        val value = validateValue(buildMoney(), methods)

        // A null result means the amount is within limits, so the sheet advances to choosing a
        // payment form.
        if (value == null) {
            hintResource.postValue(null)
            initPaymentState()
            step.postValue(PaymentStep.CHOOSE_PAYMENT_FORM)
            return
        }

        val hint = when (value.minMax) {
            MinMax.MIN -> R.string.payment_hint_value_under_minimum
            MinMax.MAX -> R.string.payment_hint_value_over_maximum
        }

        errorMessages.postValue(arrayOf(value.limit.toString()))

        hintResource.postValue(hint)
    }

    /**
     * A methods map offering only billet is checked with MinRule, and any other map with MaxRule.
     * A null result counts as valid.
     */
    private fun validateValue(
        money: Money,
        methods: HashMap<PaymentMethod, Boolean>
    ): ValueLimitError? {
        val limits = if (methods.isBilletOnly()) {
            MinRule()
        } else {
            MaxRule()
        }

        return limits.check(money)
    }

    /**
     * Uses the no-email text while the user is unloaded or has no email.
     */
    fun getBilletConfirmationMessage(context: Context): String {
        return if (user?.email == null) {
            context.getString(R.string.donation_payment_billet_confirmation_time_msg_no_email)
        } else {
            context.getString(
                R.string.donation_payment_billet_confirmation_time_msg,
                user!!.email
            )
        }
    }

    private fun isModelReady(model: PaymentModel?): Boolean {
        if (model == null) return false

        return model.isReady
    }

    private fun loadDonationOptions() {
        viewModelScope.launch {
            donationOptionsState.postValue(UiState.Processing())

            when (val response = donationFacade.getDonationTypes()) {
                is Result.Error -> {
                    donationOptionsState.postValue(
                        UiState.Error(response.message.orEmpty())
                    )
                }
                is Result.Success -> {
                    donationOptionsState
                        .postValue(
                            UiState.Processed(
                                donationPaymentOptionsMapper.map(response.data)
                            )
                        )
                }
            }
        }
    }

    /**
     * The card list is given the remove and select callbacks; it is skipped while the model is
     * null.
     */
    private suspend fun loadUserCreditCards(user: UserProfile) {
        val creditCards = creditCardFacade
            .getCreditCards(user.id)

        paymentModelData.value?.setCreditCards(
            creditCards,
            this::removeCreditCard,
            this::selectCreditCard,
            false
        )
    }

    /**
     * The user is stored even when null, and the method stops there in that case. Otherwise the
     * user's CPF is copied into both the billet and pix handlers before the cards load.
     */
    fun loadUserInfo() {
        viewModelScope.launch {
            val user = getUserUseCase.execute()

            this@PaymentViewModel.user = user

            if (user == null) {
                return@launch
            }

            paymentModel
                .value
                ?.billetHandler
                ?.cpf
                ?.set(user.cpf)

            paymentModel
                .value
                ?.pixHandler
                ?.cpf
                ?.set(user.cpf)

            loadUserCreditCards(user)
        }
    }

    /**
     * The user loads asynchronously, while the hints are built at once from the current model.
     */
    internal fun initPaymentState() {
        loadUserInfo()
        updateInstallmentHints()
    }

    /**
     * Uses the same 10.0 threshold as aboveMinimumData.
     */
    private fun isAtLeastMinimum(value: Double): Boolean {
        return value >= 10.0
    }

    /**
     * True only for a single-entry map whose entry is BILLET or BOLETO set to true. {BILLET=true}
     * gives true, while any two-entry map gives false.
     */
    private fun HashMap<PaymentMethod, Boolean>.isBilletOnly(): Boolean {
        return size == 1 && (this[PaymentMethod.BILLET] == true || this[PaymentMethod.BOLETO] == true)
    }

    private fun HashMap<PaymentMethod, Boolean>.isMapEmpty(): Boolean {
        if (isEmpty()) {
            return true
        }
        return false
    }

    /**
     * The currency code is the donation currency name, which is null when there is no donation
     * type.
     */
    fun buildMoney(): Money {
        return Money(
            intermediaryValue.value ?: 0.0,
            Money.currencyFromCode(donationType?.currency?.name)
        )
    }

    /**
     * The reset is posted first, and the direct false before the posted true forces a new
     * emission.
     */
    fun triggerSubmit() {
        resetPaymentState()
        pendingSubmit.value = false
        pendingSubmit.postValue(true)
    }

    fun hideProgress() {
        progressVisible.postValue(false)
    }

    fun showProgress() {
        progressVisible.postValue(true)
    }

    /**
     * Does the same as hideProgress.
     */
    fun dismissProgress() {
        progressVisible.postValue(false)
    }

    /**
     * The built type has id 0, so options built from it in validateAndSubmitValue carry id 0.
     */
    fun selectDonationOption(donationPaymentOption: DonationPaymentType) {
        setDonationType(
            DonationType(
                0L,
                donationPaymentOption.name,
                null,
                false,
                donationPaymentOption.options.currency,
                PaymentOptions(
                    billet = donationPaymentOption.options.billet,
                    billetChecked = donationPaymentOption.options.billetChecked,
                    creditCard = donationPaymentOption.options.creditCard,
                    installments = donationPaymentOption.options.installments,
                    pixAvailable = donationPaymentOption.options.pixAvailable
                ),
                donationPaymentOption.recurrenceEnabled,
                donationPaymentOption.resourceUri
            )
        )
        step.postValue(PaymentStep.DEFINE_VALUE)
    }

    /**
     * A null card id is sent as 0, and the returned list replaces the shown cards.
     */
    private fun removeCreditCard(cardId: Int?) {
        val userId = user!!.id

        viewModelScope.launch {
            val cards = creditCardFacade.removeCreditCard(userId, cardId ?: 0)

            paymentModelData.value?.setCreditCards(
                cards,
                this@PaymentViewModel::removeCreditCard,
                this@PaymentViewModel::selectCreditCard,
                false
            )
        }
    }

    fun setValueConfirmed() {
        valueConfirmed.postValue(true)
    }

    /**
     * Loading is posted before the call, and success is posted only after the list is replaced.
     */
    fun addCreditCard(creditCard: CreditCard2) {
        val userId = user!!.id

        creditCardStatus.postValue(Response2.loading())

        viewModelScope.launch {
            val cards = creditCardFacade.addCreditCard(userId, creditCard)

            paymentModelData.value?.setCreditCards(
                cards,
                this@PaymentViewModel::removeCreditCard,
                this@PaymentViewModel::selectCreditCard,
                false
            )

            creditCardStatus.postValue(Response2.success(true))
        }
    }

    /**
     * The step returns to the computed start step. Because paymentModel is posted null, methods
     * that read it become no-ops once that post lands.
     */
    fun resetPaymentState() {
        paymentEnabled.postValue(false)
        step.postValue(paymentStep)

        hintResource.postValue(null)
        paymentInfo.postValue(null)
        amountText.set("")
        paymentModel.postValue(null)
    }

    fun goToLoadOptions() {
        step.postValue(PaymentStep.LOAD_OPTIONS)
    }

    fun goToDefineValue() {
        step.postValue(PaymentStep.DEFINE_VALUE)
    }

    fun reset() {
        resetPaymentState()
    }

    private fun selectCreditCard(id: Int?) {
        paymentModelData.value?.selectCreditCard(id)
    }

    /**
     * The method is changed inside the existing model object, so paymentModel is refreshed
     * afterwards rather than assigned a new value.
     */
    fun setPaymentMethod(method: PaymentMethod?) {
        paymentModelData.value?.setPaymentMethod(method)
        paymentModel.refresh()
    }

    /**
     * Updates the handler first, then rebuilds the hints (MONTHLY leaves only in cash) and updates
     * recurrence visibility.
     */
    fun setRecurrence(recurrence: Recurrence) {
        paymentModelData.value?.creditCardHandler?.setRecurrence(recurrence)

        paymentModelData
            .value
            ?.creditCardHandler
            ?.onRecurrenceChanged(recurrence)

        updateInstallmentHints(recurrence)
        updateRecurrenceVisibility(recurrence)
    }

    /**
     * A new mapped LiveData on every read. For typed input, 9.5 maps to false and 10.0 maps to
     * true.
     */
    val aboveMinimumData
        get() = intermediaryValue.map {
            if (!isUserInput) {
                true
            } else {
                it >= 10.0
            }
        }

    val donationType: DonationType? get() = paymentFragmentParams.donationData.value

    /**
     * Billet is enabled only when offered and the currency is BRL. totalText shows
     * MinRule.minimumValue when billet is the only option and MaxRule.maximumValue otherwise, in
     * the donation currency or BRL.
     */
    fun setDonationType(donationType: DonationType) {
        billetEnabled.postValue(donationType.paymentOptions.billet
                && donationType.currency == Currency.BRL)

        paymentFragmentParams.setDonationType(donationType)

        if (donationType.paymentOptions.isBilletTheOnlyPaymentAvailable()) {
            totalText.postValue(
                Money(
                    MinRule.minimumValue,
                    donationType.currency ?: Currency.BRL
                ).toString()
            )
        } else {
            totalText.postValue(
                Money(
                    MaxRule.maximumValue,
                    donationType.currency ?: Currency.BRL
                ).toString()
            )
        }
    }

    /**
     * Posted by setDonationType and not read elsewhere in this class.
     */
    val billetEnabled: MutableLiveData<Boolean> = MutableLiveData()
}
