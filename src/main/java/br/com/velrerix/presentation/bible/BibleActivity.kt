package br.com.velrerix.presentation.bible

import br.com.velrerix.presentation.base.activity.MenuTitleActivity

/** Placeholder: the menu's Bible, shown by its title (see MenuTitleActivity). */
class BibleActivity : MenuTitleActivity()
