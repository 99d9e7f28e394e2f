/*
 * One page of a multi-ticket purchase. It marks its ticket position on the shared transaction
 * model, binds the model and draws the code as a QR image.
 */
package br.com.velrerix.presentation.event.pages.transaction_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.EventTicketDetailBinding
import br.com.velrerix.presentation.event.model.EventTransactionListModel
import qrcode.QrCodeGenerator

/**
 * One ticket of a purchase with several, as a page of [EventTicketDialogFragment]: the ticket at
 * [position] with its QR code.
 */
class EventTicketDetailFragment(
    private val model: EventTransactionListModel? = null,
    private val position: Int = 0,
) : Fragment() {
    companion object {
        fun create(model: EventTransactionListModel, position: Int) = EventTicketDetailFragment(model, position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = EventTicketDetailBinding.inflate(inflater, container, false)
        // Without a model, from the default arguments, the bare layout is returned.
        val model = model ?: return binding.root
        // Set before binding so the layout and the code below read the ticket at this position.
        model.selectedTicketPos = position
        binding.model = model
        // Binds now so the views are filled before they are returned.
        binding.executePendingBindings()
        model.code?.let { code ->
            val context = requireContext()
            // A purchase without a code gets no QR image; otherwise the image is 512 by 512
            // pixels, black on white.
            binding.qrCode.setImageBitmap(
                QrCodeGenerator.encode(code).size(512, 512)
                    .colors(ContextCompat.getColor(context, R.color.solid_black), ContextCompat.getColor(context, R.color.white))
                    .toBitmap(),
            )
        }
        return binding.root
    }
}
