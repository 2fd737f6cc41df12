/*
 * Lets a driver pick how to do training and document checks: online, or in person at a driver
 * service center on a chosen schedule slot. KYCMainScreen reads and writes its choice straight on
 * KYCViewModel (registrationOnline, selectedSchedule). The bottom button logs the choice to
 * analytics and then navigates to either the user-info route or the offline route. When the
 * in-person option is chosen, TrainingCards lists the offline slots from the view model and
 * selects the first one itself. TrainingCardItem turns each slot's ISO start and end strings into
 * a day name, a date and a time range.
 */
package com.valtero.compose.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.valtero.R
import com.valtero.analytic.AnalyticsEvent
import com.valtero.compose.components.ButtonBottomBar
import com.valtero.compose.components.CustomOutlinedButton
import com.valtero.compose.components.RadioGroup
import com.valtero.compose.components.TrackedScreen
import com.valtero.compose.dialog.CommonDialog
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.primaryUiColor
import com.valtero.compose.theme.secondaryButton
import com.valtero.compose.theme.softGray
import com.valtero.compose.theme.softGrayDarkTheme
import com.valtero.compose.theme.whiteGray
import com.valtero.compose.theme.whiteGrayDarkTheme
import com.valtero.model.OfflineScheduleItem
import com.valtero.utils.KYCPages
import com.valtero.utils.extensions.dayOfWeekTh
import com.valtero.utils.extensions.formatHoursMinute
import com.valtero.viewmodel.KYCViewModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import timber.log.Timber

/**
 * Builds the whole selection screen on each composition from view model fields, so the bottom
 * button, radio group and slot list all reflect the same registrationOnline and selectedSchedule
 * values.
 */
@Composable
fun KYCMainScreen(
    viewModel: KYCViewModel,
    navController: NavController,
    modifier: Modifier = Modifier,
    onClickEditVehicle: () -> Unit,
) {
    // Starts false so the welcome dialog stays hidden until the launched effect copies the view
    // model's flag into it.
    var showWelcomeDialog by remember { mutableStateOf(false) }

    // Order matters: index 0 is treated as the online option both in selectedText and in
    // onOptionsSelected, so swapping entries would invert the mapping.
    val registrationTypes = listOf(
        "อบรมออนไลน์",
        "อบรมที่ศูนย์บริการคนขับ",
    )
    // Paired with registrationTypes by index, so both lists must keep the same length and order.
    val registrationDescriptions = listOf(
        "ส่งเอกสารและอบรมผ่านแอป",
        "เลือกวันอบรมและส่งเอกสารที่ศูนย์บริการคนขับ",
    )

    val context = LocalContext.current

    // Keyed on Unit, so this runs once when the screen enters composition and not on
    // recompositions. The welcome flag is read only after the schedule call returns.
    LaunchedEffect(key1 = Unit) {
        viewModel.apiGetOfflineSchedule()
        showWelcomeDialog = viewModel.showWelcomeBack
    }

    TrackedScreen(screenName = "training_selection_page")

    // Maps the boolean back to a label for the radio group: true gives the first entry and false
    // gives the second.
    val selectedText =
        if (viewModel.registrationOnline) registrationTypes[0] else registrationTypes[1]

    // The confirm button is enabled when online is chosen, or when offline is chosen and a slot is
    // selected. For example, offline with selectedSchedule null is disabled. Analytics gets an
    // empty start time for online and falls back to empty strings for missing evidence fields.
    // Then it navigates to USER_INFO or "offline/new_user" according to the same flag.
    Scaffold(
        topBar = {},
        bottomBar = {
            ButtonBottomBar(
                confirmText = if (viewModel.registrationOnline) stringResource(R.string.next) else "ยืนยัน เลือกรอบ",
                enabled = viewModel.registrationOnline || viewModel.selectedSchedule != null,
                onClick = {
                    AnalyticsEvent.completeTrainingSelection(
                        context = context,
                        vehicleType = viewModel.evidenceInfo?.vehicleType ?: "",
                        area = viewModel.evidenceInfo?.provinceNameRegister ?: "",
                        pdpaQuestion2 = (viewModel.evidenceInfo?.pdpaQuestion2 == 1).toString(),
                        startDateTime = if (viewModel.registrationOnline) "" else viewModel.selectedSchedule?.startDateTime ?: "",
                        registrationOnline = viewModel.registrationOnline
                    )
                    val page =
                        if (viewModel.registrationOnline) KYCPages.USER_INFO.route else "offline/new_user"
                    navController.navigate(page)
                }
            )
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor())
    ) { paddingValues ->
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(bgColor())
                .verticalScroll(rememberScrollState())
                .padding(paddingValues)
        ) {
            // Header row showing the registered vehicle type and province. The province falls back
            // to empty when evidenceInfo is null, leaving a trailing ", ".
            Row(modifier = Modifier
                .padding(16.dp, 16.dp, 16.dp)
                .align(Alignment.CenterHorizontally)) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = "ข้อมูลที่คนขับสมัคร", style = MaterialTheme.typography.h4)
                    Text(
                        text = viewModel.vehicleTypeTh + ", " + (viewModel.evidenceInfo?.provinceNameRegister ?: ""),
                        style = MaterialTheme.typography.body1,
                        modifier = Modifier
                            .padding(top = 1.dp)
                    )
                }
                // Only forwards to the caller's onClickEditVehicle; this screen itself changes no
                // state here.
                CustomOutlinedButton(
                    onClick = onClickEditVehicle,
                    contentPadding = PaddingValues(
                        horizontal = 8.dp,
                        vertical = 4.dp
                    )
                ) { Text(text = "แก้ไข", style = MaterialTheme.typography.body1) }
            }

            // Selecting sets registrationOnline true only when the chosen label equals the first
            // entry; any other label switches to offline.
            RadioGroup(
                selectedOption = selectedText,
                options = registrationTypes.toImmutableList(),
                onOptionsSelected = { viewModel.registrationOnline = it == registrationTypes[0] },
                title = "วิธีการอบรม ส่งเอกสาร และตรวจสอบ ประวัติอาชญากรรม",
                descriptions = registrationDescriptions.toImmutableList(),
                modifier = Modifier
                    .padding(16.dp)
            )

            // select training date
            if (!viewModel.registrationOnline) {
                // Once the schedule is non-empty, TrainingCards' own effect selects its first
                // slot. That makes selectedSchedule non-null and enables the confirm button
                // without a tap.
                TrainingCards(
                    selectedSchedule = viewModel.selectedSchedule,
                    onSelectSchedule = { viewModel.selectedSchedule = it },
                    schedule = viewModel.offlineSchedule.toImmutableList(),
                    vehicleType = viewModel.vehicleTypeTh,
                    onDontSeeDate = { viewModel.showContactDialog.value = true }
                )
                // The venue address block appears only after a slot is selected, and it shows that
                // slot's addressDetail.
                viewModel.selectedSchedule?.let {
                    Column(
                        modifier = Modifier
                            .padding(16.dp)
                    ) {
                        Text(
                            text = "สถานที่ส่งเอกสารและอบรม ศูนย์บริการคนขับ VALTERO",
                            style = MaterialTheme.typography.h4
                        )
                        Timber.tag("test1").d(it.addressDetail)
                        Text(
                            text = it.addressDetail,
                            color = Color.Gray
                        )
                    }
                }
            }
        }
    }
    // Placed outside the Scaffold. Dismissing clears only the local flag, not
    // viewModel.showWelcomeBack, so a fresh composition of the screen copies the flag again.
    WelcomeDialog(show = showWelcomeDialog, onDismiss = { showWelcomeDialog = false })
}

/**
 * Both confirm and dismiss call the same onDismiss, so either one just closes the dialog.
 */
@Composable
private fun WelcomeDialog(show: Boolean, onDismiss: () -> Unit) {
    CommonDialog(
        showDialog = show,
        title = stringResource(R.string.title_welcome_back),
        content = stringResource(R.string.desc_welcome_back),
        confirmText = stringResource(R.string.OK),
        onDismiss = onDismiss,
        onConfirm = onDismiss,
    )
}

/**
 * Renders a section header, a capped scrolling list of slot cards and, when the list is empty, a
 * message with a contact button. Selection is held by the caller and only reported through
 * onSelectSchedule.
 */
@Composable
fun TrainingCards(
    selectedSchedule: OfflineScheduleItem?,
    onSelectSchedule: (OfflineScheduleItem) -> Unit,
    schedule: ImmutableList<OfflineScheduleItem>,
    vehicleType: String,
    onDontSeeDate: () -> Unit,
) {
    // Re-runs whenever the schedule contents change and selects the first slot, replacing any
    // earlier pick. For example, with [A, B] and B picked, a refresh to [A, B, C] selects A again.
    // An empty list leaves the selection unchanged.
    LaunchedEffect(key1 = schedule) {
        if (schedule.isNotEmpty()) onSelectSchedule(schedule.first())
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .background(
                    if (MaterialTheme.colors.isLight) whiteGray
                    else whiteGrayDarkTheme
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = "เลือกวันเวลาเข้ารับการอบรม",
                style = MaterialTheme.typography.h5,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            )
        }
        // The height cap is required because this LazyColumn sits inside a vertically scrolling
        // Column. Without a bounded max height, Compose rejects the nested same-direction scroll.
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier
                .heightIn(
                    max = 276.dp
                )
        ) {
            // Keys come from each item's id, so ids must be unique or LazyColumn throws.
            // isSelected compares with ==, so highlighting depends on OfflineScheduleItem
            // equality.
            items(
                schedule.size,
                key = { schedule[it].id }
            ) { index ->
                TrainingCardItem(
                    item = schedule[index],
                    onClick = { onSelectSchedule(schedule[index]) },
                    isSelected = selectedSchedule == schedule[index]
                )
            }
        }
        // Empty state: the message is formatted with vehicleType, and the button only calls
        // onDontSeeDate.
        if (schedule.isEmpty()) Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(
                8.dp,
                Alignment.CenterVertically
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.signup_offline_schedule_empty, vehicleType),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                textAlign = TextAlign.Center,
                color = Color.Gray
            )
            CustomOutlinedButton(
                onClick = { onDontSeeDate() },
                border = BorderStroke(1.dp, primaryUiColor()),
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = Color.Transparent,
                    contentColor = primaryUiColor(),
                    disabledContentColor = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
                )
            ) { Text(text = stringResource(R.string.Call_Center), textAlign = TextAlign.Center, style = MaterialTheme.typography.body1, modifier = Modifier.padding(horizontal = 4.dp)) }
        }
    }
}

/**
 * One selectable slot card; the parent decides isSelected, and a tap just reports the item through
 * onClick.
 */
@Composable
fun TrainingCardItem(
    item: OfflineScheduleItem,
    onClick: (OfflineScheduleItem) -> Unit,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
) {
    // LocalDateTime.parse expects ISO local date-time text such as yyyy-MM-ddTHH:mm:ss and throws
    // DateTimeParseException otherwise. The start is then shown as two-digit day/month/year plus
    // 24-hour time.
    val dateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yy HH:mm")
    val date = LocalDateTime.parse(item.startDateTime)
    val timeFinish = LocalDateTime.parse(item.endDateTime)
    val dayName = date.dayOfWeekTh()
    // The day name is joined to the formatted start with no space, then a hyphen and the end time
    // from formatHoursMinute.
    val dateText = "${dayName}${date.format(dateTimeFormatter)}-${timeFinish.formatHoursMinute()}"
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                onClick(item)
            },
        shape = RoundedCornerShape(6.dp),
        color = MaterialTheme.colors.surface,
        border = BorderStroke(
            width = 1.5.dp,
            color = when {
                // Branch order gives selection priority, so a selected card gets the primary color
                // in either theme; only unselected cards use the theme gray.
                isSelected -> primaryUiColor()
                isSystemInDarkTheme() -> softGrayDarkTheme
                else -> softGray
            }
        )
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = dateText,
                    style = MaterialTheme.typography.h5
                )
                Text(text = item.address,)
            }
            // Seat count sits in a fixed 60dp column, end-aligned and limited to one line, so a
            // long label cannot push the date column.
            Text(text = "${item.seat} ที่นั่ง",
                modifier = Modifier.width(60.dp),
                textAlign = TextAlign.End, maxLines = 1,
                style = MaterialTheme.typography.h5)
        }
    }
}

@Preview(
    showSystemUi = true
)
@Composable
private fun Preview() {
    // Sample slot built with positional arguments; the long second argument shows how the card
    // lays out very long text.
    val item = OfflineScheduleItem(
        1,
        "123456789123456789123456789123456789123456789123456789",
        "",
        0.0,
        0.0,
        20,
        "2023-02-04T00:00:39",
        "2023-02-04T23:59:39"
    )
    // Renders a single card with the default isSelected false, so only the unselected border
    // appears here.
    AppTheme {
        TrainingCardItem(
            item,
            onClick = {},
            modifier = Modifier.padding(16.dp)
        )
    }
}

@Preview(
    showSystemUi = true
)
@Composable
private fun Preview2() {
    AppTheme {
    }
}
