package br.com.velrerix.presentation.event.pages.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.EventDetailActivityBinding
import br.com.velrerix.presentation.base.activity.BaseColoredStatusBarActivity
import br.com.velrerix.presentation.event.model.EventPurchaseModel
import br.com.velrerix.presentation.model.Status
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import viewbinding.viewBinding

/**
 * The event detail screen. Both entries pass the event's record [EXTRA_ID], which the server
 * looks the event up by.
 */
class EventDetailActivity : BaseColoredStatusBarActivity() {
    companion object {
        const val EXTRA_ID = "id"
        private const val EXTRA_PRODUCT_ID = "product_id"
        private const val EXTRA_EVENT_ID = "event_id"

        fun launch(activity: Activity, productId: Int, id: Int) {
            activity.startActivity(
                Intent(activity, EventDetailActivity::class.java)
                    .putExtra(EXTRA_PRODUCT_ID, productId)
                    .putExtra(EXTRA_ID, id),
            )
        }

        fun start(activity: Activity, eventId: Int, id: Int) {
            activity.startActivity(
                Intent(activity, EventDetailActivity::class.java)
                    .putExtra(EXTRA_EVENT_ID, eventId)
                    .putExtra(EXTRA_ID, id),
            )
        }
    }

    private val binding: EventDetailActivityBinding by viewBinding(R.layout.event_detail_activity)

    private val viewModel by viewModel<EventDetailViewModel> {
        parametersOf(intent.getIntExtra(EXTRA_ID, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.lifecycleOwner = this

        viewModel.event.observe(this) {
            if (it.status == Status.SUCCESS) {
                (it.data as? EventPurchaseModel)?.let { model ->
                    title = model.title
                    binding.eventDetailTitle.text = model.title
                    binding.eventDetailDescription.text = model.description
                    binding.eventDetailLocation.text = model.location
                }
            }
        }
    }
}
