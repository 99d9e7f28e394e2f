/*
 * Receives a step row's click along with its key and selection flag.
 */
package profile.flow

internal interface ProfileFlowStepUIListener {
	
	fun onStepAction(value: String?, selected: Boolean)
}
