package br.com.velrerix.models.player

/** What the media player plays: the stream address, its title and the token the stream asks for. */
interface Media {
    val resource: String
    val title: String
    val token: String
}
