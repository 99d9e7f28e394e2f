/*
 * A Parcelable profile step holding its field, labels, deep-link data, checkbox, warning, flags
 * and current value.
 */
package br.com.velrerix.domain.model.profile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Because value is Any?, it may only hold types that Parcel.writeValue supports, and any other
 * type fails at runtime when parceled.
 */
@Parcelize
data class ProfileStep(
    val field: String,
    val type: String,
    var title: String,
    val secondTitle: String?,
    val description: String?,
    val subtitle: String?,
    val name: String,
    val optional: Boolean,
    val relationship: ProfileStepRelationship?,
    val deepLinkKey: String?,
    val deepLinkAction: String?,
    val deepLinkJump: String?,
    val checkbox: ProfileStepCheckbox?,
    val warning: ProfileStepWarning?,
    val completeInformation: Boolean,
    val args: MutableList<ProfileStepArg>?,
    val isViewable: Boolean,
    val isEditable: Boolean,
    // Written with Parcel.writeValue
    val value: @RawValue Any?,
) : Parcelable
