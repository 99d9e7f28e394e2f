/*
 * Pairs a profile step with extras and a label, plus a mutable result.
 */
package app.profile.item

import br.com.velrerix.domain.model.profile.ProfileStep

class ProfileStepItem(
    val step: ProfileStep,
    val extras: HashMap<String, Any?>?,
    val label: String?,
) {
    var result: Any? = null
}
