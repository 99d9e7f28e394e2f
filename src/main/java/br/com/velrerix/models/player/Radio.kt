package br.com.velrerix.models.player

/** Something the radio player can play: its picture, stream address, name and access token. */
interface Radio {
    val image: String
    val resource: String
    val title: String
    val token: String
}
