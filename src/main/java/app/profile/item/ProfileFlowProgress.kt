/*
 * Derives display values for a profile flow from its position, section count and step index.
 */
package app.profile.item

import br.com.velrerix.domain.model.profile.ProfileFlow

class ProfileFlowProgress(val entity: ProfileFlow, val stepIndex: Int) {
    val title: String? get() = entity.finalDialogText
    /**
     * For example, position 3 gives 4 completed steps and current step 5. That is not finished
     * when there are 5 sections.
     */
    val completedSteps: Int get() = entity.position + 1
    val currentStep: Int get() = completedSteps + 1
    val isFinished: Boolean get() = currentStep > entity.totalSections

    /**
     * Only stepIndex is divided, so totalProgress 0.5, stepIndex 1, 2 steps and 5 sections gives
     * (0.5 + 0.1) × 100 = 60. Null steps throw.
     */
    val progressPercent: Int
        get() = (
            (
                entity.totalProgress + stepIndex.toFloat()
                    / entity.steps!!.size
                    / entity.totalSections
                ) * 100
            ).toInt()
}
