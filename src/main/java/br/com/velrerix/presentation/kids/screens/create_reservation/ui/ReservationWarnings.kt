package br.com.velrerix.presentation.kids.screens.create_reservation.ui

/** Why a kid can't book on a day: no classroom for it at all, or none with places left. */
enum class ReservationWarnings { None, NoClassrooms, NoAvailableClassrooms }
