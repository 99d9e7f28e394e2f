/*
 * Pairs a navigation option with an optional extra value of any type.
 */
package br.com.velrerix.presentation.profile

class ProfileNavigationArgs(val options: ProfileNavigationOptions, val extra: Any?)
