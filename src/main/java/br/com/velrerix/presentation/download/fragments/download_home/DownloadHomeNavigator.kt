/*
 * Declares the two category setup calls that an implementer must provide.
 */
package br.com.velrerix.presentation.download.fragments.download_home

interface DownloadHomeNavigator {

    fun setupCategoriesListener()
    fun setupCategories()
}
