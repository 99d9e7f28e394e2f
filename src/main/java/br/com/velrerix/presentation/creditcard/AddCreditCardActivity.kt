/*
 * Reads the card from the card view on Save, turns it into a `PaymentUi` and hands it to
 * `addCreditCard`. When `cards` next emits, the screen returns `RESULT_OK` with the added flag and
 * the card count, then finishes.
 */
package br.com.velrerix.presentation.creditcard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.creditcard.ui.PaymentUi
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.ActivityAddCreditCardBinding
import br.com.velrerix.domain.model.payment.Flag
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.payment.FlagUI
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewbinding.viewBinding

/**
 * The form of a new card; a valid card is kept on the device and the screen closes with
 * [PARAM_CREDIT_CARD_ADDED].
 */
class AddCreditCardActivity : BaseActivity() {
    private val binding by viewBinding<ActivityAddCreditCardBinding>(R.layout.activity_add_credit_card)
    private val viewModel: CreditCardViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(binding.toolbarDefault.toolbar)
        title = getString(R.string.credit_card_add_title)
        binding.btnSave.setOnClickListener { save() }
        // This view model is loaded only by `addCreditCard` here, so the first emission is the
        // saved list.
        viewModel.cards.observe(this) {
            setResult(RESULT_OK, Intent().putExtra(PARAM_CREDIT_CARD_ADDED, true).putExtra(PARAM_CREDIT_CARD_RESPONSE, it.size))
            finish()
        }
    }

    private fun save() {
        // With no card from the view nothing is saved and the screen stays open.
        val card = binding.creditCardView.getRealCreditCard() ?: return
        val number = card.number.orEmpty()
        viewModel.addCreditCard(
            PaymentUi(
                id = 0,
                name = card.holderName.orEmpty(),
                number = number,
                expirationDate = "%02d/%02d".format(card.expirationMonth ?: 0, (card.expirationYear ?: 0) % 100),
                cvv = "",
                flag = FlagUI.valueOf(Flag.of(number).name),
            )
        )
    }

    companion object {
        const val PARAM_CREDIT_CARD_ADDED = "PARAM_CREDIT_CARD_ADDED"
        const val PARAM_CREDIT_CARD_RESPONSE = "PARAM_CREDIT_CARD_RESPONSE"

        /**
         * `newIntent` is for callers that want the result; `start` opens the screen without one.
         */
        fun newIntent(context: Context) = Intent(context, AddCreditCardActivity::class.java)

        fun start(context: Context) = context.startActivity(newIntent(context))
    }
}
