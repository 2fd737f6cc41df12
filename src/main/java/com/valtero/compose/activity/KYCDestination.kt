/*
 * Holds the KYC navigation route strings; every route except NEW_ROUTE begins with the offline/
 * prefix.
 */
package com.valtero.compose.activity

object KYCDestination {

    const val NEW_ROUTE = "new"
    const val USER_INFO_OFFLINE_ROUTE = "offline/user_info"
    const val NEW_USER_OFFLINE_ROUTE = "offline/new_user"
    const val EMERGENCY_CONTACT_OFFLINE_ROUTE = "offline/emergency_contact"
    const val DOCUMENT_OFFLINE_ROUTE = "offline/document"
    const val OTHER_ROUTE = "offline/other"

}
