/*
 * A Parcelable profile section holding its steps, its progress and its position among all
 * sections.
 */
package br.com.velrerix.domain.model.profile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The string defaults are built from section only when they are omitted, e.g. "work" gives
 * "ic_profile_option_work", while a null section gives "ic_profile_option_null".
 */
@Parcelize
data class ProfileFlow(
    val title: String?,
    val progress: Float,
    val section: String?,
    val image: String? = "ic_profile_option_$section",
    val finalDialogText: String? = "profile_basic_info_finish_dialog_${section}_description",
    var steps: MutableList<ProfileStep>?,
    var nextType: String?,
    var position: Int = 0,
    var totalSections: Int = 0,
    var totalProgress: Float = 0f,
) : Parcelable
