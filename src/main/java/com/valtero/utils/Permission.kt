/*
 * Gates Compose UI behind Android runtime permissions using Accompanist permission state.
 * Permission handles one permission and Permissions a list. Each remembers its state and shows
 * grantedContent once granted. It shows rationaleContent when the system flags that a rationale is
 * due, and otherwise shows the Rationale dialog, whose confirm button launches the system request.
 * The state is read during composition, so a grant from that request recomposes the caller into
 * grantedContent.
 */
package com.valtero.utils

import android.Manifest
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.valtero.R
import com.valtero.compose.theme.AppTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun Permission(
    permission: String = Manifest.permission.CAMERA,
    rationale: String = "This permission is important for this app. Please grant the permission.",
    rationaleContent: @Composable () -> Unit = {},
    grantedContent: @Composable () -> Unit = {}
) {

    // Remembered across recompositions, so the request launched from the dialog and its result
    // stay tied to this one holder.
    val permissionState = rememberPermissionState(permission)

    when (permissionState.status.isGranted) {
        true -> {
            grantedContent()
        }
        false -> {
            // Reached only while denied; rationaleContent gets no handle to the state, so any
            // request made from there must come from the caller.
            when (permissionState.status.shouldShowRationale) {
                true -> {
                    rationaleContent()
                }
                false -> {
                    // If it's the first time the user lands on this feature, or the user
                    // doesn't want to be asked again for this permission, explain that the
                    // permission is required
                    Rationale(
                        text = rationale,
                        onConfirm = {
                            permissionState.launchPermissionRequest()
                        }
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun Permissions(
    permissions: ImmutableList<String> = listOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    ).toImmutableList(),
    rationale: String = "This permission is important for this app. Please grant the permission.",
    rationaleContent: @Composable () -> Unit = {},
    grantedContent: @Composable () -> Unit = {}
) {

    val permissionState = rememberMultiplePermissionsState(permissions = permissions)

    // True only when every entry is granted; with one of two still denied, grantedContent stays
    // hidden.
    when (permissionState.allPermissionsGranted) {
        true -> {
            grantedContent()
        }
        false -> {
            // A single flag for the whole list; when true, the caller's content replaces the
            // dialog for all of them.
            when (permissionState.shouldShowRationale) {
                true -> {
                    rationaleContent()
                }
                false -> {
                    // If it's the first time the user lands on this feature, or the user
                    // doesn't want to be asked again for this permission, explain that the
                    // permission is required
                    Rationale(
                        text = rationale,
                        onConfirm = permissionState::launchMultiplePermissionRequest
                    )
                }
            }
        }
    }
}

/**
 * The title default calls stringResource, which works because it is evaluated inside this
 * composable.
 */
@Composable
internal fun Rationale(
    text: String,
    onConfirm: () -> Unit,
    title: String = stringResource(R.string.title_permission_request)
) {
    // onDismissRequest is empty, so back or an outside tap leaves the dialog up. Confirm is the
    // only way out, and the dialog goes once the caller's state leaves this branch.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            Button(onClick = onConfirm, content = ComposableSingletonsPermission.buttonContent)
        }, title = { Text(text = title) }, text = { Text(text = text) }
    )
}

@Preview
@Composable
private fun Preview() {
    AppTheme {
    }
}
