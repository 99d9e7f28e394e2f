package br.com.velrerix.presentation.user.profile

import br.com.velrerix.presentation.base.activity.MenuTitleActivity

/** Placeholder: the personal-data screen of the menu's PROFILE item, shown by its title (see MenuTitleActivity). */
class PersonalDataActivity : MenuTitleActivity()
