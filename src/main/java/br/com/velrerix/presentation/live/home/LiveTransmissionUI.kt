package br.com.velrerix.presentation.live.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A transmission as the live screens show it. */
@Parcelize
data class LiveTransmissionUI(
    val id: Long,
    val title: String?,
    val description: String?,
    val image: String?,
    val startedAt: String?,
    val url: String?,
) : Parcelable
