package com.valtero.compose.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.compose.components.CustomOutlinedButton
import com.valtero.compose.components.TextWithTitleInline
import com.valtero.compose.theme.pass
import com.valtero.model.OfflineScheduleItem
import com.valtero.utils.extensions.dayOfWeekTh
import com.valtero.utils.extensions.formatHoursMinute
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

// Shows the booked offline session: date, time, place and a button that opens its location.
@Composable
private fun OfflineScheduleContent(
    item: OfflineScheduleItem?,
    onLocationClick : ((lat : Double, long : Double)->Unit)?
) {
    // A null item draws nothing at all, not even the success header.
    if(item == null) return
    // The "yy" pattern prints a two-digit year. This formatter is rebuilt on every recomposition.
    val formatter = DateTimeFormatter.ofPattern("dd/MM/yy")
    // LocalDateTime.parse accepts only ISO-8601 local date-time text with no offset or zone; any
    // other format throws DateTimeParseException during composition.
    val startDateTime = LocalDateTime.parse(item.startDateTime)
    // The date line is the dayOfWeekTh() text, a single space, then the dd/MM/yy date.
    val appointmentDate = startDateTime.dayOfWeekTh() + " " + startDateTime.format(formatter)
    val appointmentTime = startDateTime.formatHoursMinute()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_success),
            contentDescription = "",
            modifier = Modifier.size(70.dp),
            tint = pass
        )
        Text(text = "การจองอบรมของคุณสำเร็จแล้ว",
            style = MaterialTheme.typography.h5)
        TextWithTitleInline(
            title = "วันที่นัดหมาย: ",
            body = appointmentDate, modifier = Modifier.fillMaxWidth()
        )
        TextWithTitleInline(
            title = "เวลาจอง: ",
            body = appointmentTime , modifier = Modifier.fillMaxWidth()
        )
        TextWithTitleInline(
            title = "สถานที่: ",
            body = item.address, modifier = Modifier.fillMaxWidth()
        )
        Text(
            text = item.addressDetail,
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.body2
        )
        // The button is always shown; when onLocationClick is null, tapping it does nothing.
        CustomOutlinedButton(
            content = { Text(text = "Location") },
            onClick = {
                onLocationClick?.invoke(item.latitude,item.longitude)
            }
        )
    }
}
