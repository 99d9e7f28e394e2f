package br.com.velrerix.presentation.event.model

import androidx.lifecycle.MutableLiveData
import br.com.velrerix.comevangmissaocristo.R
import entity.EventTicketInfoFieldEntity
import upload.UploadResponse

/** The kinds of ticket field, by the server's type name. */
enum class EventTicketInfoFieldEnumChoiceModel(val typeName: String) {
    TEXT("text"), EMAIL("email"), CPF("cpf"), DATE("date"), NAME("name"), PHONE("phone"), RG("rg"), OTHER("other"),
    CHOICES("choices"), IMAGE("image"), UPLOAD("upload"), FILE("file");

    companion object {
        fun from(typeName: String?) = values().firstOrNull { it.typeName == typeName } ?: OTHER
    }
}

/** The option chosen in a choices field. */
class EventTicketInfoFieldChoicesModel(val choiceId: Int, val value: String?)

/** What the server answered for an uploaded file. */
class UploadEntity(val file: UploadResponse?)

typealias UploadedFileResult = UploadEntity

/**
 * One field of a ticket as the buyer fills it: its answer ([value]) under its kind ([key]), and
 * the error shown when [validate] refuses it.
 */
abstract class EventTicketInfoFieldModel(val entity: EventTicketInfoFieldEntity) {
    val errorMessage = MutableLiveData<Int?>()

    val type: EventTicketInfoFieldEntity get() = entity

    val label: String get() = entity.name.orEmpty() + if (entity.isMandatory()) " *" else ""

    fun enumChoiceModel() = EventTicketInfoFieldEnumChoiceModel.from(entity.type)

    val key: EventTicketInfoFieldEnumChoiceModel get() = enumChoiceModel()

    /** The answer: a text, a [EventTicketInfoFieldChoicesModel] or an uploaded file's URL. */
    open val value: Any? get() = getUploadedFileUrl()

    open fun getUploadedFileUrl(): String? = null

    abstract fun validate(): Boolean

    companion object {
        fun create(entity: EventTicketInfoFieldEntity): EventTicketInfoFieldModel =
            when (EventTicketInfoFieldEnumChoiceModel.from(entity.type)) {
                EventTicketInfoFieldEnumChoiceModel.EMAIL -> EventTicketInfoFieldEmailModel(entity)
                EventTicketInfoFieldEnumChoiceModel.CHOICES -> EventTicketInfoFieldChoiceListModel(entity)
                EventTicketInfoFieldEnumChoiceModel.IMAGE -> EventTicketInfoFieldImageModel(entity)
                EventTicketInfoFieldEnumChoiceModel.UPLOAD -> EventTicketInfoFieldUploadModel(entity)
                EventTicketInfoFieldEnumChoiceModel.FILE -> EventTicketInfoFieldFileModel(entity)
                else -> EventTicketInfoFieldTextModel(entity)
            }
    }
}

/** A typed answer; a mandatory one may not be blank. */
open class EventTicketInfoFieldTextModel(entity: EventTicketInfoFieldEntity) : EventTicketInfoFieldModel(entity) {
    val text = MutableLiveData<String?>()

    override val value: Any? get() = text.value

    open fun copy(): EventTicketInfoFieldTextModel = EventTicketInfoFieldTextModel(entity)

    override fun validate(): Boolean {
        val valid = !entity.isMandatory() || !text.value.isNullOrBlank()
        errorMessage.value = if (valid) null else R.string.event_ticket_purchase_info_field_item_mandatory_field
        return valid
    }
}

/** An e-mail answer, refused when it is not an address. */
class EventTicketInfoFieldEmailModel(entity: EventTicketInfoFieldEntity) : EventTicketInfoFieldTextModel(entity) {
    override fun copy() = EventTicketInfoFieldEmailModel(entity)

    override fun validate(): Boolean {
        if (!super.validate()) return false
        val valid = text.value.isNullOrBlank() || android.util.Patterns.EMAIL_ADDRESS.matcher(text.value!!.trim()).matches()
        errorMessage.value = if (valid) null else R.string.event_ticket_purchase_info_field_item_invalid_email
        return valid
    }
}

/** One option of the field's list. */
class EventTicketInfoFieldChoiceListModel(entity: EventTicketInfoFieldEntity) : EventTicketInfoFieldModel(entity) {
    val chosen = MutableLiveData<EventTicketInfoFieldChoicesModel?>()

    override val value: Any? get() = chosen.value

    override fun validate(): Boolean {
        val valid = !entity.isMandatory() || chosen.value != null
        errorMessage.value = if (valid) null else R.string.event_ticket_purchase_info_field_item_mandatory_field
        return valid
    }
}

/** A picture answer (png or jpeg). */
class EventTicketInfoFieldImageModel(entity: EventTicketInfoFieldEntity) : EventTicketInfoFieldFileModel(entity)

/** A document answer (pdf). */
class EventTicketInfoFieldUploadModel(entity: EventTicketInfoFieldEntity) : EventTicketInfoFieldFileModel(entity)
