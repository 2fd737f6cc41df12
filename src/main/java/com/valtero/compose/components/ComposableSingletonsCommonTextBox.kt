/*
 * Declares two design-time previews that stack text box composables in a Column with 8 dp gaps,
 * each fed sample Thai text. The first shows the information, warning, error, alert and content
 * boxes, and the second shows the three coloured V2 content boxes.
 */
package com.valtero.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
fun CommonTextBoxPreview() {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        InformationTextBox(text = "Valtero กำลังตรวจสอบเอกสาร ผู้สมัครจะ สามารถส่งเอกสารอนุโลมได้เมื่อสถานะเป็น วิ่งงานได้แล้ว (ชั่วคราว)")
        WarningTextBox(text = "สามารถวิ่งงานได้แล้ว(ชั่วคราว) กรุณาอัพโหลด เอกสารให้ครบถ้วน ก่อนถึงวันที่กำหนด")
        ErrorTextBox("มี 2 เอกสารที่ต้องนำเข้าใหม่")
        // This is the only call in these previews that passes a title as well as text.
        AlertTextBox(
            text = "ขออภัย คุณไม่ผ่านการพิจารณาสมัครขับเนื่องจากอายุไม่ถึงเกณฑ์ ผู้สมัครต้องมีอายุ 18 ปีขึ้นไป",
            title = "สมัครขับไม่สำเร็จ",
        )
        ContentTextBox("มี 2 เอกสารที่ต้องนำเข้าใหม่")
    }
}

/**
 * Unlike the first preview, this one also draws the system UI around the content.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun CommonTextBoxV2Preview() {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        ContentTextBoxV2Green("พี่คนขับสามารถรับงานได้แล้ว แต่ต้องส่งเอกสารเพิ่มเติมให้ครบใน 15 วัน")
        ContentTextBoxV2Orange("พี่คนขับสามารถรับงานได้แล้ว แต่ต้องส่งเอกสารเพิ่มเติมให้ครบใน 10 วัน")
        ContentTextBoxV2Red("พี่คนขับสามารถรับงานได้แล้ว แต่ต้องส่งเอกสารเพิ่มเติมให้ครบใน 5 วัน")
    }
}
