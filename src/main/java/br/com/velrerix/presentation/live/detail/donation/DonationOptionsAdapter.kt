/*
 * Shows donation payment types as a list of buttons, one per item, and reports the tapped type
 * through the constructor's callback. Lists passed to submitList are diffed with
 * DonationPaymentOptionDiffCallback, so only changed rows are rebound. onCreateViewHolder inflates
 * a row with create, and onBindViewHolder hands each item and the same callback to bind.
 */
package br.com.velrerix.presentation.live.detail.donation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.presentation.donation.DonationPaymentType
import br.com.velrerix.databinding.DonationPaymentOptionBinding

internal class DonationOptionsAdapter(
    private val onClickListener: (DonationPaymentType) -> Unit,
) : ListAdapter<DonationPaymentType, DonationOptionsAdapter.PaymentOptionViewHolder>(DonationPaymentOptionDiffCallback()) {
    internal class PaymentOptionViewHolder(
        private val binding: DonationPaymentOptionBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            donationPaymentOptionUI: DonationPaymentType,
            onClickListener: (DonationPaymentType) -> Unit,
        ) {
            binding.apply {
                button.apply {
                    text = donationPaymentOptionUI.title
                    // The listener is set again on every bind, so a recycled row reports the item
                    // it currently shows rather than the one it was created for.
                    setOnClickListener { onClickListener.invoke(donationPaymentOptionUI) }
                }
                // Applies the pending data-binding changes at once, so the row is up to date
                // before it is drawn.
                executePendingBindings()
            }
        }

        companion object {
            fun create(parent: ViewGroup): PaymentOptionViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = DonationPaymentOptionBinding.inflate(inflater, parent, false)
                return PaymentOptionViewHolder(binding)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): PaymentOptionViewHolder = PaymentOptionViewHolder.create(parent)

    override fun onBindViewHolder(
        holder: PaymentOptionViewHolder,
        position: Int,
    ) {
        holder.bind(getItem(position), onClickListener)
    }
}
