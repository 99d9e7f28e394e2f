package br.com.velrerix.presentation.reading

import br.com.velrerix.presentation.base.activity.MenuTitleActivity

/** Placeholder: the menu's reading plans, shown by its title (see MenuTitleActivity). */
class ReadingPlanListActivity : MenuTitleActivity()
