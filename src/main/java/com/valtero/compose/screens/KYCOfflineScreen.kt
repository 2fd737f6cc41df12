package com.valtero.compose.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.valtero.R
import com.valtero.analytic.AnalyticsEvent
import com.valtero.compose.components.ButtonBottomBar
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.secondaryButton
import com.valtero.model.BaseResponseMessage
import com.valtero.viewmodel.KYCViewModel
import com.valtero.viewmodel.TextFieldId
import com.valtero.viewmodel.TitleName
import kotlinx.coroutines.launch

@Composable
fun KYCNewInfoOfflineScreen(
    viewModel: KYCViewModel,
    navController: NavController,
    onSubmit: ((BaseResponseMessage) -> Unit) -> Unit
) {
    val titleList = TitleName.entries.map { it.th }
    // remember keeps these three requesters across recompositions, so the effect above and the
    // fields share the same objects.
    val (titleRef, firstnameRef, lastnameRef) = remember { FocusRequester.createRefs() }
    val scrollState = rememberScrollState()
    // Scroll offset in pixels for QUESTION_SIGNUP. While it stays 0, that request scrolls to the
    // top.
    val targetTextY = remember { mutableIntStateOf(0) }
    val coroutineScope = rememberCoroutineScope()

    // Keyed on requestFocus, so this reruns only when the value changes; asking for the same field
    // twice in a row does not refocus it. A null result skips requestFocus.
    LaunchedEffect(viewModel.requestFocus) {
        when (viewModel.requestFocus) {
            TextFieldId.TITLE_NAME -> titleRef
            TextFieldId.FIRSTNAME -> firstnameRef
            TextFieldId.LASTNAME -> lastnameRef
            // The signup question has no focus target; scroll it into view instead.
            TextFieldId.QUESTION_SIGNUP -> {
                // The scroll runs in its own coroutine so the effect ends at once; returning null
                // keeps any field from taking focus.
                coroutineScope.launch { scrollState.animateScrollTo(targetTextY.intValue) }; null
            }

            else -> null
        }?.requestFocus()
    }

    // Save validates first. onSubmit is called only when the offline info passes, and its callback
    // decides what happens next.
    Scaffold(
        topBar = {
            CenterTopAppBar(
                title = stringResource(id = R.string.title_driver_info),
                onBack = { navController.navigateUp() }
            )
        },
        bottomBar = {
            ButtonBottomBar(
                primary = stringResource(R.string.Save),
                onPrimaryClick = {
                    viewModel.validationOfflineInfo()
                    if (viewModel.validOfflineInfo)
                        onSubmit { res ->
                            if (res.code == 200) {
                                AnalyticsEvent.personalInfoSubmit(viewModel.context)
                                // The inclusive popUpTo removes "new" and every screen above it,
                                // so back from the document step skips this form.
                                navController.navigate("offline/document") { popUpTo("new") { inclusive = true } }
                            } else {
                                // A non-200 reply keeps the user here and shows res.desc as the
                                // error.
                                viewModel.errorUI.value = true
                                viewModel.errorMessage = res.desc
                            }
                        }
                }
            )
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor()),

        ) {
        Column(
            modifier = Modifier
                .padding(it)
                .background(color = Color.White)
                .fillMaxSize()
                .verticalScroll(scrollState)
        ) {


            KAutoSuggestBox(
                modifier = Modifier.padding(horizontal = 28.dp, vertical = 15.dp),
                focusRequester = titleRef,
                textFieldValue = viewModel.titleName,
                titleId = R.string.title_name,
                onValueChange = { viewModel.titleName.value = it },
                suggestion = titleList,
                mustInput = true,
                errorMessage = viewModel.titleNameMsg,
                nextFocus = firstnameRef

            )


            KTextField(
                modifier = Modifier
                    .padding(horizontal = 28.dp, vertical = 8.dp),
                focusRequester = firstnameRef,
                maxInput = 255,
                textFieldValue = viewModel.firstName,
                keyboardType = KeyboardType.Text,
                errorMessage = viewModel.firstNameMsg,
                titleId = R.string.firstname_th,
                mustInput = true,
                nextFocus = lastnameRef

            )
            // The last field has no nextFocus, so focus moves no further from here.
            KTextField(
                modifier = Modifier
                    .padding(horizontal = 28.dp, vertical = 8.dp),
                focusRequester = lastnameRef,
                maxInput = 255,
                textFieldValue = viewModel.lastName,
                keyboardType = KeyboardType.Text,
                errorMessage = viewModel.lastNameMsg,
                titleId = R.string.lastname_th,
                mustInput = true,

                )


        }
    }
}
