package br.com.velrerix.presentation.event.pages.ticket_purchase

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import br.com.velrerix.presentation.event.fragments.ticket_purchase.EventTicketPurchaseSelectTicketsFragment
import br.com.velrerix.presentation.event.fragments.ticket_purchase.EventTicketPurchaseTicketInfoFragment
import br.com.velrerix.presentation.paymentnew.fragments.PaymentFragment

enum class EventTicketPurchaseNavigationOptions {
    SELECT_TICKETS_FRAGMENT,
    INFORMATION_FRAGMENT,
    PAYMENT_FRAGMENT,
    BACK,
    BUY_TICKETS,
    VALIDATION_ERROR,
}

/** Where the purchase goes next; [data] is the page index, or the validation error. */
class EventTicketPurchaseNavigation(val option: EventTicketPurchaseNavigationOptions, val data: Any?)

/** The purchase's three steps: tickets, their information, payment (the payment area's sheet). */
class TicketPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = 3

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> EventTicketPurchaseSelectTicketsFragment()
        1 -> EventTicketPurchaseTicketInfoFragment()
        else -> PaymentFragment()
    }
}
