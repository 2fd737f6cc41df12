/*
 * Gson adapter that writes a LocalDateTime as ISO offset text using the device's default zone and
 * reads such text back without the offset; JSON null maps to null both ways.
 */
package com.valtero.utils

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.io.IOException
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class LocalDateTimeTypeAdapter : TypeAdapter<LocalDateTime?>() {

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, dateTime: LocalDateTime?) {
        if (dateTime == null) {
            jsonWriter.nullValue()
            return
        }
        val zoneId = ZoneId.systemDefault()
        // The offset comes from the zone rules at that local time, so it follows daylight-saving
        // changes.
        val zoneOffSet = zoneId.rules.getOffset(dateTime)
        jsonWriter.value(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(OffsetDateTime.of(dateTime, zoneOffSet)))
    }

    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): LocalDateTime? {
        if (jsonReader.peek() === JsonToken.NULL) {
            jsonReader.nextNull()
            return null
        }

        val text = jsonReader.nextString()
        // Keeps the wall-clock fields as written and drops the offset, so times from other zones
        // are not converted; text without an offset throws.
        return LocalDateTime.parse(text, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    }
}
