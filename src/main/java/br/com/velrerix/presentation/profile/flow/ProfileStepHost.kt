/*
 * Empty marker interface, implemented by the generic step fragment.
 */
package br.com.velrerix.presentation.profile.flow

interface ProfileStepHost
