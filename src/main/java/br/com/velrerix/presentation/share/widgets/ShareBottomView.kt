/*
 * Holds the current share configuration and pushes it both to the inflated layout's data binding
 * and to observers. setConfiguration is the only way in: it updates the LiveData first and then
 * the binding, so observers and the displayed view receive the same value.
 */
package br.com.velrerix.presentation.share.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velrerix.databinding.ShareBottomViewBinding
import share.ShareConfiguration

@SuppressLint("ViewConstructor")
class ShareBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Only this class writes to it; outside code sees the read-only configuration alias.
     */
    private val mutableConfiguration = MutableLiveData<ShareConfiguration>()
    val configuration: LiveData<ShareConfiguration> = mutableConfiguration
    var binding: ShareBottomViewBinding

    init {
        // Passing true attaches the inflated layout to this FrameLayout, so no extra addView is
        // needed.
        binding = ShareBottomViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Assigning value on LiveData must happen on the main thread.
     */
    fun setConfiguration(configuration: ShareConfiguration) {
        mutableConfiguration.value = configuration
        binding.setConfiguration(configuration)
    }
}
