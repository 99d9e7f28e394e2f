package br.com.velrerix.models

/** A news category, offered as a filter chip. */
data class NewsCategory(val id: Long, val name: String?)
