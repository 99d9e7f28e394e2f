/*
 * Builds one ticket's purchase form from its model and binds each field in both directions. Text
 * and choice inputs write straight into the field model's LiveData, while file names and error
 * messages are observed from it under the given lifecycle owner. File fields open their picker
 * through a function the owner sets beforehand, which is copied into each file field as the form
 * is built. setEventTicketModel rebuilds the whole view, so calling it again replaces the form.
 */
package br.com.velrerix.presentation.event.pages.ticket_purchase.custom_views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.event.model.EventTicketInfoFieldChoiceListModel
import br.com.velrerix.presentation.event.model.EventTicketInfoFieldChoicesModel
import br.com.velrerix.presentation.event.model.EventTicketInfoFieldFileModel
import br.com.velrerix.presentation.event.model.EventTicketInfoFieldModel
import br.com.velrerix.presentation.event.model.EventTicketInfoFieldTextModel
import br.com.velrerix.presentation.event.model.EventTicketPurchaseModel

/**
 * The form of one ticket: its type and position, then each field (a text box, a list of options,
 * or a button that picks a file) with its error under it.
 */
class EventTicketPurchaseTicketCustomView(
    private val lifecycleOwner: LifecycleOwner,
    context: Context,
) : LinearLayout(context) {
    /**
     * Defaults to doing nothing. setOpenFileOptionsFunc must run before setEventTicketModel,
     * because addField copies the function current at that moment into each file field.
     */
    private var openFileOptionsFunc: (EventTicketInfoFieldFileModel) -> Unit = {}

    init {
        orientation = VERTICAL
        setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.padding_or_margin_normal))
    }

    fun setOpenFileOptionsFunc(func: (EventTicketInfoFieldFileModel) -> Unit) {
        openFileOptionsFunc = func
    }

    /**
     * Removing every child first makes a second call replace the form instead of appending to it.
     */
    fun setEventTicketModel(model: EventTicketPurchaseModel) {
        removeAllViews()
        addView(TextView(context).apply {
            // The heading's format takes the type name, this ticket's position and the total, as
            // in position 2 of 3.
            text = context.getString(R.string.event_ticket_purchase_ticket_title, model.ticketType.name.orEmpty(), model.ticketPosition, model.totalTickets)
            setTypeface(typeface, android.graphics.Typeface.BOLD)
        })
        model.fields.orEmpty().forEach { addField(it) }
    }

    private fun addField(field: EventTicketInfoFieldModel) {
        addView(TextView(context).apply { text = field.label })
        when (field) {
            is EventTicketInfoFieldTextModel -> addView(EditText(context).apply {
                // The field's entity id as tag lets the box be found by field.
                tag = field.entity.id
                // The saved text is set before the watcher is attached, so filling the box does
                // not write back into the model.
                setText(field.text.value)
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                    // Every keystroke stores the box's whole text in the model, which the field's
                    // validation reads.
                    override fun afterTextChanged(s: Editable?) {
                        field.text.value = s?.toString()
                    }
                })
            })
            is EventTicketInfoFieldChoiceListModel -> addView(RadioGroup(context).apply {
                field.entity.choices.orEmpty().forEach { choice ->
                    addView(RadioButton(context).apply {
                        text = choice.name
                        // Starts checked when the saved choice's id matches this option, so a
                        // rebuilt form keeps the pick.
                        isChecked = field.chosen.value?.choiceId == choice.id
                        setOnClickListener { field.chosen.value = EventTicketInfoFieldChoicesModel(choice.id, choice.name) }
                    })
                }
            })
            is EventTicketInfoFieldFileModel -> {
                // Copied now, so this field calls the owner's picker from its own button.
                field.openFileOptionsFunc = openFileOptionsFunc
                addView(Button(context).apply {
                    setText(R.string.event_ticket_purchase_info_field_item_choose_file)
                    setOnClickListener { field.openFileOptionsFunc(field) }
                })
                addView(TextView(context).apply {
                    field.displayText.observe(lifecycleOwner) { text = it }
                })
            }
        }
        // Under every field, in the error colour: errorMessage holds a string resource, and null
        // clears the text.
        addView(TextView(context).apply {
            setTextColor(context.getColor(R.color.error))
            field.errorMessage.observe(lifecycleOwner) { error -> text = error?.let { context.getString(it) }.orEmpty() }
        })
    }
}
