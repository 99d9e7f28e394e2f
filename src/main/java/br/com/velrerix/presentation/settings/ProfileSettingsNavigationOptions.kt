package br.com.velrerix.presentation.settings

/** Where a tap on a settings row leads. */
enum class ProfileSettingsNavigationOptions { EXECUTE_MENU_ACTION, LOGOUT, DELETE_ACCOUNT }
