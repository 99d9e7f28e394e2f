package deletechoice

import androidx.lifecycle.MutableLiveData
import menu.DeleteAccountReason

/**
 * A reason as a row of the delete-account list. [text] is the reason's description, or, for an
 * alternative reason, what the user writes (it starts empty).
 */
class DeleteAccountChoice(reason: DeleteAccountReason) {
    val id: Int = reason.id
    val isAlternative: Boolean = reason.isAlternative
    val hint: String = reason.description
    val text = MutableLiveData(if (reason.isAlternative) "" else reason.description)
    val selected = MutableLiveData(false)
}
