/*
 * Names the text fields for personal, address, licence, vehicle, bank and emergency-contact input.
 */
package com.valtero.viewmodel

enum class TextFieldId {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes any stored or
     * compared ordinal.
     */
    TITLE_NAME,
    FIRSTNAME,
    LASTNAME,
    FIRSTNAME_EN,
    LASTNAME_EN,
    BIRTHDATE,
    ID_CARD,
    QUESTION_SIGNUP,
    ADDRESS,
    SUB_DISTRICT,
    DISTRICT,
    PROVINCE,
    ZIPCODE,
    DRIVER_LICENSE_EXP_DATE,
    BRAND,
    MODEL,
    PLATE_NO,
    PLATE_PROVINCE,
    COLOR,
    VEHICLE_REGISTRATION_DATE,
    BANK_NAME,
    BANK_ACCOUNT_NUMBER,
    CRIMINAL_FATHER_NAME,
    CRIMINAL_MOTHER_NAME,
    EMERGENCY_FULL_NAME,
    EMERGENCY_PHONE,
    EMERGENCY_RELATIONSHIP
}
