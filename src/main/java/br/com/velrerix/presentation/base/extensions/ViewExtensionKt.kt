package br.com.velrerix.presentation.base.extensions

import android.view.View

/**
 * One-line shortcuts that set a view's visibility or its enabled flag.
 */
fun View.visible() { visibility = View.VISIBLE }
fun View.invisible() { visibility = View.INVISIBLE }
fun View.gone() { visibility = View.GONE }
fun View.disable() { isEnabled = false }
fun View.enable() { isEnabled = true }
