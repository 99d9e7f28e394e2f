/*
 * Receives the delete-account choice that a user taps in the choices list.
 */
package app.ui.deleteaccount

import deletechoice.DeleteAccountChoice

interface DeleteChoiceListener {

    fun onChoiceClick(choice: DeleteAccountChoice)
}
