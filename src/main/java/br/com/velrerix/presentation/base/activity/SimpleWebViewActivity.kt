package br.com.velrerix.presentation.base.activity

/**
 * Placeholder: the "more" menu's share row names this screen but shares instead of
 * opening it; it shows the row's title (see MenuTitleActivity).
 */
class SimpleWebViewActivity : MenuTitleActivity()
