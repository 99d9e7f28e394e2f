/*
 * Runs the multi-step ticket purchase for one event order, which it reads from CellSessionState
 * when constructed. The order's ticket types become quantity models in a single list. Per-ticket
 * purchase models, per-type unit models, the total price and its display text are all derived from
 * that list. The view changes quantities inside the list and then calls notifyTicketListObserver
 * so every derived value recomputes. navigate validates each step before it emits a navigation
 * event. buyTicket turns the filled purchase models into ticket entities, sends them with the
 * payment data and logs analytics. User loading, field file upload and account unlock run as
 * separate coroutines.
 */
package br.com.velrerix.presentation.event.pages.ticket_purchase

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import analytics.events.ExceptionEvent
import analytics.events.PurchaseEvent

import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.currency.Money
import br.com.velrerix.domain.model.paymentnew.PaymentErrorThrowable
import br.com.velrerix.domain.usecase.user.GetUserUseCase
import br.com.velrerix.domain.usecase.user.UnlockUserResponse
import br.com.velrerix.domain.usecase.user.UnlockUserUseCase
import br.com.velrerix.presentation.event.model.EventPurchaseModel
import br.com.velrerix.presentation.event.model.EventTicketInfoFieldChoicesModel
import br.com.velrerix.presentation.event.model.EventTicketInfoFieldEmailModel
import br.com.velrerix.presentation.event.model.EventTicketInfoFieldEnumChoiceModel
import br.com.velrerix.presentation.event.model.EventTicketInfoFieldFileModel
import br.com.velrerix.presentation.event.model.EventTicketInfoFieldImageModel
import br.com.velrerix.presentation.event.model.EventTicketInfoFieldModel
import br.com.velrerix.presentation.event.model.EventTicketInfoFieldTextModel
import br.com.velrerix.presentation.event.model.EventTicketInfoFieldUploadModel
import br.com.velrerix.presentation.event.model.EventTicketPurchaseModel
import br.com.velrerix.presentation.event.model.EventTicketTypeQuantityModel
import br.com.velrerix.presentation.event.model.EventTicketUnitModel
import br.com.velrerix.presentation.event.model.EventTransactionModel
import br.com.velrerix.presentation.paymentnew.model.PaymentListener

import checkout.CheckoutItemMapper

import entity.TicketFieldEntity
import entity.TicketUnitEntity

import livedata.clear

import payment.PaymentRequest

import br.com.velrerix.models.BasicUserPerson as UserProfile

import app.analytics.events.UseMyInformationEvent

import app.ui.model.Response
import app.ui.model.UiState

import usecase.BuyTicketUseCase
import livedata.refresh
import events.EventRegistrationUseCase
import events.CellSessionState

import java.math.BigDecimal
import retrofit2.HttpException

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * As a PaymentListener it answers isPaymentEnabled for the payment step; every derived LiveData
 * below depends on _ticketTypeList, so the order of its emissions drives the whole screen.
 */
class EventTicketPurchaseViewModel(
    val uploadEventTicketInfoFieldFileUseCase: EventRegistrationUseCase,
    val buyTicketUseCase: BuyTicketUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val unlockUserUseCase: UnlockUserUseCase,
    private val passEventToPurchaseUseCase: CellSessionState,
    application: Application,
) : AndroidViewModel(application), PaymentListener {
    /**
     * Single source list for the purchase: each element holds one ticket type and its mutable
     * addedQuantity, and purchaseModels, unitModels and totalTicketsPrice are all mapped from it.
     */
    private val _ticketTypeList = MutableLiveData<List<EventTicketTypeQuantityModel>?>()
    val ticketTypes: LiveData<List<EventTicketTypeQuantityModel>?> = _ticketTypeList

    /**
     * Field templates from the order; each generated purchase model gets its own copies of the
     * data-class field types, while any other field type is shared as the same instance.
     */
    private val _ticketInfoFields = MutableLiveData<List<EventTicketInfoFieldModel>?>()

    private val _navigation = MutableLiveData<EventTicketPurchaseNavigation>()
    val navigation: LiveData<EventTicketPurchaseNavigation> = _navigation

    private val _eventPurchase = MutableLiveData<EventPurchaseModel?>()
    val eventPurchase: LiveData<EventPurchaseModel?> = _eventPurchase

    // Observador da transação e status
    private val _buyTicketResponse = MutableLiveData<Response>()
    val buyTicketResponse: LiveData<Response> = _buyTicketResponse

    private val _uploadResponse = MutableLiveData<Response>()
    val uploadResponse: LiveData<Response> = _uploadResponse

    private val _user = MutableLiveData<UserProfile?>()
    /**
     * Exposes the same object as _user, still typed as MutableLiveData, and loadUser posts through
     * this reference.
     */
    val user: MutableLiveData<UserProfile?> = _user

    /**
     * Minimum time in milliseconds before unlockUser shows a result.
     */
    private val unlockDelay = 3000L
    var unlockState = MutableStateFlow<UiState<UnlockUserResponse>>(UiState.Idle())

    private val useMyInInformation by lazy {
        UseMyInformationEvent(getApplication())
    }

    private val purchase by lazy {
        PurchaseEvent(getApplication())
    }

    private val exception by lazy {
        ExceptionEvent(getApplication())
    }

    private val checkoutItemMapper = CheckoutItemMapper()

    /**
     * Both validation throwables carry an empty message, so observers of VALIDATION_ERROR can only
     * tell them apart by type.
     */
    class NoTicketsAddedThrowable : Throwable("")

    class MissingTicketsInfo : Throwable("")

    /**
     * One LiveData instance handed to every purchase model, so all tickets see the same flag; it
     * is reset to true each time the models are rebuilt.
     */
    private var ticketsEnabled = MutableLiveData(true)

    /**
     * Rebuilt from scratch on every emission of the ticket list, which replaces all earlier
     * purchase model objects with new ones.
     */
    val purchaseModels = _ticketTypeList.map {
        it.orEmpty().toTicketPurchaseModels()
    }

    /**
     * For example, type A with quantity 2 and type B with quantity 0 give a single unit model, A
     * with quantity 2.
     */
    val unitModels = _ticketTypeList.map {
        it.orEmpty().toUnitModels()
    }

    val totalTicketsPrice = _ticketTypeList.map {
        it.calculateTotalPrice()
    }

    val totalPriceText = totalTicketsPrice.map {
        formatTotalPrice(it)
    }

    /**
     * _eventPurchase is set synchronously with setValue, but both lists use postValue and arrive
     * later on the main thread. Code that reads eventPurchase right after construction therefore
     * sees the order before the ticket list exists.
     */
    init {
        val eventTicketOrder = passEventToPurchaseUseCase.execute()
        if (eventTicketOrder != null) {
            val purchase = EventPurchaseModel(eventTicketOrder)
            _eventPurchase.value = purchase

            // Mapeamento dos tipos de ingressos do evento
            _ticketTypeList.postValue(purchase.ticketTypes?.map { ticketType ->
                EventTicketTypeQuantityModel(ticketType, purchase.ticketLimit != null)
            })
            _ticketInfoFields.postValue(purchase.ticketInfoFields)
        }

        loadUser()
    }

    // Conversão dos tipos de ingresso com quantidade em modelos de unidade
    private fun List<EventTicketTypeQuantityModel>.toUnitModels(): List<EventTicketUnitModel> {
        return buildList {
            this@toUnitModels.forEach { ticket ->
                val quantity = ticket.addedQuantity.value ?: 0
                if (quantity > 0) {
                    add(
                        EventTicketUnitModel(
                            ticketType = ticket.ticketType,
                            quantity = quantity,
                        ),
                    )
                }
            }
        }
    }

    // Conversão dos ingressos em modelos de compra individuais
    private fun List<EventTicketTypeQuantityModel>.toTicketPurchaseModels(): List<EventTicketPurchaseModel> {
        // Runs inside the map transformation on the main thread, which the setValue on
        // ticketsEnabled requires.
        val purchaseModels = buildList {
            ticketsEnabled.value = true

            this@toTicketPurchaseModels.forEach { ticket ->
                val quantity = ticket.addedQuantity.value ?: 0
                // One model per unit bought, with indexOnList counting within its type. For
                // example, A quantity 2 and B quantity 1 give A0, A1, B0.
                for (i in 0 until quantity) {
                    add(
                        EventTicketPurchaseModel(
                            ticketType = ticket.ticketType,
                            timeInfo = ticket.timeInfo,
                            indexOnList = i,
                            useMyInformationEvent = useMyInInformation,
                            fields = _ticketInfoFields.value?.map {
                                when (it) {
                                    is EventTicketInfoFieldFileModel -> it.copy()
                                    is EventTicketInfoFieldTextModel -> it.copy()
                                    is EventTicketInfoFieldImageModel -> it.copy()
                                    is EventTicketInfoFieldUploadModel -> it.copy()
                                    is EventTicketInfoFieldEmailModel -> it.copy()
                                    else -> it
                                }
                            },
                            ticketsEnabled = ticketsEnabled,
                        ),
                    )
                }
            }
        }

        // Positions are 1-based across the whole list, so the A0, A1, B0 example gets positions 1,
        // 2, 3 and totalTickets 3 on each.
        val totalTickets = purchaseModels.size
        purchaseModels.forEachIndexed { index, purchaseModel ->
            purchaseModel.totalTickets = totalTickets
            purchaseModel.ticketPosition = index + 1
        }

        return purchaseModels
    }

    // Cálculo do preço total dos ingressos
    private fun List<EventTicketTypeQuantityModel>?.calculateTotalPrice(): Money {
        // With no order the total is zero in the default currency. Otherwise the list must be
        // non-null, because of the !! below.
        return if (eventPurchase.value == null) {
            Money(0, Money.defaultCurrency())
        } else {
            val ticketTypeList = this!!
            val totalAmount = ticketTypeList.sumOf { model ->
                model.totalPrice
            }

            // Uses the currency of the first ticket type's price, assuming all types share it, and
            // falls back to the default currency for an empty list.
            Money(totalAmount, ticketTypeList.firstOrNull()?.ticketType?.price?.currency ?: Money.defaultCurrency())
        }
    }

    /**
     * Shows the money total only when the event has a ticketLimit. Otherwise it shows the number
     * of ticket types, so three types give "3".
     */
    private fun formatTotalPrice(totalPrice: Money): String =
        if (eventPurchase.value?.ticketLimit != null) {
            totalPrice.toString()
        } else {
            ticketTypes.value?.size.toString()
        }

    fun loadUser() {
        viewModelScope.launch {
            user.postValue(getUserUseCase.execute())
        }
    }

    // Navegar entre fragmentos, validando a entrada em cada etapa
    fun navigate(option: EventTicketPurchaseNavigationOptions, data: Any? = null) {
        // The try/catch turns any Throwable raised during validation into a VALIDATION_ERROR
        // navigation event carrying that throwable, so nothing escapes to the caller.
        try {
            // Cada etapa conhecida envia o seu índice como dado
            val navigationData = when (option) {
                EventTicketPurchaseNavigationOptions.SELECT_TICKETS_FRAGMENT -> {
                    0
                }

                EventTicketPurchaseNavigationOptions.INFORMATION_FRAGMENT -> {
                    if (!hasTicketsSelected()) throw NoTicketsAddedThrowable()
                    1
                }

                EventTicketPurchaseNavigationOptions.PAYMENT_FRAGMENT -> {
                    // If purchaseModels has never computed a value, isInformationComplete returns
                    // true and this step passes.
                    if (!isInformationComplete()) {
                        throw MissingTicketsInfo()
                    }
                    2
                }

                else -> data
            }

            // Atualiza a navegação com a etapa e o dado correspondente
            _navigation.postValue(EventTicketPurchaseNavigation(option, navigationData))
        } catch (error: Throwable) {
            // Em caso de erro de validação, navega para o fluxo de erro
            _navigation.postValue(
                EventTicketPurchaseNavigation(EventTicketPurchaseNavigationOptions.VALIDATION_ERROR, error)
            )
        }
    }

    /** Emits the ticket list again after a quantity inside it changed, so the tickets and the total follow. */
    fun notifyTicketListObserver() {
        // Needed because changing a model's addedQuantity does not by itself emit the outer list.
        // Each refresh rebuilds every purchase model.
        _ticketTypeList.refresh()
    }

    // Limpa a lista de tipos de ingresso
    fun clearTicketTypes() {
        _ticketTypeList.clear()
    }

    // Verifica se há pelo menos um ingresso selecionado
    fun hasTicketsSelected(): Boolean {
        // Null quantities and a null list both count as zero, so an empty or missing list yields
        // false.
        val totalSelected = ticketTypes.value?.sumOf { it.addedQuantity.value ?: 0 } ?: 0
        return totalSelected > 0
    }

    // Verifica se a quantidade é válida
    // Para quantidade <= 0: Permitir apenas se o total for 0 ou ainda não existir
    // Para quantidade > 0: Permitir independentemente do total
    fun isValidQuantity(quantity: Int): Boolean {
        return if (quantity <= 0) {
            // The total is null until the mapped LiveData has computed at least once. For example,
            // quantity 0 is allowed when the total is 0, but refused when it is 50.
            val total = totalTicketsPrice.value
            total == null || total.isZero
        } else {
            true
        }
    }

    fun unlockUser(token: String) {
        viewModelScope.launch {
            unlockState.value = UiState.Processing()

            // Garante um tempo mínimo antes de devolver a resposta ao usuário
            var returnResponseToUser = false
            unlockUserUseCase.execute(token)
                .onStart {
                    // This launch runs in the outer viewModelScope coroutine, not the flow, so the
                    // 3-second timer runs alongside collection. On the main dispatcher the shared
                    // flag needs no locking.
                    launch {
                        delay(unlockDelay)
                        returnResponseToUser = true
                    }
                }
                .catch {
                    // Polls every 100 ms, so a failure after 1 s is shown at about 3 s, and a
                    // failure after 5 s is shown immediately.
                    while (!returnResponseToUser) {
                        delay(100)
                    }

                    unlockState.value = UiState.Error(toString())
                }
                .collect {
                    // The emitted value is not read; each emission, once the minimum delay has
                    // passed, sets Processed with UnlockUserResponse(false).
                    while (!returnResponseToUser) {
                        delay(100)
                    }

                    unlockState.value = UiState.Processed(UnlockUserResponse(false))
                }
        }
    }

    fun uploadFile(path: String) {
        _uploadResponse.postValue(Response.loading())

        viewModelScope.launch {
            // The !! means this coroutine throws when there is no loaded order or the order has no
            // id, and then no success or error is posted after loading.
            val orderId: String = eventPurchase.value?.entity?.id!!.toString()
            when (val uploadResponse = uploadEventTicketInfoFieldFileUseCase.execute(path, orderId)) {
                is Result.Success -> {
                    _uploadResponse.postValue(Response.success(uploadResponse.data))
                }

                is Result.Error -> {
                    _uploadResponse.postValue(Response.error(Throwable(uploadResponse.message)))
                }
            }
        }
    }

    override fun isPaymentEnabled(): Boolean {
        // Double.MIN_VALUE is the smallest positive double, so any total of zero or less, or a
        // null total, disables payment. For example, 0.00 gives false, while 10.00 with a payment
        // option gives true.
        return if (eventPurchase.value?.entity?.paymentOption == null || (totalTicketsPrice.value?.amount ?: BigDecimal(0)) <= BigDecimal(Double.MIN_VALUE)) {
            false
        } else {
            true
        }
    }

    // Verifica se as informações estão completas
    // Todos os ingressos são verificados, sem parar no primeiro incompleto
    fun isInformationComplete(): Boolean {
        // A null value means the derived list was never computed, and that counts as complete.
        val models = purchaseModels.value ?: return true
        var isComplete = true
        models.forEach {
            if (!it.isComplete()) {
                isComplete = false
            }
        }
        return isComplete
    }

    // Realiza a compra dos ingressos com dados de pagamento
    fun buyTicket(paymentData: PaymentRequest?, captchaToken: String) {
        _buyTicketResponse.postValue(Response.loading())

        // Built synchronously from purchaseModels at call time, before the coroutine starts. A
        // null list sends no tickets at all.
        val ticketsData = purchaseModels.value?.map { ticketPurchaseModel ->
            val ticketFields = ticketPurchaseModel.fields?.map { ticketInfoFieldModel ->
                val values = mapOf(ticketInfoFieldModel.key to ticketInfoFieldModel.value)
                // Each map holds only the field's own key, so at most one lookup below matches,
                // and the casts assume String values for the text-like keys and a choices model
                // for CHOICES. For example, an EMAIL field with value "a@b" gives value "a@b" and
                // null image, file and choiceFieldValue.
                val choices = values[EventTicketInfoFieldEnumChoiceModel.CHOICES] as EventTicketInfoFieldChoicesModel?

                TicketFieldEntity(
                    fieldId = ticketInfoFieldModel.type.id,
                    value = (
                        values[EventTicketInfoFieldEnumChoiceModel.CPF]
                            ?: values[EventTicketInfoFieldEnumChoiceModel.DATE]
                            ?: values[EventTicketInfoFieldEnumChoiceModel.EMAIL]
                            ?: values[EventTicketInfoFieldEnumChoiceModel.NAME]
                            ?: values[EventTicketInfoFieldEnumChoiceModel.PHONE]
                            ?: values[EventTicketInfoFieldEnumChoiceModel.OTHER]
                            ?: values[EventTicketInfoFieldEnumChoiceModel.RG]
                            ?: values[EventTicketInfoFieldEnumChoiceModel.TEXT]
                            ?: choices?.value
                        ) as String?,
                    image = values[EventTicketInfoFieldEnumChoiceModel.IMAGE] as String?,
                    file = values[EventTicketInfoFieldEnumChoiceModel.UPLOAD] as String?,
                    choiceFieldValue = choices?.choiceId,
                )
            } ?: emptyList()

            TicketUnitEntity(
                ticketTypeId = ticketPurchaseModel.ticketType.id,
                fields = ticketFields,
            )
        }

        viewModelScope.launch {
            // Without an order the request is sent with an empty order id. The captcha token is
            // written into paymentData before the call, and a free purchase passes null
            // paymentData.
            val eventOrderId = eventPurchase.value?.entity?.id?.toString() ?: ""
            paymentData?.updateToken(captchaToken)

            when (val response = buyTicketUseCase.execute(eventOrderId, ticketsData ?: emptyList(), paymentData)) {
                is Result.Success -> {
                    val nEventTransactionModel = EventTransactionModel(response.data)
                    _buyTicketResponse.postValue(Response.success(nEventTransactionModel))

                    val currency = purchaseModels.value?.firstOrNull()?.ticketType?.price?.currency?.name ?: ""
                    // One checkout item is created per ticket unit, not per type, so two units of
                    // the same type appear twice.
                    val checkoutItems = checkoutItemMapper.map(purchaseModels.value?.map { it.ticketType } ?: emptyList())
                    val paymentMethod = paymentData?.method ?: ""
                    purchase.logPurchase(currency = currency, items = checkoutItems, paymentType = paymentMethod)
                }

                is Result.Error -> {
                    // The HTTP status code is attached only when the underlying error is a
                    // Retrofit HttpException; otherwise the code is null.
                    _buyTicketResponse.postValue(Response.error(PaymentErrorThrowable(response.message, (response.error as? HttpException)?.code())))
                    val errorMessage = response.message ?: ""
                    exception.logException(errorMessage)
                }
            }
        }
    }
}
