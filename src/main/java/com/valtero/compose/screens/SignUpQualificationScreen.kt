/*
 * Builds a sign-up qualification page: a top bar with the app name, a scrollable body with a
 * title, six inline requirement lines, a second heading and an image table, and a bottom bar with
 * accept and deny buttons. Accept goes straight to the caller's onClickConfirm. Deny logs an
 * analytics event and then launches SignInMainActivity. The caller's modifier is applied to the
 * body content, not to the Scaffold.
 */
package com.valtero.compose.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.valtero.R
import com.valtero.analytic.AnalyticsEvent
import com.valtero.compose.activity.SignInMainActivity
import com.valtero.compose.components.BulletMessages
import com.valtero.compose.components.ButtonBottomBar
import com.valtero.compose.components.TrackedScreen
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.secondaryButton

import kotlinx.collections.immutable.toImmutableList

@Composable
fun SignUpQualificationScreen(
    modifier: Modifier = Modifier,
    onClickConfirm: () -> Unit
) {
    // Read once here so the deny lambda can capture it. remember(context) rebuilds that lambda
    // only when the context changes, which keeps its reference stable across recompositions.
    val context = LocalContext.current
    TrackedScreen(screenName = "attribute_page")
    // The Scaffold background uses secondaryButton, but content colour is derived from bgColor(),
    // the colour MainContent actually paints behind the text.
    Scaffold(
        topBar = {
            TopAppBar(title = { Text(text = stringResource(id = R.string.app_name)) })
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor()),
        bottomBar = {
            ButtonBottomBar(
                confirmText = stringResource(id = R.string.accept),
                onClick = onClickConfirm,
                secondaryText = stringResource(id = R.string.deny),
                onSecondaryClick = remember(context) {
                    {
                        // The event is logged before navigation starts. Nothing here finishes the
                        // current screen, so it stays on the back stack unless startActivity
                        // handles that.
                        AnalyticsEvent.cancelRegister1(context)
                        SignInMainActivity.startActivity(context)
                    }
                }
            )
        }
    ) { innerPadding ->
        MainContent(
            modifier
                .fillMaxSize()
                .background(bgColor())
                .padding(innerPadding)
        )
    }
}

@Composable
private fun MainContent(
    modifier: Modifier = Modifier
) {
    // This list is rebuilt on every recomposition and is held inline instead of in string
    // resources, so it is not localized.
    val qualificationTexts = listOf(
        "อายุ 18 ปีขึ้นไป และมีสัญชาติไทย",
        "มีรถสำหรับวิ่งงาน",
        "มีโทรศัพท์แอนดรอยด์เวอร์ชัน 6.0 ขึ้นไป",
        "ไม่มีประวัติคดีร้ายแรง",
        "มารยาทดี มีใจรักบริการ",
        "อายุรถไม่เกิน 15 ปี(สำหรับรถยนต์เท่านั้น)"
    )
    // The caller's modifier comes first, so fillMaxSize, background and innerPadding sit outside
    // the scroll. The 16dp padding comes after verticalScroll, so it scrolls with the content.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.title_qualification),
            style = MaterialTheme.typography.h4
        )
        BulletMessages(qualificationTexts.toImmutableList())
        Text(text = "ประวัติอาชญากรรมที่ไม่รับเข้าทำงาน", style = MaterialTheme.typography.h4)
        // Accessibility services read contentDescription exactly as written.
        Image(
            painter = painterResource(id = R.drawable.image_criminal_record_table),
            contentDescription = "table_criminal_record"
        )
    }
}

@Preview(
    showBackground = true,
)
@Composable
private fun Preview1() {
    AppTheme {
        // The confirm callback is a no-op so the layout can render without navigation.
        SignUpQualificationScreen(onClickConfirm = {})
    }
}
