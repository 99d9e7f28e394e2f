/*
 * Shows the profile home layout in a dialog. onCreateView clears the window background and binds
 * the layout with the fragment as lifecycle owner, and every onResume resizes the window before
 * the base resume runs.
 */
package br.com.velrerix.presentation.profile.home.page

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import br.com.velrerix.databinding.ProfileHomeBinding

class ProfileHomeDialog: DialogFragment() {

    companion object {
        fun newInstance() = ProfileHomeDialog()
    }

    private lateinit var binding: ProfileHomeBinding

    /**
     * Sets the width to 90% of the display width, so 1080 px becomes 972, wraps the height and
     * centers the window; with no window nothing happens.
     */
    private fun adjustDialogSize() {
        val window = dialog?.window
        val size = Point()

        val display = window?.windowManager?.defaultDisplay
        display?.getSize(size)

        window?.setLayout((size.x * 0.9f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding = ProfileHomeBinding.inflate(layoutInflater)

        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onResume() {
        adjustDialogSize()
        super.onResume()
    }
}
