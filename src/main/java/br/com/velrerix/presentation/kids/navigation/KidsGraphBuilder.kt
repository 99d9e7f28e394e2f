/*
 * Registers every destination of the kids navigation graph on a NavGraphBuilder and wires each one
 * to its screen. Each extension adds one animated composable for a KidsScreen route, fades out
 * when another screen covers it and fades back in when popped to. Each also fetches its view model
 * with koinViewModel and passes it, together with the shared NavHostController, to the screen, so
 * screens move between these routes through that one controller. kidsGraph registers all of them
 * at once. Three destinations read an optional string argument from the back stack entry and
 * convert it before handing it over.
 */
package br.com.velrerix.presentation.kids.navigation

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import br.com.velrerix.presentation.kids.screens.check_in.KidsCheckInMainScreen
import br.com.velrerix.presentation.kids.screens.check_in.KidsCheckInViewModel
import br.com.velrerix.presentation.kids.screens.check_in_with_printer.CheckInWithPrinterMainScreen
import br.com.velrerix.presentation.kids.screens.check_in_with_printer.CheckInWithPrinterViewModel
import br.com.velrerix.presentation.kids.screens.check_out.KidsCheckoutMainScreen
import br.com.velrerix.presentation.kids.screens.check_out.KidsCheckoutViewModel
import br.com.velrerix.presentation.kids.screens.create_reservation.CreateKidsReservationMainScreen
import br.com.velrerix.presentation.kids.screens.create_reservation.CreateKidsReservationViewModel
import br.com.velrerix.presentation.kids.screens.detail.KidsDetailMainScreen
import br.com.velrerix.presentation.kids.screens.detail.KidsDetailViewModel
import br.com.velrerix.presentation.kids.screens.guardians.form.GuardianFormScreen
import br.com.velrerix.presentation.kids.screens.guardians.form.KidsGuardiansFormViewModel
import br.com.velrerix.presentation.kids.screens.guardians.main_screen.KidsGuardiansScreen
import br.com.velrerix.presentation.kids.screens.guardians.main_screen.KidsGuardiansViewModel
import br.com.velrerix.presentation.kids.screens.home.KidsHomeScreen
import br.com.velrerix.presentation.kids.screens.home.KidsHomeViewModel
import br.com.velrerix.presentation.kids.screens.new_.KidsNewScreen
import br.com.velrerix.presentation.kids.screens.new_.KidsNewViewModel
import br.com.velrerix.presentation.kids.screens.notification.KidsNotificationScreen
import br.com.velrerix.presentation.kids.screens.notification.KidsNotificationViewModel
import br.com.velrerix.presentation.kids.screens.qr_code.CheckInQrCodeMainScreen
import br.com.velrerix.presentation.kids.screens.qr_code.KidsQrCodeViewModel
import br.com.velrerix.presentation.kids.screens.reservation.KidsReservationViewModel
import br.com.velrerix.presentation.kids.screens.reservation.kidsReservationScreen
import com.google.accompanist.navigation.animation.composable
import org.koin.androidx.compose.koinViewModel

/** The whole kids graph, as the home's kids tab and KidsHomeActivity host it. */
fun NavGraphBuilder.kidsGraph(
    navHostController: NavHostController,
    onBackPressedDispatcher: OnBackPressedDispatcher,
    hasNavigationIcon: Boolean,
) {
    // Only the home list receives the back dispatcher and the navigation icon flag. The other
    // destinations get just the controller, so any back handling they do goes through
    // navHostController.
    kidsList(navHostController, onBackPressedDispatcher, hasNavigationIcon)
    kidsNotification(navHostController)
    kidsDetail(navHostController)
    kidsNew(navHostController)
    kidsCheckIn(navHostController)
    checkInQrCode(navHostController)
    checkInWithPrinter(navHostController)
    kidsCheckout(navHostController)
    kidsGuardians(navHostController)
    kidsNewReservation(navHostController)
    kidsReservation(navHostController)
    kidsGuardianForm(navHostController)
}

/**
 * Home destination of the graph. Its route carries an optional string argument that is read as a
 * boolean and passed to KidsHomeScreen as updateHome.
 */
fun NavGraphBuilder.kidsList(
    navHostController: NavHostController,
    onBackPressedDispatcher: OnBackPressedDispatcher,
    hasNavigationIcon: Boolean,
) = composable(
    route = KidsScreen.KidsHome.route(),
    arguments = listOf(
        navArgument(KidsScreen.KidsHome.argumentName()) {
            // The argument is a nullable string rather than a boolean type, so the route can be
            // opened without it. In that case getString returns null and the converted flag is
            // null too.
            type = NavType.StringType
            nullable = true
        },
    ),
    exitTransition = { fadeOut() },
    popEnterTransition = { fadeIn() },
) {
    val viewModel: KidsHomeViewModel = koinViewModel()
    // A plain local variable rather than remembered state, so its value starts as false on every
    // composition of this destination.
    var firstLoading: Boolean? = false

    // The key is the constant true, so the effect runs once each time this destination enters
    // composition, not on recompositions.
    LaunchedEffect(true) {
        // toBoolean gives true only for the text "true" in any letter case. For example, "TRUE"
        // becomes true while "1" or "yes" become false, and a missing argument leaves null through
        // the safe calls.
        firstLoading = it.arguments?.getString(KidsScreen.KidsHome.argumentName())?.toBoolean()
    }

    KidsHomeScreen(
        navHostController = navHostController,
        backPressedDispatcher = onBackPressedDispatcher,
        viewModel = viewModel,
        updateHome = firstLoading,
        hasNavigationIcon = hasNavigationIcon,
    )
}

/**
 * Destination for the KidsReservation2 route. It takes no arguments, and the reservation screen
 * gets the view model first and the controller second.
 */
fun NavGraphBuilder.kidsReservation(navHostController: NavHostController) = composable(
    route = KidsScreen.KidsReservation2.route(),
    exitTransition = { fadeOut() },
    popEnterTransition = { fadeIn() },
) {
    val viewModel: KidsReservationViewModel = koinViewModel()
    kidsReservationScreen(viewModel, navHostController)
}

fun NavGraphBuilder.kidsNew(navHostController: NavHostController) = composable(
    route = KidsScreen.KidsNew.route(),
    exitTransition = { fadeOut() },
    popEnterTransition = { fadeIn() },
) {
    // The view model comes from Koin for this destination, and the screen gets both it and the
    // controller by name.
    val viewModel: KidsNewViewModel = koinViewModel()
    KidsNewScreen(viewModel = viewModel, navHostController = navHostController)
}

/**
 * Guardians list destination with no route arguments. It shares the same fade transitions as the
 * rest of the graph.
 */
fun NavGraphBuilder.kidsGuardians(navHostController: NavHostController) = composable(
    route = KidsScreen.KidsGuardians.route(),
    exitTransition = { fadeOut() },
    popEnterTransition = { fadeIn() },
) {
    val viewModel: KidsGuardiansViewModel = koinViewModel()
    KidsGuardiansScreen(navHostController = navHostController, viewModel = viewModel)
}

/**
 * Guardian form destination. Its optional argument holds a guardian id as text.
 */
fun NavGraphBuilder.kidsGuardianForm(navHostController: NavHostController) = composable(
    route = KidsScreen.KidsGuardiansForm.route(),
    arguments =
    listOf(
        navArgument(KidsScreen.KidsGuardiansForm.argumentName()) {
            type = NavType.StringType
            nullable = true
        },
    ),
    exitTransition = { fadeOut() },
    popEnterTransition = { fadeIn() },
) {
    val viewModel: KidsGuardiansFormViewModel = koinViewModel()
    // The id arrives as a string and is parsed with toInt, so "42" becomes 42. A missing argument
    // gives a null guardianId. Text that is not a decimal integer makes toInt throw
    // NumberFormatException while this destination composes.
    val guardianId = it.arguments?.getString(KidsScreen.KidsGuardiansForm.argumentName())?.toInt()
    GuardianFormScreen(viewModel, navHostController, guardianId)
}

fun NavGraphBuilder.kidsNotification(navHostController: NavHostController) = composable(
    route = KidsScreen.KidsNotification.route(),
    exitTransition = { fadeOut() },
    popEnterTransition = { fadeIn() },
) {
    // The view model is resolved inline and passed positionally after the controller, matching
    // KidsNotificationScreen's parameter order.
    KidsNotificationScreen(navHostController, koinViewModel<KidsNotificationViewModel>())
}

fun NavGraphBuilder.kidsCheckIn(navHostController: NavHostController) = composable(
    route = KidsScreen.KidsCheckIn.route(),
    exitTransition = { fadeOut() },
    popEnterTransition = { fadeIn() },
) {
    // Check-in destination with no arguments. The screen takes the view model before the
    // controller.
    val viewModel: KidsCheckInViewModel = koinViewModel()
    KidsCheckInMainScreen(viewModel, navHostController)
}

fun NavGraphBuilder.checkInQrCode(navHostController: NavHostController) = composable(
    route = KidsScreen.KidsCheckInQrCode.route(),
    exitTransition = { fadeOut() },
    popEnterTransition = { fadeIn() },
) {
    // QR code check-in destination. Its view model is resolved from Koin the same way as the plain
    // check-in screen's.
    val viewModel: KidsQrCodeViewModel = koinViewModel()
    CheckInQrCodeMainScreen(viewModel, navHostController)
}

@Suppress("ktlint:standard:max-line-length")
fun NavGraphBuilder.checkInWithPrinter(navHostController: NavHostController) = composable(
    route = KidsScreen.KidsCheckWithPrinter.route(),
    exitTransition = { fadeOut() },
    popEnterTransition = { fadeIn() },
) {
    // Here the screen takes the controller first and the view model second, unlike the check-in
    // and checkout screens.
    val viewModel: CheckInWithPrinterViewModel = koinViewModel()
    CheckInWithPrinterMainScreen(navHostController, viewModel)
}

fun NavGraphBuilder.kidsCheckout(navHostController: NavHostController) = composable(
    route = KidsScreen.KidsCheckOut.route(),
    exitTransition = { fadeOut() },
    popEnterTransition = { fadeIn() },
) {
    // Checkout destination with no route arguments. The view model is passed before the
    // controller.
    val viewModel: KidsCheckoutViewModel = koinViewModel()
    KidsCheckoutMainScreen(viewModel, navHostController)
}

fun NavGraphBuilder.kidsDetail(navHostController: NavHostController) = composable(
    route = KidsScreen.KidsDetail.route(),
    arguments =
    listOf(
        navArgument(KidsScreen.KidsDetail.argumentName()) {
            type = NavType.StringType
            nullable = true
        },
    ),
    exitTransition = { fadeOut() },
    popEnterTransition = { fadeIn() },
) {
    val viewModel: KidsDetailViewModel = koinViewModel()
    // Same parsing as the guardian form: the kid id text is converted with toInt, absence yields
    // null, and non-numeric text throws before KidsDetailMainScreen is called.
    val kidId = it.arguments?.getString(KidsScreen.KidsDetail.argumentName())?.toInt()
    KidsDetailMainScreen(navHostController, viewModel, kidId)
}

fun NavGraphBuilder.kidsNewReservation(navHostController: NavHostController) = composable(
    route = KidsScreen.NewKidsReservation.route(),
    exitTransition = { fadeOut() },
    popEnterTransition = { fadeIn() },
) {
    // Reservation creation destination. It is registered separately from kidsReservation and takes
    // no arguments, with the view model passed ahead of the controller.
    val viewModel: CreateKidsReservationViewModel = koinViewModel()
    CreateKidsReservationMainScreen(viewModel, navHostController)
}
