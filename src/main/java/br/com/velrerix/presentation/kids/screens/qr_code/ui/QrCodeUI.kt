package br.com.velrerix.presentation.kids.screens.qr_code.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the QR code screen shows after a check-in or a check-out: the code, the kids it covers and
 * the texts of that flow.
 */
@Parcelize
data class QrCodeUI(
    val qrCode: String,
    val kids: List<KidCardUI>,
    val title: String,
    val description: String,
    val qrCodeTitle: String,
    val successTitle: String,
    val successDescription: String,
    val screenTitle: String,
    val isCheckIn: Boolean = true,
) : Parcelable
