/*
 * Gson adapter that stores a LocalDate as ISO yyyy-MM-dd text and parses it back, mapping JSON
 * null to null both ways.
 */
package com.valtero.utils

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.io.IOException
import java.time.LocalDate

class LocalDateTypeAdapter : TypeAdapter<LocalDate?>() {

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, dateTime: LocalDate?) {
        if (dateTime == null) {
            jsonWriter.nullValue()
            return
        }
        jsonWriter.value(dateTime.toString())
    }

    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): LocalDate? {
        // The null token must be consumed, or the reader stays on it and the next read fails.
        if (jsonReader.peek() === JsonToken.NULL) {
            jsonReader.nextNull()
            return null
        }

        val text = jsonReader.nextString()
        // Non-ISO text throws DateTimeParseException out of the read.
        return LocalDate.parse(text)
    }
}
