package br.com.velrerix.presentation.utils

/**
 * Query keys that a notification's deep link carries besides its own data.
 */
enum class DeepLinkArgs(val value: String) {
    TITLE("title"),
    CONTENT("content"),
}
