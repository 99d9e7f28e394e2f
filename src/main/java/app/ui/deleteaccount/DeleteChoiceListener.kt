package app.ui.deleteaccount

import oa.DeleteAccountChoice

/**
 * Receives the choice whose row was tapped in DeleteChoicesAdapter.
 */
interface DeleteChoiceListener {

    fun onChoiceClick(choice: DeleteAccountChoice)
}
