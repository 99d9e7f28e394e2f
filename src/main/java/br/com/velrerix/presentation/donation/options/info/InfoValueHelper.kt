/*
 * Sets an error on the amount field, and each call replaces the field's previous error. The
 * too-high message takes the limit as a ready-made text for its format argument.
 */
package br.com.velrerix.presentation.donation.options.info

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.DonationInfoValueBinding

/** The errors of the info sheet's amount page, shown on its field. */
object InfoValueHelper {
    fun showValueRequiredError(binding: DonationInfoValueBinding) = binding.valueEditText.run {
        error = context.getString(R.string.donation_info_value_required)
    }

    fun showValueTooLowError(binding: DonationInfoValueBinding) = binding.valueEditText.run {
        error = context.getString(R.string.donation_info_value_too_low)
    }

    fun showValueTooHighError(binding: DonationInfoValueBinding, maxAmount: String) = binding.valueEditText.run {
        error = context.getString(R.string.donation_info_value_too_high, maxAmount)
    }
}
