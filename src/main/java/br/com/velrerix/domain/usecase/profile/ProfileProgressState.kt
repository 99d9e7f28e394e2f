package br.com.velrerix.domain.usecase.profile

import br.com.velrerix.domain.model.member_profile.ProfilePendency
import br.com.velrerix.domain.model.profile.ProfileFlow
import br.com.velrerix.models.BasicUserPerson
import session.SessionManager

class ProfileProgressState {
    // Source of the refused fields
    var pendency: ProfilePendency? = null

    // Source of the total progress; nothing is synced while it is null
    var flow: ProfileFlow? = null

    /**
     * Sync the refused fields and the progress, updating the information on SessionManager.
     *
     * @return the [BasicUserPerson] with the new progress.
     */
    @Suppress("DEPRECATION")
    fun syncProgress(): BasicUserPerson? {
        // Both updates run only when flow is set; a null pendency then clears the session refused
        // fields.
        flow?.let {
            updateRefusedFields(pendency)
            updateProgress(flow)
        }
        return SessionManager.getInstance().user
    }

    /**
     * Update the SessionManager ProfilePendency refused_fields.
     *
     * @return the [BasicUserPerson] with the new refused_fields of related pendency.
     */
    @Suppress("DEPRECATION")
    fun updateRefusedFields(pendency: ProfilePendency?): BasicUserPerson? {
        val currentPendency = SessionManager.getInstance().user?.pendencies
        // Without session pendencies nothing is written.
        currentPendency?.let { sessionManagerPendency ->
            sessionManagerPendency.refused_fields = pendency?.refusedFields
        }
        return SessionManager.getInstance().user
    }

    /**
     * Update the SessionManager User total progress.
     *
     * @return the [BasicUserPerson] with the new total progress.
     */
    @Suppress("DEPRECATION")
    fun updateProgress(flow: ProfileFlow?): BasicUserPerson? {
        // With no session user nothing changes and null is returned; a null flow sets progress to
        // null.
        SessionManager.getInstance().user?.let { sessionManagerUser ->
            sessionManagerUser.progress = flow?.totalProgress
        }
        return SessionManager.getInstance().user
    }
}
