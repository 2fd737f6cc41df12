package com.valtero.compose.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.valtero.analytic.AnalyticsEvent
import com.valtero.compose.components.ButtonBottomBar
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.components.CommonDatePicker
import com.valtero.compose.components.CommonDropDown
import com.valtero.compose.components.CommonTextInput
import com.valtero.compose.components.PhoneTextField
import com.valtero.compose.components.QuestionSignup
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.secondaryButton
import com.valtero.model.BaseResponseMessage
import com.valtero.R
import com.valtero.utils.EvidenceStatus
import com.valtero.utils.KYCPages
import com.valtero.utils.MaskVisualTransformation
import com.valtero.viewmodel.KYCViewModel
import com.valtero.viewmodel.TextFieldId
import com.valtero.viewmodel.TitleName

import java.time.LocalDate

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch

@Composable
fun KYCInfoFormScreen(
    viewModel: KYCViewModel,
    navController: NavController,
    onSubmitForm: ((BaseResponseMessage<*>) -> Unit) -> Unit,
    modifier: Modifier = Modifier
) {
    val titleNames =
        TitleName.entries.map { it.th }
    val scrollState = rememberScrollState()
    // Y position of the signup question, used to scroll to it on validation error
    var targetTextY by remember { mutableIntStateOf(0) }
    val coroutineScope = rememberCoroutineScope()
    Scaffold(
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start

            ) {
                CenterTopAppBar(title = stringResource(R.string.title_driver_info))
                LinearProgressIndicator(
                    progress = (viewModel.currentScreenIndex + 1).toFloat() / viewModel.screenCount,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
        bottomBar = {
            val nextString = stringResource(id = R.string.next)
            ButtonBottomBar(
                confirmText = nextString,
                onClick = {
                    viewModel.validationInfo()
                    if (viewModel.requestFocus == TextFieldId.QUESTION_SIGNUP) {
                        coroutineScope.launch {
                            scrollState.animateScrollTo(targetTextY)
                        }
                    }
                    if (viewModel.validKYCInfo) {
                        onSubmitForm {
                            when (it.code) {
                                200 -> {
                                    viewModel.evidenceStatus = EvidenceStatus.PREPARE
                                    viewModel.showReset = true
                                    viewModel.currentScreenIndex += 1
                                    AnalyticsEvent.personalInfoSubmit(viewModel.context)
                                    navController.navigate(route = KYCPages.getByIndex(viewModel.currentScreenIndex).route)
                                }

                                100 -> {
                                    viewModel.errMsgIdCard = it.desc
                                    viewModel.errorList.add(TextFieldId.ID_CARD)
                                }

                                else -> {
                                    viewModel.errorUI.value = true
                                    viewModel.errorMessage = it.desc
                                }
                            }
                        }
                    }
                }
            )
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(
            backgroundColor = bgColor()
        )
    ) {
        MainContent(
            titleName = viewModel.titleName,
            onTitleNameChange = { viewModel.titleName = it },
            titles = titleNames.toImmutableList(),
            firstName = viewModel.firstName,
            onFirstNameChange = {
                if (it.length <= 200)
                    viewModel.firstName = it
            },
            lastName = viewModel.lastName,
            onLastNameChange = {
                if (it.length <= 200)
                    viewModel.lastName = it
            },
            firstNameEng = viewModel.firstNameEng,
            onFirstNameEngChange = {
                if (it.length <= 200)
                    viewModel.firstNameEng = it
            },
            lastNameEng = viewModel.lastNameEng,
            onLastNameEngChange = {
                if (it.length <= 200)
                    viewModel.lastNameEng = it
            },
            birthDate = viewModel.birthDate,
            onBirthDateChange = { viewModel.birthDate = it },
            nationalIdCard = viewModel.nationalIdCard,
            onNationalIdChange = {
                if (it.length <= 13)
                    viewModel.nationalIdCard = it
            },
            errMsgIdCard = viewModel.errMsgIdCard,
            username = viewModel.username,
            onTargetYChange = {
                targetTextY = it
            },
            onAnswerChange = {
                viewModel.answerQuestion = it
            },
            errorList = viewModel.errorList.toImmutableList(),
            onClearError = {
                viewModel.clearErrorByTextFieldId(
                    it
                )
            },
            requestFocus = viewModel.requestFocus,
            modifier = modifier
                .background(bgColor())
                .padding(it)
                .verticalScroll(scrollState)
        )
    }
}

@Composable
fun MainContent(
    titleName: String,
    onTitleNameChange: (String) -> Unit,
    titles: ImmutableList<String>,
    firstName: String,
    onFirstNameChange: (String) -> Unit,
    lastName: String,
    onLastNameChange: (String) -> Unit,
    firstNameEng: String,
    onFirstNameEngChange: (String) -> Unit,
    lastNameEng: String,
    onLastNameEngChange: (String) -> Unit,
    birthDate: LocalDate?,
    onBirthDateChange: (LocalDate) -> Unit,
    nationalIdCard: String,
    onNationalIdChange: (String) -> Unit,
    errMsgIdCard: String,
    username: String,
    onTargetYChange: (Int) -> Unit,
    onAnswerChange: (String) -> Unit,
    errorList: ImmutableList<TextFieldId>,
    onClearError: (TextFieldId) -> Unit,
    requestFocus: TextFieldId?,
    modifier: Modifier = Modifier
) {
    val (
        titleNameRef, firstNameRef,
        lastNameRef, firstNameEnRef,
        lastNameEnRef, birthDateRef,
        nationalIdRef
    ) = remember { FocusRequester.createRefs() }
    // Request focus on the field named by requestFocus whenever it changes
    LaunchedEffect(requestFocus) {
        when (requestFocus) {
            TextFieldId.TITLE_NAME -> titleNameRef.requestFocus()
            TextFieldId.FIRSTNAME -> firstNameRef.requestFocus()
            TextFieldId.LASTNAME -> lastNameRef.requestFocus()
            TextFieldId.FIRSTNAME_EN -> firstNameEnRef.requestFocus()
            TextFieldId.LASTNAME_EN -> lastNameEnRef.requestFocus()
            TextFieldId.BIRTHDATE -> birthDateRef.requestFocus()
            TextFieldId.ID_CARD -> nationalIdRef.requestFocus()
            else -> {}
        }
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e2a\u0e48\u0e27\u0e19\u0e15\u0e31\u0e27\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13",
            style = MaterialTheme.typography.h4,
        )
        CommonDropDown(
            selectedOption = titleName,
            onOptionsSelected = { onTitleNameChange(it) },
            options = titles.toImmutableList(),
            modifier = Modifier
                .focusRequester(titleNameRef)
                .onFocusChanged {
                    if (!it.isFocused) {
                        onClearError(TextFieldId.TITLE_NAME)
                    }
                },
            label = "\u0e04\u0e33\u0e19\u0e33\u0e2b\u0e19\u0e49\u0e32\u0e0a\u0e37\u0e48\u0e2d",
            isRequired = true,
            isError = errorList.contains(TextFieldId.TITLE_NAME)
        )
        CommonTextInput(
            value = firstName,
            onValueChange = { onFirstNameChange(it) },
            hint = "\u0e0a\u0e37\u0e48\u0e2d\u0e08\u0e23\u0e34\u0e07",
            modifier = Modifier
                .focusRequester(firstNameRef)
                .onFocusChanged {
                    if (!it.isFocused) {
                        onClearError(TextFieldId.FIRSTNAME)
                    }
                },
            isRequiredField = true,
            singleLine = true,
            isError = errorList.contains(TextFieldId.FIRSTNAME)
        )
        CommonTextInput(
            value = lastName,
            onValueChange = { onLastNameChange(it) },
            hint = "\u0e19\u0e32\u0e21\u0e2a\u0e01\u0e38\u0e25",
            modifier = Modifier
                .focusRequester(lastNameRef)
                .onFocusChanged {
                    if (!it.isFocused) {
                        onClearError(TextFieldId.LASTNAME)
                    }
                },
            isRequiredField = true,
            singleLine = true,
            isError = errorList.contains(TextFieldId.LASTNAME)
        )
        CommonTextInput(
            value = firstNameEng,
            onValueChange = { onFirstNameEngChange(it) },
            hint = "\u0e0a\u0e37\u0e48\u0e2d\u0e08\u0e23\u0e34\u0e07\u0e20\u0e32\u0e29\u0e32\u0e2d\u0e31\u0e07\u0e01\u0e24\u0e29 (\u0e15\u0e32\u0e21\u0e1a\u0e31\u0e15\u0e23\u0e1b\u0e23\u0e30\u0e0a\u0e32\u0e0a\u0e19)",
            modifier = Modifier
                .focusRequester(firstNameEnRef)
                .onFocusChanged {
                    if (!it.isFocused) {
                        onClearError(TextFieldId.FIRSTNAME_EN)
                    }
                },
            isRequiredField = true,
            singleLine = true,
            isError = errorList.contains(TextFieldId.FIRSTNAME_EN)
        )
        CommonTextInput(
            value = lastNameEng,
            onValueChange = { onLastNameEngChange(it) },
            hint = "\u0e19\u0e32\u0e21\u0e2a\u0e01\u0e38\u0e25\u0e20\u0e32\u0e29\u0e32\u0e2d\u0e31\u0e07\u0e01\u0e24\u0e29 (\u0e15\u0e32\u0e21\u0e1a\u0e31\u0e15\u0e23\u0e1b\u0e23\u0e30\u0e0a\u0e32\u0e0a\u0e19)",
            modifier = Modifier
                .focusRequester(lastNameEnRef)
                .onFocusChanged {
                    if (!it.isFocused) {
                        onClearError(TextFieldId.LASTNAME_EN)
                    }
                },
            isRequiredField = true,
            singleLine = true,
            isError = errorList.contains(TextFieldId.LASTNAME_EN)
        )
        val dateNow = LocalDate.now()
        val maxYear = dateNow.minusYears(18)
        CommonDatePicker(
            modifier = Modifier
                .focusRequester(birthDateRef)
                .onFocusChanged {
                    if (!it.isFocused) {
                        onClearError(TextFieldId.BIRTHDATE)
                    }
                },
            label = "\u0e27\u0e31\u0e19 \u0e40\u0e14\u0e37\u0e2d\u0e19 \u0e1b\u0e35\u0e40\u0e01\u0e34\u0e14 (\u0e23\u0e30\u0e1a\u0e38\u0e1b\u0e35 \u0e1e.\u0e28.)",
            date = birthDate,
            onDatePicked = { onBirthDateChange(it) },
            maxDate = maxYear,
            selectedDate = LocalDate.now(),
            isRequired = true,
            isError = errorList.contains(TextFieldId.BIRTHDATE),
            errorText = if (birthDate == null) {
                "\u0e42\u0e1b\u0e23\u0e14\u0e23\u0e30\u0e1a\u0e38\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48"
            } else {
                "\u0e15\u0e49\u0e2d\u0e07\u0e21\u0e35\u0e2d\u0e32\u0e22\u0e38 18 \u0e1b\u0e35\u0e02\u0e36\u0e49\u0e19\u0e44\u0e1b"
            }
        )
        val nationalIdVisualTransform = MaskVisualTransformation("#-####-#####-##-#")
        val keyBoardOption = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
        CommonTextInput(
            value = nationalIdCard,
            onValueChange = { onNationalIdChange(it) },
            hint = "\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02\u0e1a\u0e31\u0e15\u0e23\u0e1b\u0e23\u0e30\u0e0a\u0e32\u0e0a\u0e19",
            modifier = Modifier
                .focusRequester(nationalIdRef)
                .onFocusChanged {
                    if (!it.isFocused) {
                        onClearError(TextFieldId.ID_CARD)
                    }
                },
            errorText = errMsgIdCard,
            keyboardOptions = keyBoardOption,
            visualTransformation = nationalIdVisualTransform,
            isRequiredField = true,
            singleLine = true,
            isError = errorList.contains(TextFieldId.ID_CARD)
        )
        PhoneTextField(
            onValidPhoneNumber = {},
            value = username,
            placeholder = "\u0e40\u0e1a\u0e2d\u0e23\u0e4c\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c\u0e17\u0e35\u0e48\u0e15\u0e34\u0e14\u0e15\u0e48\u0e2d\u0e44\u0e14\u0e49",
            isRequired = true,
            enabled = false
        )
        Spacer(modifier = Modifier.height(8.dp))
        QuestionSignup(
            onAnswerQuestionSignupPosition = {
                onTargetYChange(it)
            },
            onAnswerQuestionSignup = {
                onAnswerChange(it)
            }
        )
    }
}

@Preview
@Composable
private fun PreviewScreen() {
    AppTheme { }
}
