/*
 * Renders one step of a KYC flow in which the user either uploads photos of an existing criminal
 * record check or fills in parent names for a check made on their behalf. KYCCriminalRecordScreen
 * reads and writes fields on KYCViewModel and hands plain values and callbacks to the stateless
 * MainContent. MainContent picks its layout from isSelfCheck. Switching the option clears the
 * names and images held in the view model. Focus is moved to a name field when the view model sets
 * requestFocus. Validation runs before onSubmit is allowed.
 */
package com.valtero.compose.screens

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.compose.components.ButtonBottomBar
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.components.CommonTextInput
import com.valtero.compose.components.RadioGroup
import com.valtero.compose.components.SinglePhotoUploadWithPreview
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.secondaryButton
import com.valtero.utils.DocumentType
import com.valtero.viewmodel.KYCViewModel
import com.valtero.viewmodel.TextFieldId
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toPersistentList

/**
 * Criminal-record step of the KYC flow. It shows either an upload of an existing record or a form
 * that asks VALTERO to run the check. Its state lives in KYCViewModel, and the screen only
 * forwards events.
 */
@Composable
fun KYCCriminalRecordScreen(
    viewModel: KYCViewModel,
    onOpenCamera: (DocumentType) -> Unit,
    onOpenPhotoManagement: (String) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The context is captured for the download handler below, which gets the DownloadManager
    // system service and queues the PDF at powerOfAttorneyUrl into the public Downloads directory
    // under a fixed file name. The download may use metered networks and posts a notification when
    // it finishes.
    val context = LocalContext.current
    // The dispatcher is nullable when no owner is provided, so the back button's safe call then
    // does nothing.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // The bottom bar, the option handler and the upload routing all live in this call; MainContent
    // itself never touches the view model.
    Scaffold(
        topBar = {
            Column {
                // The contact action appears only while showReset is true, and tapping it only
                // sets the view model's showContactDialog flag.
                CenterTopAppBar(
                    title = stringResource(R.string.title_criminal_record),
                    actions = {
                        if (viewModel.showReset) {
                            IconButton(
                                onClick = { viewModel.showContactDialog.value = true },
                                content = { TextInReset() },
                            )
                        }
                    },
                    onBackClick = { onBackPressedDispatcher?.onBackPressed() },
                )
                // Progress is derived from the step's position, counting from one, against the
                // number of screens the view model reports.
                LinearProgressIndicator(
                    progress = (viewModel.currentScreenIndex + 1) / viewModel.screenCount,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
        bottomBar = {
            ButtonBottomBar(
                confirmText = stringResource(R.string.next),
                onClick = {
                    viewModel.validationCriminalRecord()
                    if (viewModel.validCriminalRecord) {
                        // validationCriminalRecord must run first so that validCriminalRecord
                        // reflects the current input; if it is invalid, the user stays on this
                        // screen.
                        onSubmit()
                    }
                },
            )
        },
        content = { paddingValues ->
            MainContent(
                isSelfCheck = viewModel.isSelfCheck,
                onCriminalTypeChange = {
                    viewModel.isSelfCheck = (it == "มีผลตรวจประวัติแล้ว")
                    viewModel.criminalFatherName = ""
                    viewModel.criminalMotherName = ""
                    viewModel.criminalRecordClearImage()
                },
                imagePaths = viewModel.criminalRecordImgPaths.toPersistentList(),
                onUploadClick = {
                    if (viewModel.criminalRecordImgPaths.isEmpty()) {
                        // With no photos yet, the camera opens for this document type to take the
                        // first one.
                        onOpenCamera(DocumentType.CRIMINAL_RECORD)
                    } else {
                        // Once photos exist, the user goes to photo management instead, keyed by
                        // the document type's id string rather than the enum.
                        onOpenPhotoManagement(DocumentType.CRIMINAL_RECORD.id)
                    }
                },
                guideMessages = stringArrayResource(R.array.guide_message_criminal_record).toList()
                    .toImmutableList(),
                fatherName = viewModel.criminalFatherName,
                onFatherNameChange = { viewModel.criminalFatherName = it },
                motherName = viewModel.criminalMotherName,
                onMotherNameChange = { viewModel.criminalMotherName = it },
                onDownloadPowerOfAttorney = {
                    val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    val uri = Uri.parse(viewModel.powerOfAttorneyUrl)
                    downloadManager.enqueue(
                        DownloadManager.Request(uri)
                            .setTitle("driver_power_of_attorney.pdf")
                            .setMimeType("application/pdf")
                            .setAllowedOverMetered(true)
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            .setDestinationInExternalPublicDir(
                                Environment.DIRECTORY_DOWNLOADS,
                                "driver_power_of_attorney.pdf",
                            ),
                    )
                },
                errorFields = viewModel.errorList.toImmutableList(),
                onFieldFocusLost = viewModel::clearErrorByTextFieldId,
                requestFocus = viewModel.requestFocus,
                modifier = modifier
                    .fillMaxSize()
                    .background(bgColor())
                    .padding(paddingValues),
            )
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor()),
    )
}

/**
 * Stateless: every value arrives as a parameter and every change leaves through a callback, which
 * is what lets the preview drive it with constants.
 */
@Composable
private fun MainContent(
    isSelfCheck: Boolean,
    onCriminalTypeChange: (String) -> Unit,
    imagePaths: PersistentList<String>,
    onUploadClick: () -> Unit,
    guideMessages: ImmutableList<String>,
    fatherName: String,
    onFatherNameChange: (String) -> Unit,
    motherName: String,
    onMotherNameChange: (String) -> Unit,
    onDownloadPowerOfAttorney: () -> Unit,
    errorFields: ImmutableList<TextFieldId>,
    onFieldFocusLost: (TextFieldId) -> Unit,
    requestFocus: TextFieldId?,
    modifier: Modifier = Modifier,
) {
    // The labels double as option values. The screen's option handler sets isSelfCheck by
    // comparing the selected label with the first entry, so the two strings must stay identical.
    val criminalTypes = listOf("มีผลตรวจประวัติแล้ว", "ยังไม่มีผลตรวจประวัติ")
    // Maps the boolean back to a label; for example, isSelfCheck false selects the second option.
    val selectedType = if (isSelfCheck) criminalTypes[0] else criminalTypes[1]
    // remember keeps the same two requesters across recompositions so the modifiers on the name
    // fields stay bound to them.
    val (focusRequesterFather, focusRequesterMother) = remember { FocusRequester.createRefs() }

    // Keyed on requestFocus, so the effect reruns only when the requested id changes; asking for
    // the same field twice in a row does not fire again.
    LaunchedEffect(requestFocus) {
        // Ids other than the two parent-name fields map to null, and no focus is requested.
        val focusRequester = when (requestFocus) {
            TextFieldId.CRIMINAL_FATHER_NAME -> focusRequesterFather
            TextFieldId.CRIMINAL_MOTHER_NAME -> focusRequesterMother
            else -> null
        }
        focusRequester?.requestFocus()
    }

    Column(
        modifier = modifier
            .verticalScroll(state = rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The radio group reports the chosen label string, not an index, to onCriminalTypeChange.
        RadioGroup(
            selectedType,
            onCriminalTypeChange,
            title = "เอกสารตรวจประวัติอาชญากรรม",
            options = criminalTypes.toImmutableList(),
        )
        // The first option shows the photo upload with three sample images. The second shows the
        // numbered instructions, the name inputs and the download button.
        if (isSelfCheck) {
            SinglePhotoUploadWithPreview(
                messages = guideMessages.toImmutableList(),
                photos = imagePaths,
                onClick = onUploadClick,
                photoIds = persistentListOf(
                    R.drawable.img_ex_criminal_record_p1,
                    R.drawable.img_ex_criminal_record_p2,
                    R.drawable.img_ex_criminal_record_p3,
                ),
            )
        } else {
            // Items are numbered in list order: 1 is self-check, 2 is the VALTERO request with its
            // inputs.
            NumberBulletContents(
                listOf<@Composable ColumnScope.() -> Unit>(
                    {
                        Text("ตรวจประวัติด้วยตนเอง")
                    },
                    {
                        Text("ฝาก VALTERO ตรวจประวัติให้")
                        Text("ไม่ต้องยุ่งยากไปตรวจประวัติเอง ส่งเอกสารเสร็จอนุโลมเปิดระบบให้ก่อน มีค่าใช้จ่าย 130 บาท (ค่าตรวจประวัติ 100 บาท และอากรสแตมป์ 30 บาท) โดยกรอกข้อมูลดังนี้")
                        // The father-name field is tied to its focus requester. When it loses
                        // focus it reports its id, which the screen wires to clearing that field's
                        // error. It shows an error while its id is in errorFields.
                        CommonTextInput(
                            value = fatherName,
                            onValueChange = onFatherNameChange,
                            modifier = Modifier
                                .focusRequester(focusRequesterFather)
                                .onFocusChanged { if (!it.isFocused) onFieldFocusLost(TextFieldId.CRIMINAL_FATHER_NAME) },
                            label = "ชื่อ-สกุลบิดา(มีคำนำหน้า)",
                            singleLine = true,
                            required = true,
                            isError = errorFields.contains(TextFieldId.CRIMINAL_FATHER_NAME),
                        )
                        // The mother-name field follows the same pattern as the father field,
                        // using its own requester and id.
                        CommonTextInput(
                            value = motherName,
                            onValueChange = onMotherNameChange,
                            modifier = Modifier
                                .focusRequester(focusRequesterMother)
                                .onFocusChanged { if (!it.isFocused) onFieldFocusLost(TextFieldId.CRIMINAL_MOTHER_NAME) },
                            label = "ชื่อ-สกุลมารดา(มีคำนำหน้า)",
                            singleLine = true,
                            required = true,
                            isError = errorFields.contains(TextFieldId.CRIMINAL_MOTHER_NAME),
                        )
                        // These nested numbered lists sit inside item 2, so their numbering
                        // restarts at 1 within it.
                        PreparedDocumentContent()
                        DocumentDeliveryChannelContent()
                    },
                ).toImmutableList(),
                title = "พี่คนขับสามารถขอตรวจประวัติได้ดังนี้",
            )
            // The button only forwards to the download handler; all download setup happens in the
            // screen.
            Button(onClick = { onDownloadPowerOfAttorney() }, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) { Text("ดาวโหลดหนังสือมอบอำนาจ") }
        }
    }
}

/**
 * Numbers each composable block from 1 in list order. The title is drawn only when it is
 * non-empty, so the default empty title leaves just the numbered rows.
 */
@Composable
private fun NumberBulletContents(
    listOfContents: ImmutableList<@Composable ColumnScope.() -> Unit>,
    title: String = ""
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        if (title.isNotEmpty()) {
            Text(text = title, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 4.dp))
        }
        listOfContents.forEachIndexed { index, contents ->
            Row {
                // The number comes from the list index, so the second block gets "2. ".
                Text(text = "${index + 1}. ", fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 4.dp))
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Each block is invoked with the inner Column's scope, so its texts and inputs
                    // stack vertically to the right of the number.
                    contents.invoke(this)
                }
            }
        }
    }
}

/**
 * A titled three-item list of tips for photographing the document.
 */
@Composable
private fun PreparedDocumentContent() {
    NumberBulletContents(
        title = stringResource(R.string.title_prepared_document),
        listOfContents = listOf<@Composable ColumnScope.() -> Unit>(
            { Text("เห็นข้อมูลชัดเจน และครบถ้วน") },
            { Text("กรุณาถ่ายในที่มีแสงเพียงพอ ไม่มืด หรือสว่างจนเกินไป") },
            { Text("พยายามถ่ายตั้งฉาก เอกสารไม่เอียง ไม่หมุน ไม่ต้องใส่ซอง") },
        ).toImmutableList(),
    )
}

/**
 * A titled two-item list giving the ways to send the documents.
 */
@Composable
private fun DocumentDeliveryChannelContent() {
    NumberBulletContents(
        title = "พี่คนขับสามารถส่งเอกสารได้ 2 ช่องทาง ดังนี้",
        listOfContents = listOf<@Composable ColumnScope.() -> Unit>(
            {
                Text("แนบในช่องนี้")
                Text("อัปโหลดรูปภาพ หรือกดถ่ายรูป แนบไฟล์ .doc (เอกสารไว้หากไม่สะดวกแนบในช่องนี้)")
            },
            {
                Text("ส่งอีเมล์")
                Text("เอกสารไปที่ documents@mail.example พิมพ์เบอร์และชื่อของคนขับลงในเนื้อความ")
            },
        ).toImmutableList(),
    )
}

/**
 * The preview uses isSelfCheck true and empty lists, so it shows the radio group and an upload
 * area with no photos and no guide messages.
 */
@Preview
@Composable
private fun PreviewScreen() {
    listOf("เห็นข้อมูลชัดเจน และครบถ้วน", "กรุณาถ่ายในที่มีแสงเพียงพอ ไม่มืดหรือสว่างจนเกินไป")
    AppTheme {
        // No modifier is passed, so the preview lays out without the screen's fill, background and
        // scaffold padding.
        MainContent(
            isSelfCheck = true,
            onCriminalTypeChange = {},
            imagePaths = persistentListOf(),
            onUploadClick = {},
            guideMessages = persistentListOf(),
            fatherName = "",
            onFatherNameChange = {},
            motherName = "",
            onMotherNameChange = {},
            onDownloadPowerOfAttorney = {},
            errorFields = persistentListOf(),
            onFieldFocusLost = {},
            requestFocus = null,
        )
    }
}

// Content of the top bar's contact button (shown while reset is offered).
@Composable
private fun TextInReset() {
    // A plain label used as the icon button's content in the top bar.
    Text(text = "ติดต่อ")
}
