package br.com.velrerix.presentation.profile.chat.page

import androidx.lifecycle.MutableLiveData

/** The contestation message being typed; the layout binds its field to [text] both ways. */
class ContestationInput {
    val text = MutableLiveData<String>()
}
