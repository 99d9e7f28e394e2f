/*
 * Callback interface that receives a selected value of any type.
 */
package br.com.velrerix.presentation.dallatix.pages.dallatix_home

interface PageSelectionListener {
    fun onSelected(value: Any)
}
