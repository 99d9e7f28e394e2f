/*
 * A centered dialog asks the user to confirm a member profile. It shows the photo, the full name
 * and one masked contact detail from profileState, and it closes itself if that state is an error.
 * Confirm calls updateWasUserValidated and decline calls unlinkUser, and the result of either
 * arrives through updateState. While that request runs a sending dialog is shown. On success the
 * session user is marked validated, and ProfileHomeActivity opens only when skipHome is false.
 */
package br.com.velrerix.presentation.profile.confirm_profile

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.member_profile.MemberProfile
import br.com.velrerix.presentation.profile.home.page.ProfileHomeActivity
import br.com.velrerix.presentation.profile.home.page.ProfileHomeDialog
import com.bumptech.glide.Glide
import br.com.velrerix.databinding.ConfirmProfileBinding
import formatter.CpfFormatter
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.model.UiState
import session.SessionManager
import util.StringMasker
import utils.DateFormatter

/**
 * skipHome lives in the companion object, so it is shared by every instance for the life of the
 * process. Each button sets it when it sends its request, so a decline in an earlier instance does
 * not decide whether a later confirm opens ProfileHomeActivity.
 */
class ConfirmProfileFragment : DialogFragment() {
    private val viewModel: ConfirmProfileViewModel by viewModel()

    /**
     * Binding of the xml layout.
     */
    private lateinit var binding: ConfirmProfileBinding

    /**
     * Created in initSendingDialog. It must be set before observeOperationState collects a state,
     * or reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var sendingDialogFragment: ProfileHomeDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ConfirmProfileBinding.inflate(inflater)

        // Binding to the view's lifecycle rather than the fragment's stops LiveData updates to the
        // layout once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onResume() {
        // Runs on every resume, so the window is sized again each time the dialog returns to the
        // foreground.
        resizeDialogWindow()

        super.onResume()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // initSendingDialog runs first because the two observers started below can call show or
        // dismiss on sendingDialogFragment.
        initSendingDialog()
        bindClickListeners()
        observeOperationState()
        observeMemberProfile()
        dismissWhenLoaded()
    }

    private fun ConfirmProfileFragment.dismissWhenLoaded() {
        // Reads profileLiveData once, at view creation, and does not observe it. Later errors are
        // handled by observeMemberProfile.
        val state = viewModel.profileLiveData.value
        if (state != null && state.isError()) {
            dismiss()
        }
    }

    private fun ConfirmProfileFragment.confirmProfile() {
        viewModel.updateWasUserValidated()
    }

    private fun ConfirmProfileFragment.declineProfile() {
        viewModel.unlinkUser()
    }

    private fun formatBirthday(date: String): String {
        // The member's birthday is a "yyyy-MM-dd" date; its day and month are shown, so
        // "1990-12-25" gives "25/12".
        val dayMonth = DateFormatter.format("dd/MM", date).orEmpty()
        // The first two and last two characters of the formatted text are joined again. If
        // DateFormatter returns null, orEmpty makes the result just "/".
        val day = dayMonth.take(2)
        val month = dayMonth.takeLast(2)

        return "$day/$month"
    }

    private fun maskCpf(cpf: String): String {
        return StringMasker.maskString(cpf, "*")
    }

    private fun maskEmail(email: String): String {
        val split = email.split("@")
        val user = split[0]
        // An address with no "@" gives a one-element list, so this index throws
        // IndexOutOfBoundsException.
        val domain = split[1]

        return StringMasker.maskString(user, "*") +
            "@" +
            domain
    }

    // Masks every digit except the last four characters
    private fun maskPhone(phone: String): String {
        // Splitting on "" yields single characters plus empty edge strings. The blank filter drops
        // those empty strings and also any spaces, so "(11) 98765-4321" becomes 14 characters.
        val phoneList = phone.split("").filter { it.isNotBlank() }.toMutableList()
        val size = phoneList.size

        // Only digits before the last four positions are masked. Continuing the example, indices 0
        // to 9 are checked and the result is "(**)*****-4321".
        phoneList.forEachIndexed { i, it ->
            if (it.toIntOrNull() != null && i < size - 4) {
                phoneList[i] = "*"
            }
        }

        return phoneList.joinToString("")
    }

    private fun ConfirmProfileFragment.buildContactPair(
        member_profile: MemberProfile,
    ): Pair<String, String> {
        val birthday = member_profile.birthday
        val email = member_profile.email
        val cellphone = member_profile.cellphone
        val cpf = member_profile.cpf

        // The first non-null field wins, in the order birthday, email, cellphone, CPF. If all four
        // are null, both labels are left empty.
        return when {
            birthday != null -> Pair(
                first = getString(R.string.profile_confirm_birthday),
                second = formatBirthday(birthday),
            )

            email != null -> Pair(
                first = getString(R.string.profile_confirm_email),
                second = maskEmail(email),
            )

            cellphone != null -> Pair(
                first = getString(R.string.profile_confirm_cellphone),
                second = maskPhone(cellphone),
            )

            cpf != null -> Pair(
                first = getString(R.string.profile_confirm_cpf),
                second = maskCpf(CpfFormatter().format(cpf)),
            )

            else -> Pair("", "")
        }
    }

    private fun ConfirmProfileFragment.observeMemberProfile() {
        lifecycleScope.launch {
            // Collection stops below STARTED and starts again on each return to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.profileState.collect { state ->
                    when (state) {
                        is UiState.Processed -> bindProfile(state.data)
                        is UiState.Error -> dismiss()
                        else -> { /* nothing */ }
                    }
                }
            }
        }
    }

    private fun ConfirmProfileFragment.observeOperationState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.updateState.collect { state ->
                    when (state) {
                        is UiState.Error -> {
                            val errorMsg = resources.getString(R.string.profile_confirm_activity_error_toast)

                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                            // Closes the sending dialog and then this dialog, so an error leaves
                            // neither on screen.
                            this@ConfirmProfileFragment.sendingDialogFragment.dismiss()
                            this@ConfirmProfileFragment.dismiss()
                        }

                        is UiState.Idle -> { /* nothing*/ }

                        is UiState.Processed -> {
                            // Marks the session user validated before the dialogs close and before
                            // any navigation.
                            markUserValidated()
                            sendingDialogFragment.dismiss()
                            this@ConfirmProfileFragment.dismiss()
                            // skipHome is true unless the decline button was the last one pressed,
                            // so only a successful decline opens ProfileHomeActivity.
                            if (!skipHome) {
                                val intent = Intent(context, ProfileHomeActivity::class.java)
                                startActivity(intent)
                            }
                        }

                        is UiState.Processing -> sendingDialogFragment.show(childFragmentManager, "sending_dialog")
                    }
                }
            }
        }
    }

    private fun ConfirmProfileFragment.bindProfile(profile: MemberProfile) {
        val pair = buildContactPair(profile)

        // The placeholder is shown while the photo loads. The circleCrop call crops the image to a
        // circle.
        Glide.with(this)
            .load(profile.photo)
            .circleCrop()
            .placeholder(R.drawable.img_placeholder_profile)
            .into(binding.profilePhoto)

        binding.fullName.text = profile.full_name ?: ""
        binding.contactLabel.text = pair.first
        binding.contactValue.text = pair.second
    }

    private fun ConfirmProfileFragment.resizeDialogWindow() {
        val window = dialog?.window
        val size = Point()
        val display = window?.windowManager?.defaultDisplay
        display?.getSize(size)
        val width = size.x

        // Width is 92% of the display width; for example, 1080 px gives 993 px after toInt
        // truncates 993.6. If there is no window, neither setLayout nor setGravity is called.
        window?.setLayout((width * 0.92f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
    }

    private fun markUserValidated() {
        val session = SessionManager.getInstance()
        val user = session.getUser()
        // If the session has no user, nothing is flagged and setUser is called with null.
        user?.setWasUserValidated(true)

        session.setUser(user)
    }

    private fun ConfirmProfileFragment.bindClickListeners() {
        binding.confirmButton.setOnClickListener {
            confirmProfile()
            skipHome = true
        }

        binding.declineButton.setOnClickListener {
            declineProfile()
            skipHome = false
        }
    }

    private fun ConfirmProfileFragment.initSendingDialog() {
        // A new instance is created for each view, so a recreated view never reuses a dialog from
        // an earlier view.
        sendingDialogFragment = ProfileHomeDialog.newInstance()
    }

    companion object {
        /**
         * Starts as true for the process. Each click then overwrites it before its request's
         * result is handled.
         */
        private var skipHome = true
    }
}
