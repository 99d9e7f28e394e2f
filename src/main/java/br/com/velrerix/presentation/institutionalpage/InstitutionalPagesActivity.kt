package br.com.velrerix.presentation.institutionalpage

import br.com.velrerix.presentation.base.activity.MenuTitleActivity

/** Placeholder: the menu's institutional pages, shown by its title (see MenuTitleActivity). */
class InstitutionalPagesActivity : MenuTitleActivity()
