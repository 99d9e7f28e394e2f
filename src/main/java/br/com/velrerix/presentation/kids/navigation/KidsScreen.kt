/*
 * Defines the kids feature's navigation destinations as a closed set, each passing a route pattern
 * and an argument key to Screens. In the three routes that contain a braced placeholder, the name
 * inside the braces equals that destination's argument key, so values can be read back from the
 * entry's arguments by that key.
 */
package br.com.velrerix.presentation.kids.navigation

import br.com.velrerix.presentation.base.compose.navigation.Screens

sealed class KidsScreen(route: String, argument: String) : Screens(route, argument) {
    /**
     * The placeholder is a path segment, so a route to this screen must fill update_home;
     * updateHomeFromEntry reads it back as a Boolean.
     */
    object KidsHome : KidsScreen(route = "kids_home/{update_home}", argument = "update_home")
    object KidsNew : KidsScreen(route = "kids_new", argument = "kid_edit")
    object KidsDetail :
        KidsScreen(route = "kids_detail/{kid_detail_key}", argument = "kid_detail_key")
    object KidsGuardians :
        KidsScreen(route = "kids_guardians", argument = "kid_guardians")
    /**
     * Placing the key after a question mark makes it a query argument, which Navigation Compose
     * treats as optional.
     */
    object KidsGuardiansForm : KidsScreen(
        route = "kids_guardians_form?guardians_form_key={guardians_form_key}",
        argument = "guardians_form_key",
    )
    object KidsCheckIn :
        KidsScreen(route = "kids_check_in", argument = "kid_check_in_list")
    object KidsCheckInQrCode :
        KidsScreen(route = "kids_check_in_qr_code", argument = "kids_check_in_qr_code_argument")
    object KidsCheckOut :
        KidsScreen(route = "kids_check_out", argument = "")
    object KidsCheckWithPrinter :
        KidsScreen(route = "kids_check_with_printer", argument = "kids_check_with_printer_argument")

    object KidsReservation2 :
        KidsScreen(route = "kids_reservation", argument = "kids_reservation_list")

    object KidsNotification : KidsScreen(route = "kids_notification", argument = "")

    object NewKidsReservation :
        KidsScreen(route = "new_kids_reservation", argument = "new_kid_reservation_list")
}
