/*
 * Loads all the user's donations once per view and keeps those whose paid flag matches the PAID
 * argument, so an instance with true and one with false split the same list. A failed load or an
 * empty filtered list shows a message instead of rows. Otherwise a one-off adapter binds each
 * donation's title and a detail line with its amount, payment method name and creation date.
 */
package br.com.velrerix.presentation.donation.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.donation.DonationResponse
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.common.model.Result
import br.com.velrerix.databinding.FragmentDonationReportBinding
import br.com.velrerix.presentation.event.model.PaymentTypeResolver
import donation.GetDonationsUseCase
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import utils.DateFormatter

/** One tab of the donation report: the user's donations still to pay, or the paid ones. */
class DonationReportFragment : Fragment() {
    private val getDonationsUseCase: GetDonationsUseCase by inject()
    private lateinit var binding: FragmentDonationReportBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDonationReportBinding.inflate(inflater, container, false)
        binding.rvDonations.layoutManager = LinearLayoutManager(requireContext())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is false when the argument is missing, so that instance shows the donations
        // still to pay.
        val paid = requireArguments().getBoolean(PAID)
        // The load is tied to the view's lifecycle, so it is cancelled when the view is destroyed
        // and starts again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            when (val result = getDonationsUseCase.execute()) {
                is Result.Success -> show(result.data.filter { it.payment.isPaid == paid })
                is Result.Error -> showMessage(getString(R.string.donation_report_error))
            }
        }
    }

    private fun show(donations: List<DonationResponse>) {
        // This returns after showing the empty message, so the list gets no adapter and the
        // message stays visible.
        if (donations.isEmpty()) return showMessage(getString(R.string.donation_report_empty))
        binding.txtMessage.visibility = View.GONE
        // A new adapter holds this fixed filtered list, so it needs no notify calls.
        binding.rvDonations.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = donations.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_donation_report, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val donation = donations[position]
                holder.itemView.findViewById<TextView>(R.id.txt_donation_title)!!.text = donation.typeName
                // The creation text is cut to its first 10 characters before being formatted as
                // dd/MM/yyyy, and a null result from the formatter shows as empty.
                holder.itemView.findViewById<TextView>(R.id.txt_donation_detail)!!.text = getString(
                    R.string.donation_report_detail,
                    donation.amount.toString(),
                    getString(PaymentTypeResolver(donation.payment.paymentMethod).nameResource),
                    DateFormatter.format("dd/MM/yyyy", donation.created?.take(10)).orEmpty(),
                )
            }
        }
    }

    private fun showMessage(message: String) {
        binding.txtMessage.text = message
        binding.txtMessage.visibility = View.VISIBLE
    }

    companion object {
        private const val PAID = "PAID"

        /**
         * The flag is stored under the PAID key that onViewCreated reads.
         */
        fun newInstance(paid: Boolean) = DonationReportFragment().apply { arguments = Bundle().apply { putBoolean(PAID, paid) } }
    }
}
