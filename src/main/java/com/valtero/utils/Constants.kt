/*
 * Fixed values for vehicle use choices, the motorcycle type name and the operations LINE account.
 */
package com.valtero.utils

object Constants {
    /**
     * Each of the two entries puts a title and an asterisk-marked note on separate lines.
     */
    val vehicleUseType =
        listOf(
            "ใช้รถตัวเอง\n*ชื่อเจ้าของรถในสำเนาทะเบียนรถเป็นคนของคนขับ",
            "ใช้รถคนอื่น\n*เซ็นสำเนาถูกต้องพร้อมชื่อเจ้าของรถ และยินยอมให้ใช้รถ",
        )
    const val VEHICLE_MOTORCYCLE = "Motorcycle"

    const val OPERATION_LINE_ID = "@exampleops"
    /**
     * Same account as OPERATION_LINE_ID, with "@" percent-encoded as "%40".
     */
    const val OPERATION_LINE_ID_URL = "https://line.me/R/ti/p/%40exampleops"
}
