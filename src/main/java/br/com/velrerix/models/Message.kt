package br.com.velrerix.models

/**
 * A message from the server or the app; thrown, it is a failure whose text is [error]'s message.
 */
open class Message(val error: MessageError?) : Throwable(error?.message)

data class MessageError(val message: String?)
