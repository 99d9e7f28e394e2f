package br.com.velrerix.domain.model.home.menu

/**
 * What a menu item does when tapped; the menu data names it by its lower-case name (MenuItemMapper
 * upper-cases it), and MenuActionRegistry runs it.
 */
enum class MenuActionType {
    AGENDA,
    BIBLE,
    BONUS_URL,
    BROWSER,
    CELLS,
    CONTACT,
    CREDIT_CARDS,
    DELETE_ACCOUNT,
    DONATIONS,
    DOWNLOADS,
    EVENTS,
    GROUPS,
    INSTITUTIONAL_PAGES,
    JOURNEY,
    KIDS,
    LIVES,
    LOGIN,
    LOGOUT,
    MEMBERSHIP_CARDS,
    MY_KIDS,
    NEWS,
    NOTES,
    NOTIFICATION,
    PRAYER_REQUEST,
    PREACHES,
    PRIVACY_POLICY,
    PROFILE,
    READINGS,
    SHARE,
    SUBSCRIPTIONS,
}
