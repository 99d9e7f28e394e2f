package br.com.velrerix.comevangmissaocristo

/** What Android's build writes into BuildConfig for this app: its application id (the FileProvider authority's prefix). */
object BuildConfig {
    const val APPLICATION_ID = "br.com.velrerix.comevangmissaocristo"
}
