/*
 * Holds one displayed step row; a click passes the row's key and selected flag to its listener.
 */
package profile.flow

import br.com.velrerix.presentation.profile.home.ui_model.ProfileFlowStepStatusUI

internal class ProfileFlowStepUI(
	val title: String,
	val text: String,
	val value: String?,
	val key: String?,
	private val profileFlowStepUIListener: ProfileFlowStepUIListener,
	val status: ProfileFlowStepStatusUI,
	val selected: Boolean,
) {
	
	fun onClick() {
		profileFlowStepUIListener.onStepAction(key, selected)
	}
}
