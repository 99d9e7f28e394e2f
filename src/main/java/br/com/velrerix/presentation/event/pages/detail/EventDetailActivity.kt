/*
 * Shows one event and routes the actions the user takes on it. The view model loads the event, and
 * this activity sets the title and hides the contact or programme area as the loaded model says.
 * The three fragments are added once into the layout's containers. Navigation comes from the view
 * model as an option-and-data pair, which this activity turns into a dialog, a screen, a snackbar
 * or an outside link. A purchase is opened for a result, and result 98 opens the user's tickets.
 */
package br.com.velrerix.presentation.event.pages.detail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.EventDetailActivityBinding
import br.com.velrerix.presentation.base.activity.BaseColoredStatusBarActivity
import br.com.velrerix.presentation.event.fragments.event_detail.EventContactFragment
import br.com.velrerix.presentation.event.fragments.event_detail.EventDetailFragment
import br.com.velrerix.presentation.event.fragments.event_detail.EventTimeScheduleFragment
import br.com.velrerix.presentation.event.model.EventPurchaseModel
import br.com.velrerix.presentation.event.model.EventTimeScheduleDayModel
import br.com.velrerix.presentation.event.pages.ticket_purchase.EventTicketPurchaseActivity
import br.com.velrerix.presentation.event.pages.transaction_list.EventTransactionListActivity
import presentation.helpers.SnackbarHelper
import br.com.velrerix.presentation.model.Status
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import viewbinding.viewBinding

/**
 * The event detail screen: the detail, programme and contact fragments share its view model.
 * Both entries pass the event's record [EXTRA_ID], which the server looks the event up by.
 */
class EventDetailActivity : BaseColoredStatusBarActivity() {
    companion object {
        const val EXTRA_ID = "id"
        private const val EXTRA_PRODUCT_ID = "product_id"
        private const val EXTRA_EVENT_ID = "event_id"

        /**
         * Both launch and start put the same record id under EXTRA_ID; they differ only in the
         * second extra, a product id or an event id.
         */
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

    /**
     * Koin builds the view model with the record id, and a missing extra gives 0, which the view
     * model then loads.
     */
    private val viewModel by viewModel<EventDetailViewModel> {
        parametersOf(intent.getIntExtra(EXTRA_ID, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.lifecycleOwner = this
        setupToolbar(binding.toolbarDefault.toolbar)

        // Only on first creation, because after recreation the fragment manager restores these
        // fragments itself and adding them again would stack copies. commitNow attaches them
        // before the observers below are set up.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.event_detail_fragment, EventDetailFragment())
                .add(R.id.event_time_schedule_fragment, EventTimeScheduleFragment())
                .add(R.id.event_contact_fragment, EventContactFragment())
                .commitNow()
        }

        // Runs for every state of the load; loading and error leave the title and areas unchanged.
        viewModel.event.observe(this) {
            val model = it.data as? EventPurchaseModel
            if (it.status == Status.SUCCESS && model != null) {
                title = model.title
                binding.eventContactFragment.visibility = model.contactVisibility
                if (model.timeSchedule.isEmpty()) binding.eventTimeScheduleFragment.visibility = View.GONE
            }
        }
        // A new observer is handed the LiveData's current value, so after recreation the last
        // navigation would fire again. Remembering that pair and skipping the same instance by
        // identity prevents a repeat, while any pair posted later is a new object and goes
        // through.
        val delivered = if (savedInstanceState != null) viewModel.navigation.value else null
        viewModel.navigation.observe(this) { navigation ->
            if (navigation === delivered) return@observe
            val (option, data) = navigation
            when (option) {
                // Data of an unexpected type is ignored here, and IDLE falls to the else branch.
                EventDetailNavigationOptions.SEE_MORE_SCHEDULE_INFO -> (data as? EventTimeScheduleDayModel)?.let { showScheduleDay(it) }
                EventDetailNavigationOptions.MY_TICKETS -> EventTransactionListActivity.start(this)
                EventDetailNavigationOptions.TICKET_PURCHASE -> EventTicketPurchaseActivity.launchForResult(this)
                EventDetailNavigationOptions.SIGN_IN_REQUIRED ->
                    SnackbarHelper.showRes(this, binding.root, R.string.event_detail_sign_in_to_buy)
                // A null, non-string or blank link opens nothing; otherwise the system picks an
                // app that can view the URI.
                EventDetailNavigationOptions.SUBSCRIPTION_LINK -> (data as? String)?.takeIf { it.isNotBlank() }?.let {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                }
                else -> Unit
            }
        }
    }

    /** A purchase that ended with "see my tickets" (98) opens them. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 98) EventTransactionListActivity.start(this)
    }

    /**
     * The dialog shows the full day, sessions with descriptions, and its one button only closes
     * it.
     */
    private fun showScheduleDay(day: EventTimeScheduleDayModel) {
        AlertDialog.Builder(this)
            .setTitle(day.day)
            .setMessage(day.details)
            .setPositiveButton(R.string.event_ticket_detail_close, null)
            .show()
    }
}
