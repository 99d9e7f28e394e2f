package br.com.velrerix.models

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * A message from the server or the app; thrown, it is a failure whose text is [error]'s message.
 * As JSON it is {"error": {"message": ...}}.
 */
@JsonAdapter(MessageJsonAdapter::class)
open class Message(val error: MessageError?) : Throwable(error?.message)

data class MessageError(val message: String?)

/** Reads and writes a [Message] by its error only (a Throwable's own fields are not JSON). */
class MessageJsonAdapter : TypeAdapter<Message>() {
    private val gson = Gson()

    override fun write(out: JsonWriter, value: Message?) {
        if (value == null) out.nullValue() else gson.toJson(mapOf("error" to value.error), Map::class.java, out)
    }

    override fun read(reader: JsonReader): Message {
        val json = gson.fromJson<com.google.gson.JsonObject>(reader, com.google.gson.JsonObject::class.java)
        return Message(json?.get("error")?.takeIf { it.isJsonObject }?.let { gson.fromJson(it, MessageError::class.java) })
    }
}
