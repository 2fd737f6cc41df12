/*
 * Catalogues the document kinds collected from a driver. Each kind has a string id and a Thai
 * display name, and kinds captured by camera also carry a CameraAttributeSet with their screen
 * texts and camera mode. The companion looks entries up by constant name or by id, and returns
 * null when nothing matches.
 */
package com.valtero.utils

import com.valtero.compose.camera.CameraAttributeSet
import com.valtero.compose.camera.CameraType

/**
 * cameraAttributeSet defaults to null, so USER_INFO and DRIVER_SIGNATURE carry no camera setup.
 * nameTh may be an empty string, as it is for the vehicle side photos.
 */
enum class DocumentType(val id: String, val nameTh: String, val cameraAttributeSet: CameraAttributeSet? = null) {
    USER_INFO("user_info", "ข้อมูลส่วนตัว"),
    /**
     * The trailing 0, here and in PROFILE_PICTURE, is passed by position after the named
     * arguments, so it fills the parameter that follows cameraType.
     */
    ID_CARD_SELFIE("id_card_selfie", "ถ่ายรูปคู่บัตรประชาชน", CameraAttributeSet(
        title = "ถ่ายรูปพร้อมถือบัตรประชาชน",
        subtitle = "",
        desc = "กรุณาถ่ายรูปให้อยู่ในกรอบที่กำหนด",
        cameraType = CameraType.SELFIE,
        0
    )),
    ID_CARD("id_card", "บัตรประชาชน",CameraAttributeSet(
        title = "ข้อมูลบัตรประชาชน",
        subtitle = "ถ่ายรูปบัตรประชาชนด้านหน้า",
        desc = "กรุณาวางบัตรให้ตรงกรอบที่กำหนด\nให้เห็นข้อมูลบนบัตรชัดเจน",
        cameraType = CameraType.ID_CARD
    )),
    PROFILE_PICTURE("profile_picture", "รูปถ่ายหน้าสมัครงาน", CameraAttributeSet(
        title = "รูปถ่ายหน้าสมัครงาน",
        subtitle = "",
        desc = "กรุณาถ่ายรูปให้อยู่ในกรอบที่กำหนด",
        cameraType = CameraType.SELFIE,
        0
    )),
    DRIVER_LICENSE("driver_license", "ใบขับขี่",CameraAttributeSet(
        title = "ข้อมูลใบขับขี่",
        subtitle = "ถ่ายรูปใบขับขี่ด้านหน้า",
        desc = "กรุณาวางบัตรให้ตรงกรอบที่กำหนด\nให้เห็นข้อมูลบนบัตรชัดเจน",
        cameraType = CameraType.CARD
    )),
    DRIVER_LICENSE_TICKET("driver_license_ticket", "", CameraAttributeSet(
             title = "รูปใบจอง",
         )),
    /**
     * Entries built from a title alone take CameraAttributeSet's other defaults, including its
     * default camera type.
     */
    VEHICLE_PLATE("vehicle_plate", "รูปถ่ายท้ายรถ", CameraAttributeSet("รูปถ่ายท้ายรถ")),
    VEHICLE_FRONT("vehicle_front", "", CameraAttributeSet("รูปถ่ายรถยนต์ด้านหน้า", cameraType = CameraType.FULL_SENSOR)),
    VEHICLE_BACK("vehicle_back", "", CameraAttributeSet("รูปถ่ายรถยนต์ด้านหลัง", cameraType = CameraType.FULL_SENSOR)),
    VEHICLE_LEFT("vehicle_left", "", CameraAttributeSet("รูปถ่ายรถยนต์ด้านซ้าย", cameraType = CameraType.FULL_SENSOR)),
    VEHICLE_RIGHT("vehicle_right", "", CameraAttributeSet("รูปถ่ายรถยนต์ด้านขวา", cameraType = CameraType.FULL_SENSOR)),
    VEHICLE_OWNER_ID_CARD("vehicle_owner_id_card", "สำเนาบัตรประชาชนเจ้าของรถ", CameraAttributeSet("สำเนาบัตรประชาชนเจ้าของรถ")),
    VEHICLE_REGISTRATION("vehicle_registration", "สำเนาสมุดทะเบียนรถ", CameraAttributeSet("สมุดทะเบียนรถ")),
    /**
     * Only this entry and CRIMINAL_RECORD set multiImageEnabled = true.
     */
    VEHICLE_SALE_CONTRACT("vehicle_sale_contract", "", CameraAttributeSet("สัญญาซื้อขาย", multiImageEnabled = true)),
    BOOK_BANK("book_bank", "สมุดบัญชีธนาคาร", CameraAttributeSet("สมุดบัญชีธนาคาร")),
    CRIMINAL_RECORD("criminal_record"
        , "เอกสารตรวจประวัติอาชญากรรม"
        , CameraAttributeSet("ประวัติอาชญากรรม", multiImageEnabled = true)),
    DRIVER_SIGNATURE("driver_signature"
        , "กรอกข้อมูลเพิ่มเติม"
    );

    companion object {
        /**
         * Matches the Kotlin constant name, such as "ID_CARD", exactly and case-sensitively.
         */
        fun getByName(documentName: String): DocumentType? {
            return entries.find { it.name == documentName }
        }

        /**
         * Matches the lowercase id, so "id_card" yields ID_CARD while "ID_CARD" yields null.
         */
        fun getById(documentId: String): DocumentType? {
            return entries.find { it.id == documentId }
        }
    }
}
