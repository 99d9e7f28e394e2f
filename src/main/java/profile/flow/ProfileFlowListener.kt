/*
 * Callback that starts a profile flow with an optional value and a selection flag.
 */
package profile.flow

import br.com.velrerix.domain.model.profile.ProfileFlow

interface ProfileFlowListener {
	
	fun startFlow(flow: ProfileFlow, value: String?, selected: Boolean = true)
}
