package com.valtero.compose.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.valtero.R
import com.valtero.compose.components.ButtonBottomBar
import com.valtero.compose.components.CommonDatePicker
import com.valtero.compose.components.CommonDropDown
import com.valtero.compose.components.CommonTextInput
import com.valtero.compose.components.PhoneTextField
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.secondaryButton
import com.valtero.utils.MaskVisualTransformation
import com.valtero.viewmodel.KYCViewModel
import kotlinx.collections.immutable.toImmutableList

/**
 * Offline KYC form: every field reads its value from model, and Next navigates to the
 * "offline/other" route whatever the fields hold.
 */
@Composable
fun KYCInfoOfflineScreen(
    model: KYCViewModel,
    controller : NavController
){
    // Remembered so the scroll position survives recomposition of this screen.
    val state = rememberScrollState()

    // Background is applied before verticalScroll so it fills the viewport rather than scrolling
    // with the fields. Both paddings sit inside the scroll, so the Scaffold's bottom inset keeps
    // the last field clear of the Next bar once scrolled to the end.
    Scaffold(
        topBar = {},
        bottomBar = {
            ButtonBottomBar(text = stringResource(id = R.string.next), onValueChange = {
                controller.navigate("offline/other")
            })
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor()),
        content = { pd ->
            Column (
                modifier = Modifier
                    .fillMaxWidth()
                    .background(bgColor())
                    .verticalScroll(state)
                    .padding(16.dp)
                    .padding(pd),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ){
                Text(text = "ข้อมูลส่วนตัวของคุณ", style = MaterialTheme.typography.h4)
                CommonDropDown(
                    value = model.titleName,
                    valueRange = emptyList<String>().toImmutableList(),
                    onValueChange = {

                    },
                    supportText = "คำนำหน้าชื่อ",
                    required = true
                )
                CommonTextInput(
                    value = model.firstName,
                    onValueChange = {

                    },
                    labelName = "ชื่อจริง",
                    required = true
                )
                CommonTextInput(
                    value = model.lastName,
                    onValueChange = {

                    },
                    labelName = "นามสกุล",
                    required = true
                )
                // The English names are expected to match the spelling printed on the ID card, as
                // the label says.
                CommonTextInput(
                    value = model.firstNameEng,
                    onValueChange = {

                    },
                    labelName = "ชื่อจริงภาษาอังกฤษ (ตามบัตรประชาชน)",
                    required = true
                )
                CommonTextInput(
                    value = model.lastNameEng,
                    onValueChange = {

                    },
                    labelName = "นามสกุลภาษาอังกฤษ (ตามบัตรประชาชน)",
                    required = true
                )
                CommonDatePicker (
                    title= "วัน เดือน ปีเกิด",
                    value = model.birthDate,
                    onValueChange = {

                    },
                    required = true
                )
                // The mask has 13 # slots grouped 1-4-5-2-1, so 1234567890123 is shown as
                // 1-2345-67890-12-3. A VisualTransformation changes only what is displayed;
                // model.nationalIdCard keeps the raw digits. The error state comes from
                // model.errMsgIdCard.
                CommonTextInput(
                    value = model.nationalIdCard,
                    onValueChange = {

                    },
                    labelName = "หมายเลขบัตรประชาชน",
                    isError = model.errMsgIdCard,
                    required = true,
                    visualTransformation = MaskVisualTransformation("#-####-#####-##-#")
                )

                // The contact phone is read from model.username rather than from a separate phone
                // field.
                PhoneTextField(
                    value = model.username,
                    onValueChange = {

                    },
                    labelName = "เบอร์โทรศัพท์ที่ติดต่อได้",
                    required = true,
                    phoneNumberOnly = false
                )

                // The fields below form the address as it appears on the ID card, separate from
                // the personal details above.
                Text(text = stringResource(R.string.id_card_address), style = MaterialTheme.typography.h4)
                CommonTextInput(
                    value = model.address,
                    onValueChange = {

                    },
                    labelName = "บ้านเลขที่ ซอย ถนน",
                    required = true
                )
                CommonTextInput(
                    value = model.subDistrict,
                    onValueChange = {

                    },
                    labelName = "แขวง/ตำบล",
                    required = true
                )
                CommonTextInput(
                    value = model.district,
                    onValueChange = {

                    },
                    labelName = "เขต/อำเภอ",
                    required = true
                )
                CommonDropDown(
                    value = model.province,
                    valueRange = emptyList<String>().toImmutableList(),
                    onValueChange = {

                    },
                    supportText = "จังหวัด",
                    required = true
                )
                CommonTextInput(
                    value = model.zipCode,
                    onValueChange = {

                    },
                    labelName = "รหัสไปรษณีย์",
                    required = true
                )
            }
        }
    )
}
