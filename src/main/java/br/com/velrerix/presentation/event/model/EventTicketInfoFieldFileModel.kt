/*
 * Models a file or image field in the ticket purchase form. The upload result is pushed in through
 * setResponse and held in response. displayText maps that result to a label, and validate checks
 * the label, so the field counts as filled only after a successful response. The accepted MIME
 * types and the size-hint string follow the field's enum choice.
 */
package br.com.velrerix.presentation.event.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.model.Status
import entity.EventTicketInfoFieldEntity
import app.ui.model.Response2

/**
 * Modelo de um campo de arquivo na compra de um evento.
 */

open class EventTicketInfoFieldFileModel(entity: EventTicketInfoFieldEntity) : EventTicketInfoFieldModel(entity) {
    /**
     * The copy shares the entity but starts with a fresh response and a no-op openFileOptionsFunc.
     */
    fun copy(): EventTicketInfoFieldFileModel {
        return EventTicketInfoFieldFileModel(entity)
    }

    override fun getUploadedFileUrl(): String? {
        // Returns null unless the response data is an UploadEntity, for example before any
        // response is set.
        return (response.value?.data as? UploadEntity)?.file?.url
    }

    fun getAllowedMimeTypes(): Array<String> {
        // IMAGE accepts PNG and JPEG and UPLOAD accepts only PDF. Any other choice accepts all
        // three.
        return when (enumChoiceModel()) {
            EventTicketInfoFieldEnumChoiceModel.IMAGE -> {
                arrayOf("image/png", "image/jpeg")
            }

            EventTicketInfoFieldEnumChoiceModel.UPLOAD -> {
                arrayOf("application/pdf")
            }

            else -> {
                arrayOf("image/png", "image/jpeg", "application/pdf")
            }
        }
    }

    /**
     * Returns a string resource id, not text, and picks it with the same choice rules as
     * getAllowedMimeTypes.
     */
    fun getMaxFileSizeMessage(): Int {
        return when (enumChoiceModel()) {
            EventTicketInfoFieldEnumChoiceModel.IMAGE -> {
                R.string.event_ticket_purchase_info_field_item_max_file_size_images
            }

            EventTicketInfoFieldEnumChoiceModel.UPLOAD -> {
                R.string.event_ticket_purchase_info_field_item_max_file_size_file
            }

            else -> {
                R.string.event_ticket_purchase_info_field_item_max_file_size_all
            }
        }
    }

    private val mutableResponse = MutableLiveData<Response2<*>>()
    val response: LiveData<Response2<*>> = mutableResponse
    /**
     * A mapped LiveData only updates its value while it has an active observer, and validate reads
     * that value.
     */
    val displayText: LiveData<String> = response.map {
        resolveStatusLabel(it)
    }

    var openFileOptionsFunc: (EventTicketInfoFieldFileModel) -> Unit = {}

    fun resetResponse() {
        mutableResponse.value = Response2.empty()
    }

    /**
     * A blank label passes only for a non-mandatory field. Every passing case clears errorMessage,
     * and a failing case sets the mandatory-field message.
     */
    override fun validate(): Boolean {
        return if (displayText.value.isNullOrBlank()) {
            if (entity.isMandatory()) {
                errorMessage.value = R.string.event_ticket_purchase_info_field_item_mandatory_field
            } else {
                errorMessage.value = null
                return true
            }
            false
        } else {
            errorMessage.value = null
            true
        }
    }

    fun setResponse(eventTicketInfoFieldFileModelResponse: Response2<*>) {
        mutableResponse.value = eventTicketInfoFieldFileModelResponse
    }

    companion object {
        /**
         * Only SUCCESS yields a non-blank label, so any other status leaves a mandatory field
         * failing validation.
         */
        fun resolveStatusLabel(response: Response2<*>): String {
            return when (response.status) {
                Status.SUCCESS -> {
                    "Arquivo"
                }

                else -> {
                    ""
                }
            }
        }
    }
}
