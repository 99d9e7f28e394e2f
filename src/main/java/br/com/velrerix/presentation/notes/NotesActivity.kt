package br.com.velrerix.presentation.notes

import br.com.velrerix.presentation.base.activity.MenuTitleActivity

/** Placeholder: the menu's notes, shown by its title (see MenuTitleActivity). */
class NotesActivity : MenuTitleActivity()
