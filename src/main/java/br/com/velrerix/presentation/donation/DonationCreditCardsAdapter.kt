/*
 * Lists the cards followed by one add row, and keeps the selected card across list updates.
 * Tapping a card row or its radio button stores that card, reports it through onSelectedCard and
 * rebinds every row. After that, only the radio of the equal card stays checked.
 */
package br.com.velrerix.presentation.donation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import app.creditcard.ui.PaymentUi
import br.com.velrerix.comevangmissaocristo.R

/**
 * The signed-in user's saved cards in the donation info sheet, one to pick ([onSelectedCard]); the
 * last row adds a card ([onItemClick]).
 */
class DonationCreditCardsAdapter(
    private val onItemClick: () -> Unit,
    private val onSelectedCard: (PaymentUi) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<PaymentUi> = emptyList()

    var selectedCard: PaymentUi? = null
        private set

    fun submitList(cards: List<PaymentUi>?) {
        items = cards.orEmpty()
        // A selection that has no equal card in the new list is dropped without calling
        // onSelectedCard.
        if (selectedCard !in items) selectedCard = null
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedCard = null
        notifyDataSetChanged()
    }

    /**
     * The extra row is the add row, so a null or empty list still shows a count of 1.
     */
    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int) = if (position < items.size) CARD else ADD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == CARD) R.layout.item_credit_card else R.layout.item_credit_card_add
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position >= items.size) {
            view.setOnClickListener { onItemClick() }
            return
        }
        val card = items[position]
        val select = View.OnClickListener {
            selectedCard = card
            onSelectedCard(card)
            notifyDataSetChanged()
        }
        // The label is the flag name and the last four digits, and a number shorter than four
        // characters shows in full.
        view.findViewById<RadioButton>(R.id.credit_card_radio)!!.apply {
            text = "${card.flag.name} •••• ${card.number.takeLast(4)}"
            isChecked = card == selectedCard
            setOnClickListener(select)
        }
        // The remove button is hidden because this list is only for picking a card.
        view.findViewById<View>(R.id.credit_card_remove)!!.visibility = View.GONE
        view.setOnClickListener(select)
    }

    private companion object {
        const val CARD = 0
        const val ADD = 1
    }
}
