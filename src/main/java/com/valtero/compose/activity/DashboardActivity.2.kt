package com.valtero.compose.activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.activity.WebViewActivity
import com.valtero.analytic.AnalyticsEvent
import com.valtero.compose.components.AlertTextBox
import com.valtero.compose.components.ContentTextBoxV2Green
import com.valtero.compose.components.ContentTextBoxV2Orange
import com.valtero.compose.components.ContentTextBoxV2Red
import com.valtero.compose.components.HeaderActionCard
import com.valtero.compose.components.ActionCardV2
import com.valtero.compose.components.InformationTextBox
import com.valtero.compose.components.WarningTextBox
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.pass
import com.valtero.compose.theme.primaryUiColor
import com.valtero.compose.theme.promotionBackgroundColor
import com.valtero.model.Document
import com.valtero.model.Training
import com.valtero.utils.ActionCardEnum
import com.valtero.utils.DocumentType
import com.valtero.utils.EvidenceDocumentStatus
import com.valtero.utils.QRCodeGenerator
import com.valtero.viewmodel.DashboardUiState
import com.valtero.viewmodel.DocumentStatus
import com.valtero.viewmodel.TrainingStatus
import kotlin.math.abs
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

@Composable
fun DashboardScreen(
    state: DashboardUiState,
    onSubmitClick: () -> Unit,
    onHeaderClick: () -> Unit,
    onApprovedClick: () -> Unit,
    onAutoClick: () -> Unit,
    onTrainingClick: (Int) -> Unit,
    onRegisterOnlineClick: () -> Unit,
    onRetryClick: () -> Unit,
    onOpenBoxClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // The caller's modifier goes to this inner column, not the outer one. weight(1f) makes
        // this column fill all space left over by the bottom banner.
        Column(
            modifier = modifier
                .weight(1f)
                .padding(16.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            when (state) {
                is DashboardUiState.Success -> {
                    val data = state.data
                    val hasCompletedTraining = state.trainingStatus == TrainingStatus.PASS
                    val hasApprovedDocument = state.documentStatus == DocumentStatus.PASS
                    val hasWaitingApprove = state.documentStatus == DocumentStatus.AWAIT_APPROVE
                    // An exact, case-sensitive match. A null or differently spelled vehicleType
                    // counts as not a motorcycle.
                    val isMotorcycle = "Motorcycle" == data.vehicleType
                    // Branch order matters. Approved documents with finished training win over
                    // waiting documents with finished training. The last branch covers either
                    // document state whatever the training status. All other combinations show no
                    // banner.
                    if (hasApprovedDocument && hasCompletedTraining) {
                        WarningTextBox(text = stringResource(R.string.info_waiting_valtero_approved))
                    } else if (hasWaitingApprove && hasCompletedTraining) {
                        InformationTextBox(text = stringResource(R.string.info_waiting_admin_training_success))
                    } else if (hasWaitingApprove || hasApprovedDocument) {
                        InformationTextBox(text = stringResource(R.string.info_waiting_valtero_checking))
                    }
                    DocumentContent(data.documents.toImmutableList(), isMotorcycle)
                    Spacer(modifier = Modifier.height(4.dp))
                    TrainingsContent(data.trainings.toImmutableList(), onTrainingClick)
                    Spacer(modifier = Modifier.height(4.dp))
                    // The QR code is shown only for drivers not registered online. Online drivers
                    // get the contact text and the online button instead.
                    QRCodeContent(data.evidenceId, !data.registrationOnline)
                    Spacer(modifier = Modifier.height(4.dp))
                    if (data.registrationOnline) {
                        Text(
                            text = "ติดปัญหาเอกสาร อบรมข้อสอบไม่ผ่าน ติดต่อและสอบถามผ่านไลน์ไอดี @demo4821",
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.body1
                        )
                        Button(
                            onClick = onRegisterOnlineClick,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            registerOnlineLabel()
                        }
                    } else {
                        Button(
                            onClick = onSubmitClick,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            submitLabel()
                        }
                    }
                }
                is DashboardUiState.Approved -> {
                    val data = state.data
                    val isMotorcycle = "Motorcycle" == data.vehicleType
                    // Keyed on Unit, so onAutoClick runs once each time the Approved branch enters
                    // composition, not on every recomposition. It runs again if the state leaves
                    // Approved and later comes back.
                    LaunchedEffect(Unit) {
                        onAutoClick()
                    }
                    Text(
                        text = "ยิินดีด้วยคุณวิ่งงานได้แล้ว",
                        style = MaterialTheme.typography.h2
                    )
                    // Promotion text is shown only when it is non-null and not blank.
                    data.promoSignup?.let {
                        if (it.isNotBlank()) {
                            Text(
                                text = "โปรโมชัน",
                                style = MaterialTheme.typography.h4,
                            )
                            Text(
                                text = it,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.body1
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    Button(
                        onClick = onApprovedClick,
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = pass,
                            contentColor = Color.White
                        )
                    ) {
                        nextLabel()
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    HeaderActionCard("คู่มือการวิ่งงาน RIDEHUB ครั้งแรก", onHeaderClick)
                    Spacer(modifier = Modifier.height(4.dp))
                    // The expiry banner appears only when documents are neither PASS nor
                    // AWAIT_APPROVE. If dayLeftExpire is null, nothing is shown here.
                    val hasCompletedDocument = state.documentStatus == DocumentStatus.PASS
                    val hasWaitingDocument = state.documentStatus == DocumentStatus.AWAIT_APPROVE
                    if (hasCompletedDocument) {
                        WarningTextBox(text = stringResource(R.string.info_waiting_valtero_approved))
                    } else if (hasWaitingDocument) {
                        InformationTextBox(text = stringResource(R.string.info_waiting_admin_training_success))
                    } else {
                        data.dayLeftExpire?.let { dayLeft ->
                            val text = if (dayLeft < 0) {
                                stringResource(R.string.more_doc_expired, abs(dayLeft))
                            } else {
                                stringResource(R.string.more_doc_expire, dayLeft)
                            }
                            when {
                                dayLeft > 10 -> ContentTextBoxV2Green(text)
                                dayLeft > 5 -> ContentTextBoxV2Orange(text)
                                else -> ContentTextBoxV2Red(text)
                            }
                        }
                    }
                    // sendLater switches the header title to the send-later wording. Status
                    // handling is the same.
                    DocumentContent(data.documents.toImmutableList(), isMotorcycle, sendLater = true)
                    Spacer(modifier = Modifier.height(4.dp))
                    QRCodeContent(data.evidenceId, !data.registrationOnline)
                    Spacer(modifier = Modifier.height(4.dp))
                    if (data.registrationOnline) {
                        Text(
                            text = "ติดปัญหาเอกสาร อบรมข้อสอบไม่ผ่าน ติดต่อและสอบถามผ่านไลน์ไอดี @demo4821",
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.body1
                        )
                        Button(
                            onClick = onRegisterOnlineClick,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            approvedRegisterOnlineLabel()
                        }
                    } else {
                        Button(
                            onClick = onSubmitClick,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            approvedSubmitLabel()
                        }
                    }
                }
                is DashboardUiState.Rejected -> {
                    // The reject remark is passed as the format argument to the description
                    // string.
                    val title = stringResource(R.string.title_driver_signup_rejected)
                    AlertTextBox(
                        text = stringResource(
                            R.string.desc_driver_signup_rejected,
                            state.evidenceRemark
                        ),
                        title = title
                    )
                    // Resubmitting uses the same handler as the first submission.
                    Button(onClick = onSubmitClick, modifier = Modifier.fillMaxWidth()) {
                        resubmitLabel()
                    }
                }
                is DashboardUiState.Error -> {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = "Error",
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h5
                    )
                    Text(
                        text = state.errMsg,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Button(
                        onClick = onRetryClick,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        retryLabel()
                    }
                }

                // Loading renders nothing inside the column.
                DashboardUiState.Loading -> {}
            }
        }
        // This banner sits outside the weighted column. It therefore spans the full width without
        // the 16dp padding, and stays pinned to the bottom. A null openBoxText gives empty text
        // that is still clickable.
        if (state is DashboardUiState.Approved) {
            state.data.openBoxUrl?.let { url ->
                if (url.isNotBlank()) {
                    Text(
                        text = state.data.openBoxText ?: "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onOpenBoxClick)
                            .background(promotionBackgroundColor)
                            .navigationBarsPadding()
                            .padding(8.dp),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.h5,
                    )
                }
            }
        }
    }
}


@Composable
private fun DocumentContent(
    list: ImmutableList<Document>,
    isMotorcycle: Boolean,
    modifier: Modifier = Modifier,
    sendLater: Boolean = false,
) {
    // An empty list renders nothing, not even the header with a 0/0 count.
    if (list.isEmpty()) {
        return
    }
    val context = LocalContext.current
    // remember has no key and is not saveable. The expanded flag survives recomposition but resets
    // to expanded when the screen is recreated.
    val isExpand = remember { mutableStateOf(true) }
    val icon = if (isExpand.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown
    // The header counts COMPLETED, WAITING and WAITING_DRIVER_SEND as passed. In the list below,
    // WAITING falls through to the "sent" card, so the header count can be higher than the number
    // of PASS cards.
    val passCount = list.count { doc ->
        doc.status == EvidenceDocumentStatus.COMPLETED.status ||
                doc.status == EvidenceDocumentStatus.WAITING.status ||
                doc.status == EvidenceDocumentStatus.WAITING_DRIVER_SEND.status
    }
    val totalCount = list.size
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        HeaderActionCard(
            text = if (sendLater) "เอกสารส่งภายหลังได้" else "เอกสารสำคัญ",
            onClick = {
                isExpand.value = !isExpand.value
            },
            countPass = passCount,
            countTotal = totalCount,
            trailing = {
                Icon(
                    imageVector = icon,
                    tint = primaryUiColor(),
                    contentDescription = "tailing icon",
                )
            })
        if (isExpand.value) {
            list.forEach { doc ->
                val name = if (isMotorcycle.not() && "VEHICLE_PLATE" == doc.type) {
                    "รูปถ่ายรถยนต์ทั้ง 4 ด้าน"
                } else {
                    DocumentType.getByName(doc.type)?.nameTh ?: ""
                }
                val status: String
                val actionCard: ActionCardEnum
                // IN_COMPLETED splits on rejectReason. A non-empty reason shows the resubmit card
                // (FAIL), otherwise the send card. Every status not named here, WAITING included,
                // shows as SENT.
                when (doc.status) {
                    EvidenceDocumentStatus.COMPLETED.status -> {
                        status = "ผ่าน"
                        actionCard = ActionCardEnum.PASS
                    }

                    EvidenceDocumentStatus.WAITING_DRIVER_SEND.status -> {
                        status = "ผ่าน"
                        actionCard = ActionCardEnum.PASS_WAITING_SEND
                    }

                    EvidenceDocumentStatus.IN_COMPLETED.status -> {
                        if (doc.rejectReason.isNullOrEmpty().not()) {
                            status = "ส่งใหม่"
                            actionCard = ActionCardEnum.FAIL
                        } else {
                            status = "ส่ง"
                            actionCard = ActionCardEnum.SEND
                        }
                    }

                    else -> {
                        status = "ส่งแล้ว"
                        actionCard = ActionCardEnum.SENT
                    }
                }
                // Every document card gets a handler whatever its status. It opens KYC for that
                // type first, then logs the analytics event.
                ActionCardV2(
                    text = name,
                    action = status,
                    remark = doc.rejectReason,
                    remarkOther = doc.remark,
                    type = actionCard,
                    onClick = {
                        KYCActivity.startActivity(context, doc.type)
                        AnalyticsEvent.sendDocument(context, doc.type)
                    }
                )
            }
        }
    }
}

@Composable
private fun TrainingsContent(
    list: ImmutableList<Training>,
    onTrainingClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    if (list.isEmpty()) {
        return
    }
    val context = LocalContext.current
    val isExpand = remember { mutableStateOf(true) }
    val icon = if (isExpand.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown
    // Counted as passed: PASS and SKIP, compared as raw strings.
    val passCount =
        list.count { it.status == "PASS" || it.status == "SKIP" }
    val totalCount = list.size
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        HeaderActionCard(
            text = stringResource(R.string.training) + "/" + stringResource(R.string.exam),
            onClick = {
                isExpand.value = !isExpand.value
            },
            countPass = passCount,
            countTotal = totalCount,
            trailing = {
                Icon(
                    imageVector = icon,
                    tint = primaryUiColor(),
                    contentDescription = "tailing icon"
                )
            })
        if (isExpand.value) {
            for (training in list) {
                // The raw status string is mapped to TrainingItemStatus. The same value drives
                // both the card type and the action text.
                val status = TrainingItemStatus.getByName(training.status)
                // This when is an expression with no else, so it must list every
                // TrainingItemStatus. A new constant needs a branch here and in the action
                // mapping.
                val actionCard: ActionCardEnum = when (status) {
                    TrainingItemStatus.PASS -> ActionCardEnum.PASS
                    TrainingItemStatus.SKIP -> ActionCardEnum.SKIP
                    TrainingItemStatus.RETRY -> ActionCardEnum.FAIL
                    TrainingItemStatus.CLOSE -> ActionCardEnum.SENT
                    TrainingItemStatus.NEW -> ActionCardEnum.SEND
                }
                // PASS and CLOSE pass no handler. SKIP, RETRY and NEW stay clickable.
                val onClick: (() -> Unit)? = when (status) {
                    TrainingItemStatus.PASS,
                    TrainingItemStatus.CLOSE -> null

                    else -> {
                        {
                            // A null deliveryType is logged as an empty string.
                            AnalyticsEvent.trainingExam(context, training.deliveryType ?: "")
                            // With a null url the analytics event is still sent, but no page
                            // opens.
                            training.url?.let {
                                WebViewActivity.startActivity(
                                    context = context,
                                    title = training.name,
                                    url = it,
                                    isClearCache = true
                                )
                            }

                        }
                    }
                }
                ActionCardV2(
                    text = training.name,
                    action = status.action,
                    type = actionCard,
                    onClick = onClick
                )
            }
        }
    }
}

@Composable
private fun QRCodeContent(evidenceId: Int, showQrCode: Boolean) {
    if (showQrCode.not()) {
        return
    }
    // The evidence id is encoded as its decimal string. The code is built again on every
    // recomposition because the result is not remembered.
    val qrCode = QRCodeGenerator.getQRCode(evidenceId.toString(), 600)
    Surface(
        modifier = Modifier.width(240.dp),
        shape = MaterialTheme.shapes.small
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // FillWidth scales the generated image to the 240dp surface width, whatever size it
            // was generated at.
            Image(
                bitmap = qrCode.asImageBitmap(),
                contentDescription = "QR Code",
                contentScale = ContentScale.FillWidth,
            )
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                textAlign = TextAlign.Center,
                text = "QR สำหรับแอดมิน",
            )
        }
    }
}

/**
 * The preview covers the training list only, with one item for each status except CLOSE.
 */
@Preview(showBackground = true)
@Composable
private fun Preview2() {
    val list = arrayListOf(
        Training(1, "test", "ewg", "SKIP", "1"),
        Training(2, "test2", "ewg", "PASS", "1"),
        Training(3, "test3", "ewg", "RETRY", "1"),
        Training(4, "test4", "ewg", "NEW", "1"),
    )
    AppTheme {
        Scaffold(
            backgroundColor = bgColor(),
            content = { paddingValues ->
                TrainingsContent(list.toImmutableList(),
                    {}
                    ,
                    modifier = Modifier.padding(paddingValues)
                )
            },

            )
    }
}
