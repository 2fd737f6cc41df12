/*
 * Two lambdas call ContentDialogWithIcon with named arguments. The fail dialog uses a red fail
 * icon and a close button label, while the warning dialog uses an info icon tinted with the
 * theme's warning colour.
 */
package com.valtero.compose.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.valtero.R
import com.valtero.compose.theme.warning

val failResponseDialog: @Composable () -> Unit = {
    ContentDialogWithIcon(
        confirmButtonText = stringResource(R.string.OK),
        imageResId = R.drawable.ic_fail,
        iconColor = Color.Red,
        positiveAction = stringResource(R.string.register_fail),
        message = "DemoApp พบว่ามีข้อมูลเบอร์โทรศัพท์ อยู่ในระบบอยู่แล้ว",
        negativeButtonText = stringResource(R.string.close)
    )
}

/**
 * negativeButtonText is omitted here, so the overload's default value is used for it.
 */
val warningResponseDialog: @Composable () -> Unit = {
    ContentDialogWithIcon(
        confirmButtonText = "",
        imageResId = R.drawable.ic_info,
        iconColor = warning,
        positiveAction = "มีผู้สมัครเต็มจำนวนแล้ว !",
        message = "กรุณาติดตามข่าวสารการเปิดรับสมัคร ในภายหลัง"
    )
}
