/*
 * Gives a step view's owner access to that view's ProfileStepViewModel.
 */
package br.com.velrerix.presentation.profile.flow.custom_views

interface ViewModelHolder{
    val viewModel: ProfileStepViewModel
}
