/*
 * Lists the KYC pages, each with a route string and an optional title string resource, and maps a
 * name or position back to a page, falling back to NONE when nothing matches.
 */
package com.valtero.utils

import com.valtero.R

enum class KYCPages(val route: String, val title: Int?) {
    USER_INFO("user_info", R.string.title_driver_info),
    NONE("home", R.string.title_prepared_document),
    /**
     * Its title is null, so callers reading title must handle null.
     */
    ID_CARD_SELFIE("id_card_selfie", null),
    ID_CARD("id_card", R.string.title_id_card_info),
    PROFILE_PICTURE("user_photo", R.string.title_user_photo),
    DRIVER_LICENSE("driver_license", R.string.title_driver_license_info),
    VEHICLE_PLATE("vehicle_plate", R.string.vehicle_registration_plate_photo),
    VEHICLE_OWNER_ID_CARD("vehicle_owner", R.string.title_vehicle_owner_id_card),
    VEHICLE_REGISTRATION("vehicle_registration", R.string.vehicle_registration_book),
    BOOK_BANK("book_bank", R.string.title_book_bank),
    CRIMINAL_RECORD("criminal_record", R.string.title_criminal_record),
    DRIVER_SIGNATURE("emergency_contact", R.string.title_emergency_contact);

    companion object {
        val count: Int
            get() = entries.size

        /**
         * Matches the constant name, not the route, so "USER_INFO" gives USER_INFO but "user_info"
         * or null gives NONE.
         */
        fun getByName(name: String?) = KYCPages.entries.find { it.name == name } ?: NONE
        /**
         * Declaration order sets the index: 12 entries make 0..11 valid, so -1 or 12 gives NONE.
         */
        fun getByIndex(index: Int): KYCPages = if (index in 0..<entries.size) KYCPages.entries[index] else NONE
    }
}
