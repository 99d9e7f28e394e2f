package br.com.velrerix.presentation.profile

/** Where a tap on the profile tab or the profile menu leads. */
enum class ProfileNavigationOptions {
    EDIT_PROFILE,
    EXECUTE_MENU_ACTION,
    PHOTO_PICKER,
}
