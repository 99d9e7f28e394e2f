/*
 * Observable visibility values for a chat button and its badge, both starting hidden.
 */
package br.com.velrerix.presentation.profile.home.page

import android.view.View
import androidx.lifecycle.MutableLiveData

class ChatVisibility(val chatButtonVisibility: MutableLiveData<Int> = MutableLiveData(View.GONE), val chatBadgeVisibility: MutableLiveData<Int> = MutableLiveData(View.GONE))
