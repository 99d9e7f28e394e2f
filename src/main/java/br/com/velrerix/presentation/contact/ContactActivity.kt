package br.com.velrerix.presentation.contact

import br.com.velrerix.presentation.base.activity.MenuTitleActivity

/** Placeholder: the menu's talk-to-us screen, shown by its title (see MenuTitleActivity). */
class ContactActivity : MenuTitleActivity()
