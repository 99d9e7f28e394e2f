/*
 * Lists the user's saved cards, lets each be removed, and opens the add screen for a new one. The
 * view model's cards live data drives the screen. Each emission replaces the adapter's items and
 * shows or hides the empty text, and getCards starts the first load. A card added on the add
 * screen comes back through onActivityResult, which asks the view model to reload. A tap on a
 * row's remove button passes that card's id to the view model.
 */
package br.com.velrerix.presentation.creditcard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.creditcard.ui.PaymentUi
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.ActivityListCreditCardBinding
import br.com.velrerix.presentation.base.activity.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewbinding.viewBinding

/**
 * The cards the signed-in user keeps on this device (the menu's CREDIT_CARDS): each can be removed,
 * and a new one added.
 */
class ListCreditCardActivity : BaseActivity() {
    private val binding by viewBinding<ActivityListCreditCardBinding>(R.layout.activity_list_credit_card)
    private val viewModel: CreditCardViewModel by viewModel()
    /**
     * Created with the activity and attached in onCreate; as an inner class it reaches getString
     * and viewModel directly.
     */
    private val adapter = CardsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(binding.toolbarDefault.toolbar)
        title = getString(R.string.credit_card_list_title)
        binding.rvCards.layoutManager = LinearLayoutManager(this)
        binding.rvCards.adapter = adapter
        // Started for a result so that onActivityResult can tell, by REQUEST_ADD, that the add
        // screen has closed.
        binding.btnAddCard.setOnClickListener { startActivityForResult(AddCreditCardActivity.newIntent(this), REQUEST_ADD) }
        viewModel.cards.observe(this) {
            // The items setter calls notifyDataSetChanged, so every emission redraws the whole
            // list; an empty list shows the empty text instead.
            adapter.items = it
            binding.txtEmpty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        // Runs on every onCreate, including a recreation, so the list is asked for again each time
        // the activity is built.
        viewModel.getCards()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful add reloads the list; a cancelled or failed add leaves it as it is.
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) viewModel.reloadCards()
    }

    private inner class CardsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Replacing the list, rather than changing it in place, is what triggers the redraw in the
         * setter.
         */
        var items: List<PaymentUi> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = items.size

        /**
         * A plain holder with no cached views: each bind looks its views up again with
         * findViewById.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_credit_card, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val card = items[position]
            // The !! throws if item_credit_card lacks credit_card_radio. The radio button serves
            // only as a styled label: it is never checked and never takes taps.
            holder.itemView.findViewById<RadioButton>(R.id.credit_card_radio)!!.apply {
                // takeLast(4) keeps the last four characters, for example "4111111111111111" gives
                // "1111"; a number shorter than four is shown whole.
                text = getString(R.string.credit_card_row, card.flag.name, card.number.takeLast(4), card.expirationDate)
                // Holders are reused for other cards, so the state is reset on every bind.
                isChecked = false
                isClickable = false
            }
            // The card is captured at bind time, and a rebind replaces the listener, so a tap
            // always removes the card the row currently shows.
            holder.itemView.findViewById<View>(R.id.credit_card_remove)!!.setOnClickListener { viewModel.removeCreditCard(card.id) }
        }
    }

    companion object {
        const val REQUEST_ADD = 2131

        /**
         * Started without a result, unlike the add screen this activity opens.
         */
        fun start(context: android.content.Context) =
            context.startActivity(Intent(context, ListCreditCardActivity::class.java))
    }
}
