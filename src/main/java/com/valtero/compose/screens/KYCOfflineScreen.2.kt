package com.valtero.compose.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import com.valtero.compose.components.CommonDropDown
import com.valtero.compose.components.CommonTextInput
import com.valtero.compose.components.PhoneTextField
import com.valtero.compose.components.QuestionSignup
import com.valtero.compose.theme.bgColor
import com.valtero.viewmodel.KYCViewModel
import com.valtero.viewmodel.TextFieldId
import kotlinx.collections.immutable.toImmutableList

// Scrollable body of the new-info offline screen: title, name, phone and referral fields
// followed by the sign-up questions.
@Composable
private fun KYCNewInfoOfflineScreenContent(
    innerPadding: PaddingValues,
    titleNameFocus: FocusRequester,
    firstNameFocus: FocusRequester,
    lastNameFocus: FocusRequester,
    listTitleName: List<String>,
    kycViewModel: KYCViewModel,
    questionViewModel: KYCViewModel,
    verticalScrollState: ScrollState,
    questionIndexState: MutableIntState,
) {
    // verticalScroll comes before both paddings, so the padding scrolls with the content, and
    // innerPadding keeps the first and last items clear of the scaffold bars.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgColor())
            .verticalScroll(verticalScrollState) //สำหรับเลื่อน
            .padding(innerPadding)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "ข้อมูลส่วนตัวของคุณ",
            style = MaterialTheme.typography.h4
        )
        CommonDropDown(
            enable = true,
            modifier = Modifier
                .focusRequester(titleNameFocus)
                .onFocusChanged {
                    if (!it.isFocused) kycViewModel.clearErrorByTextFieldId(
                        TextFieldId.TITLE_NAME
                    )
                },
            value = kycViewModel.titleName,
            options = listTitleName.toImmutableList(),
            onValueChange = { kycViewModel.titleName = it },
            placeholder = "คำนำหน้าชื่อ",
            hasError = kycViewModel.errorList.contains(TextFieldId.TITLE_NAME)
        )
        // An edit that would pass 200 characters is ignored, not cut, so pasting 250 characters
        // leaves the old value in place.
        CommonTextInput(
            enable = true,
            isRequired = true,
            modifier = Modifier
                .focusRequester(firstNameFocus)
                .onFocusChanged {
                    // The field's error flag is dropped whenever it reports being unfocused, so
                    // the red state lasts only until the user leaves the field.
                    if (!it.isFocused)
                        kycViewModel.clearErrorByTextFieldId(
                            TextFieldId.FIRSTNAME
                        )
                },
            value = kycViewModel.firstName,
            onValueChange = {
                if (it.length <= 200)
                    kycViewModel.firstName = it
            },
            placeholder = "ชื่อจริง",
            hasError = kycViewModel.errorList.contains(TextFieldId.FIRSTNAME)
        )
        CommonTextInput(
            enable = true,
            isRequired = true,
            modifier = Modifier
                .focusRequester(lastNameFocus)
                .onFocusChanged {
                    if (!it.isFocused) kycViewModel.clearErrorByTextFieldId(
                        TextFieldId.LASTNAME
                    )
                },
            value = kycViewModel.lastName,
            onValueChange = {
                if (it.length <= 200)
                    kycViewModel.lastName = it
            },
            placeholder = "นามสกุล",
            hasError = kycViewModel.errorList.contains(TextFieldId.LASTNAME)
        )
        // Read-only: the number shown is the account username, and taps do nothing.
        PhoneTextField(
            onClick = {},
            phoneNumber = kycViewModel.username,
            placeholder = "เบอร์โทรศัพท์ที่ติดต่อได้",
            isRequired = true,
            enable = false
        )

        // Optional field. Any edit longer than 6 characters is rejected whole, so the stored code
        // never exceeds 6.
        CommonTextInput(
            enable = true,
            isRequired = false,
            value = kycViewModel.referralValteroId,
            onValueChange = {
                if (it.length <= 6)
                    kycViewModel.referralValteroId = it
            },
            placeholder = "รหัสผู้แนะนำ (ไม่จำเป็น)"
        )

        // With spacedBy(8.dp), this spacer leaves 24dp between the referral field and the
        // questions (8 gap + 8 spacer + 8 gap).
        Spacer(modifier = Modifier.height(8.dp))
        // Answers go to questionViewModel, not kycViewModel. The selected question index is stored
        // in the caller's state.
        QuestionSignup(
            toggleUpdateQuestionList = { questionIndex ->
                questionIndexState.intValue = questionIndex
            },
            answerQuestion = { answer ->
                questionViewModel.answerQuestion = answer
            }
        )

    }
}
