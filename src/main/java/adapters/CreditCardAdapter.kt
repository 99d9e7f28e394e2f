/*
 * Lists the cards given to submitList, followed by one add row. Positions below items.size are
 * cards, and the position equal to it is the add row. Each card row shows and changes its own
 * model: the radio reads card.selected, and taps call select or remove on the card. The list
 * itself changes only when the owner submits it again.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.paymentnew.model.CreditCardModel

/**
 * The saved cards of the payment sheet, one to pick, each with a remove button; the last row adds a
 * card ([onAdd]).
 */
class CreditCardAdapter(
    context: Context,
    private val onAdd: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    private var items: List<CreditCardModel> = emptyList()

    /** Shows [cards] (the same list again shows its new selection). */
    fun submitList(cards: List<CreditCardModel>?) {
        // A null list leaves only the add row.
        items = cards.orEmpty()
        // No diff is computed, so every row is rebound; this is also how a changed selection
        // reaches the radios.
        notifyDataSetChanged()
    }

    /**
     * One more than the cards for the add row, so with no cards the count is 1.
     */
    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int) = if (position < items.size) CARD else ADD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == CARD) R.layout.item_credit_card else R.layout.item_credit_card_add
        // A plain anonymous holder is enough because binding looks its views up on itemView each
        // time.
        return object : RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position >= items.size) {
            view.setOnClickListener { onAdd() }
            return
        }
        val card = items[position]
        view.findViewById<RadioButton>(R.id.credit_card_radio)!!.apply {
            text = card.label
            // selected.value may be null; only true checks the radio.
            isChecked = card.selected.value == true
            setOnClickListener { card.select() }
        }
        view.findViewById<View>(R.id.credit_card_remove)!!.setOnClickListener { card.remove() }
        // A tap anywhere on the row selects the card, not only a tap on the radio.
        view.setOnClickListener(View.OnClickListener { card.select() })
    }

    private companion object {
        const val CARD = 0
        const val ADD = 1
    }
}
