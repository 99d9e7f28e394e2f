package br.com.velrerix.presentation.prayer

import br.com.velrerix.presentation.base.activity.MenuTitleActivity

/** Beyond the first commit: the menu's prayer request, shown by its title (see MenuTitleActivity). */
class PrayerRequestActivity : MenuTitleActivity()
