package br.com.velrerix.presentation.base.compose.navigation

import androidx.navigation.NavHostController

/**
 * A destination of a Compose navigation graph: its route pattern (which may hold the argument as
 * "{name}", in the path or as a query parameter) and the argument's name, which is also the key
 * under which an object argument travels in the back stack entries' saved state.
 */
abstract class Screens(private val route: String, private val argument: String) {
    val name: String get() = argument

    val kidKey: String get() = argument

    fun route(): String = route

    fun getRoute(): String = route

    /**
     * The route with the argument's placeholder filled with [value]; a null value leaves a query
     * argument out and gives a path argument the text "null", which navigation reads as null.
     */
    fun route(value: Any?): String {
        val placeholder = "{$argument}"
        if (placeholder !in route) return route
        return if (value == null) {
            route.replace("?$argument=$placeholder", "").replace(placeholder, "null")
        } else {
            route.replace(placeholder, value.toString())
        }
    }

    fun argumentName(): String = argument

    fun key(): String = argument

    fun argumentKey(): String = argument

    /** Opens this destination with no argument. */
    fun navigate(navController: NavHostController) = navController.navigate(route(null))

    /**
     * Opens this destination with [value]: a plain value (text, number, flag) goes in the route;
     * an object is left in the saved state of the entry being left and of the one opened, under
     * [key], for the screen to read from either.
     */
    fun navigate(navController: NavHostController, value: Any?) {
        if (value == null || value is String || value is Number || value is Boolean) {
            navController.navigate(route(value))
        } else {
            navController.currentBackStackEntry?.savedStateHandle?.set(argument, value)
            navController.navigate(route(null))
            navController.currentBackStackEntry?.savedStateHandle?.set(argument, value)
        }
    }

    fun navigateTo(navController: NavHostController, value: Any? = null) = navigate(navController, value)

    fun navigateWithArgument(navController: NavHostController, value: Any?) = navigate(navController, value)

    fun openWithKid(navController: NavHostController, value: Any?) = navigate(navController, value)

    /**
     * Goes back to this destination with [value] in its route, dropping what was opened after it
     * (a fresh copy when it is not in the back stack).
     */
    fun navigateBack(navController: NavHostController, value: Any?) {
        navController.navigate(route(value)) {
            popUpTo(route) { inclusive = true }
        }
    }

    fun navigateHome(navController: NavHostController, value: Any?) = navigateBack(navController, value)

    fun open(navController: NavHostController, value: Any?) = navigateBack(navController, value)
}
