package br.com.velrerix.presentation.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The screens' view models, one line per definition object of this package.
 */
val viewModelModule = module {
    // lives
    viewModel(definition = LiveHomeViewModelDefinition)
    viewModel(definition = LiveDetailViewModelDefinition)
    viewModel(definition = LiveDetailAcceptJesusViewModelDefinition)
    viewModel(definition = LiveDetailAskForPrayerViewModelDefinition)
    viewModel(definition = LiveDetailDonationViewModelDefinition)
    // preaches
    viewModel(definition = DallatixHomeViewModelDefinition)
    viewModel(definition = DallatixSeriesListViewModelDefinition)
    viewModel(definition = DallatixSeriesHighlightedListViewModelDefinition)
    viewModel(definition = DallatixSeriesDetailViewModelDefinition)
    viewModel(definition = DallatixDetailViewModelDefinition)
    viewModel(definition = DallatixDetailAudioViewModelDefinition)
    viewModel(definition = DallatixTextViewModelDefinition)
    viewModel(definition = DallatixSeriesSearchViewModelDefinition)
    viewModel(definition = DallatixSeriesFilterViewModelDefinition)
    viewModel(definition = SearchViewModelDefinition)
    viewModel(definition = BaseSplashViewModelDefinition)
    // home
    viewModel(definition = HomeProViewModelFactory)
    viewModel(definition = HomeProRadioViewModelDefinition)
    viewModel(definition = HomeProMoreViewModelDefinition)
    viewModel(definition = DashboardCellViewModelFactory)
    viewModel(definition = MaterialCellViewModelFactory)
    viewModel(definition = MaterialCellDetailViewModelFactory)
    viewModel(definition = ReportCellMeetingCancelViewModelFactory)
    viewModel(definition = ReportCellMeetingViewModelFactory)
    viewModel(definition = ReportCellMeetingDetailViewModelFactory)
    viewModel(definition = ReportCellMeetingRegisterViewModelFactory)
    viewModel(definition = ReportCellMeetingRegisterSearchMemberViewModelDefinition)
    viewModel(definition = ReportCellMeetingRegisterAddMemberViewModelDefinition)
    viewModel(definition = EventHomeViewModelDefinition)
    viewModel(definition = EventListFragmentViewModelDefinition)
    viewModel(definition = EventHighlightedStateDefinition)
    viewModel(definition = EventCalendarViewModelDefinition)
    viewModel(definition = EventListFilterViewModelDefinition)
    viewModel(definition = EventListNavigationViewModelDefinition)
    viewModel(definition = EventDetailViewModelDefinition)
    viewModel(definition = EventTransactionListViewModelDefinition)
    viewModel(definition = EventTicketPurchaseViewModelDefinition)
    viewModel(definition = ConfirmPasswordViewModelDefinition)
    viewModel(definition = SettingsHomeViewModelDefinition)
    viewModel(definition = ChangeEmailViewModelDefinition)
    viewModel(definition = ChangeEmailTokenViewModelDefinition)
    viewModel(definition = DeleteAccountViewModelDefinition)
    viewModel(definition = TermsOfUseViewModelDefinition)
    viewModel(definition = JourneyDetailViewModelDefinition)
    // news, lives, journey, feelings
    viewModel(definition = NewsViewModelDefinition)
    viewModel(definition = NewsDetailViewModelDefinition)
    viewModel(definition = JourneyTrailViewModelDefinition)
    // profile
    viewModel(definition = ProfileChatViewModelDefinition)
    viewModel(definition = ProfileHomeViewModelDefinition)
    viewModel(definition = ProfileFlowViewModelDefinition)
    viewModel(definition = ConfirmProfileViewModelDefinition)
    viewModel(definition = ProfileViewModelDefinition)
    viewModel(definition = ProfileMenuViewModelDefinition)
    // kids
    viewModel(definition = KidsHomeViewModelDefinition)
    viewModel(definition = KidsDetailViewModelDefinition)
    viewModel(definition = KidsNewViewModelDefinition)
    viewModel(definition = KidsGuardiansViewModelDefinition)
    viewModel(definition = KidsGuardiansFormViewModelDefinition)
    // donations, the payment sheet and the saved cards
    viewModel(definition = PaymentViewModelDefinition)
    viewModel(definition = CreditCardViewModelDefinition)
    viewModel(definition = DonationOptionsViewModelFactory)
    viewModel(definition = DonationViewModelFactory)
    viewModel(definition = KidsReservationViewModelDefinition)
    viewModel(definition = CreateKidsReservationViewModelDefinition)
    viewModel(definition = KidsCheckInViewModelDefinition)
    viewModel(definition = CheckInWithPrinterViewModelDefinition)
    viewModel(definition = KidsQrCodeViewModelDefinition)
    viewModel(definition = KidsCheckoutViewModelDefinition)
    viewModel(definition = KidsNotificationViewModelDefinition)
    // feelings
    viewModel(definition = FeelingDialogViewModelDefinition)
    viewModel(definition = FeelingGoodViewModelDefinition)
    viewModel(definition = FeelingContentViewModelDefinition)
    viewModel(definition = FeelingPrayDialogViewModelDefinition)
    viewModel(definition = FeelingTestimonyViewModelDefinition)
    viewModel(definition = FeelingSuccessViewModelDefinition)
    // downloads
    viewModel(definition = DownloadHomeViewModelDefinition)
    viewModel(definition = DownloadListViewModelDefinition)
    viewModel(definition = DownloadFolderListViewModelDefinition)
    viewModel(definition = DownloadDetailViewModelDefinition)
    viewModel(definition = DownloadLimitViewModelDefinition)
}
