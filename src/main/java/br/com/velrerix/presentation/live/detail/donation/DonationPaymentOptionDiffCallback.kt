/*
 * Tells DiffUtil that two payment types are the same row when their ids match, and that the row
 * needs rebinding when equals reports a difference.
 */
package br.com.velrerix.presentation.live.detail.donation

import androidx.recyclerview.widget.DiffUtil
import br.com.velrerix.presentation.donation.DonationPaymentType

class DonationPaymentOptionDiffCallback : DiffUtil.ItemCallback<DonationPaymentType>() {
    override fun areItemsTheSame(oldItem: DonationPaymentType, newItem: DonationPaymentType): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: DonationPaymentType, newItem: DonationPaymentType): Boolean = oldItem == newItem
}
