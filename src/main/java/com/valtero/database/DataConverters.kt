/*
 * Stores values that SQLite cannot hold directly as text columns and reads them back for Room.
 * Date-times use the ISO local date-time format, and every list or object type goes through one
 * shared Gson instance as JSON. Each from/to pair must stay inverse, so that text written by a
 * to-method reads back as an equal value through the matching from-method.
 */
package com.valtero.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtero.database.entity.TaskEntity
import com.valtero.model.ConfirmQuestion
import com.valtero.model.OptionData
import com.valtero.model.QrCodeTracking
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Type converters for Room database
 */
class DataConverters {

    /**
     * The ISO local format carries no offset or zone, so a stored value reads back as the same
     * wall-clock time whatever zone the device is in.
     */
    private val formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME
    /**
     * One Gson instance serves all the JSON converters and is built once for each converter
     * instance.
     */
    private val gson = Gson()

    @TypeConverter
    fun fromTimestamp(value: String?): LocalDateTime? {
        // Null maps to null. A non-null string that is not in that format makes parse throw a
        // DateTimeParseException.
        return value?.let {
            LocalDateTime.parse(it, formatter)
        }
    }

    @TypeConverter
    fun dateToTimestamp(date: LocalDateTime?): String? {
        return date?.format(formatter)
    }

    @TypeConverter
    fun fromOptionDataList(value: String?): List<OptionData>? {
        if (value == null) return null
        // The anonymous TypeToken subclass keeps the generic element type at runtime, which
        // erasure would otherwise lose. This lets Gson build OptionData elements rather than
        // generic maps.
        val type = object : TypeToken<List<OptionData>>() {}.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun toOptionDataList(list: List<OptionData>?): String? {
        return gson.toJson(list)
    }

    @TypeConverter
    fun fromOptionData(value: String?): OptionData? {
        if (value == null) return null
        // A single object needs no TypeToken, because the class literal already gives Gson the
        // full target type.
        return gson.fromJson(value, OptionData::class.java)
    }

    @TypeConverter
    fun toOptionData(optionData: OptionData?): String? {
        return gson.toJson(optionData)
    }

    @TypeConverter
    fun fromConfirmQuestionList(value: String?): List<ConfirmQuestion>? {
        if (value == null) return null
        val type = object : TypeToken<List<ConfirmQuestion>>() {}.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun fromStringList(value: String?): List<String>? {
        if (value == null) return null
        val type = object : TypeToken<List<String>>() {}.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun toConfirmQuestionList(list: List<ConfirmQuestion>?): String? {
        return gson.toJson(list)
    }

    @TypeConverter
    fun toStringList(list: List<String>?): String? {
        return gson.toJson(list)
    }

    @TypeConverter
    fun fromQrCodeTrackingList(value: String?): List<QrCodeTracking>? {
        if (value == null) return null
        val type = object : TypeToken<List<QrCodeTracking>>() {}.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun toQrCodeTrackingList(list: List<QrCodeTracking>?): String? {
        return gson.toJson(list)
    }

    @TypeConverter
    fun fromTaskList(value: String?): List<TaskEntity>? {
        if (value == null) return null
        // This uses the same TypeToken pattern. TaskEntity values are kept as a JSON array inside
        // one text column, not as rows of their own.
        val type = object : TypeToken<List<TaskEntity>>() {}.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun toTaskList(list: List<TaskEntity>?): String? {
        return gson.toJson(list)
    }
}
