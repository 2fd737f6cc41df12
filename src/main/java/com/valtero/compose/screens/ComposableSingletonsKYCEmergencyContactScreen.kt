/*
 * Holds composable lambdas as fields of one singleton object, so each lambda is built once and the
 * same instance is handed out on every use. The two scaffold fields each wrap a content lambda in
 * a Scaffold. The first feeds MainContent with the RESEND status, a true flag, empty strings and
 * lists, a null argument and no-op callbacks; the second feeds SignatureBottomSheet with an empty
 * value. Because the scaffold lambdas only read their content fields when they run, declaring the
 * content after the scaffold does not matter.
 */
package com.valtero.compose.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.utils.EvidenceStatus
import com.valtero.viewmodel.TextFieldId
import kotlinx.collections.immutable.toImmutableList

/**
 * Being an object, its fields are set up once, when the object is first used.
 */
object ComposableSingletonsKYCEmergencyContactScreen {

    /**
     * Scaffold hosting [MainContent] with empty values and no-op callbacks.
     */
    internal val scaffoldWithContent: @Composable () -> Unit = {
        Scaffold(content = screenContent)
    }

    /**
     * Scaffold content: [MainContent] in the resend state with empty fields and no-op callbacks.
     */
    internal val screenContent: @Composable (PaddingValues) -> Unit = { _ ->
        MainContent(
            EvidenceStatus.RESEND,
            true,
            "",
            {},
            "",
            {},
            emptyList<TextFieldId>().toImmutableList(),
            "",
            {},
            "",
            {},
            "",
            "",
            {},
            "",
            {},
            {},
            "",
            {},
            emptyList<String>().toImmutableList(),
            {},
            null,
            Modifier,
        )
    }

    /**
     * Help-outline icon tinted white; with no size modifier, Icon falls back to its own default
     * size.
     */
    internal val contactDialogIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_help_outline),
            contentDescription = "Contact dialog icon",
            tint = Color.White
        )
    }

    /**
     * Close icon pinned to 24 by 24 dp and tinted gray; the description is what accessibility
     * services read out.
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "Icon close bottom sheet",
            modifier = Modifier.size(24.dp, 24.dp),
            tint = Color.Gray
        )
    }

    /**
     * Scaffold content: [SignatureBottomSheet] with an empty value and no-op callbacks.
     */
    internal val signatureSheetContent: @Composable (PaddingValues) -> Unit = {
        SignatureBottomSheet(
            "",
            {},
            {},
        )
    }

    /**
     * Scaffold hosting [SignatureBottomSheet].
     */
    internal val signatureScaffold: @Composable () -> Unit = {
        Scaffold(content = signatureSheetContent)
    }

}
