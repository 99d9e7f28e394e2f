/*
 * Maps a profile step's field string to the custom view that renders that step. Each view receives
 * the step, the lifecycle owner and the context, and only the date view also receives the
 * FragmentManager. An unrecognised field value falls back to the plain text view, so creation
 * never fails for lack of a match. The views do their own setup in their constructors; the address
 * view, for example, inflates its layout, resolves its view model and registers observers as soon
 * as it is built.
 */
package br.com.velrerix.presentation.profile.flow.custom_views

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.profile.flow.custom_views.address.ProfileStepAddressView
import br.com.velrerix.presentation.profile.flow.custom_views.choices.ProfileStepChoicesView
import br.com.velrerix.presentation.profile.flow.custom_views.church.ProfileStepChurchView
import br.com.velrerix.presentation.profile.flow.custom_views.cpf.ProfileStepCpfView
import br.com.velrerix.presentation.profile.flow.custom_views.date.ProfileStepDateView
import br.com.velrerix.presentation.profile.flow.custom_views.number.ProfileStepPhoneNumberView
import br.com.velrerix.presentation.profile.flow.custom_views.place_of_birth.ProfileStepPlaceOfBirthView
import br.com.velrerix.presentation.profile.flow.custom_views.text.ProfileStepTextView
import br.com.velrerix.presentation.profile.flow.custom_views.upload_documents.ProfileStepUploadDocumentsView

class ProfileStepViewFactory {

    /**
     * Builds a new view on every call, and uses fragmentManager only in the date branch.
     */
    fun createView(
        context: Context,
        viewLifecycleOwner: LifecycleOwner,
        profileStep: ProfileStep,
        fragmentManager: FragmentManager
    ): View {
        // The match is an exact, case-sensitive string comparison. For example, "Date" or "church
        // " with a trailing space reaches the else branch and yields a ProfileStepTextView.
        return when (profileStep.field) {
            "church" -> ProfileStepChurchView(profileStep, viewLifecycleOwner, context)
            "address" -> ProfileStepAddressView(profileStep, viewLifecycleOwner, context)
            "number" -> ProfileStepPhoneNumberView(profileStep, viewLifecycleOwner, context)
            "cpf" -> ProfileStepCpfView(profileStep, viewLifecycleOwner, context)
            "date" -> ProfileStepDateView(
                profileStep,
                viewLifecycleOwner,
                fragmentManager,
                context
            )
            "text" -> ProfileStepTextView(profileStep, viewLifecycleOwner, context)
            "upload_documents" -> ProfileStepUploadDocumentsView(
                profileStep,
                viewLifecycleOwner,
                context
            )
            "place_of_birth" -> ProfileStepPlaceOfBirthView(profileStep, viewLifecycleOwner, context)
            "choices" -> ProfileStepChoicesView(profileStep, viewLifecycleOwner, context)
            else -> ProfileStepTextView(profileStep, viewLifecycleOwner, context)
        }
    }

}
