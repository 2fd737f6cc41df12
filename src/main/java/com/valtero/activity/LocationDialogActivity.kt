/*
 * Shows a mock-location alert that cannot be dismissed, and whose only button restarts the app at
 * WelcomeActivity. The companion launcher also clears the task, so the dialog replaces whatever
 * stack existed, and OK replaces the dialog in turn.
 */
package com.valtero.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valtero.R
import com.valtero.base.BaseActivity

class LocationDialogActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val builder = MaterialAlertDialogBuilder(this).apply {
            setTitle(R.string.title_mock_location)
            setMessage(R.string.detail_mock_location)
            // Back presses and outside taps are ignored, so the OK button is the only way to leave
            // the dialog.
            setCancelable(false)
            setPositiveButton(R.string.OK) { dialog, _ ->
                dialog.dismiss()
                Intent(this@LocationDialogActivity, WelcomeActivity::class.java).apply {
                    // CLEAR_TASK together with NEW_TASK wipes the current stack so WelcomeActivity
                    // becomes the root, and finish() drops this activity as well.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }.also {
                    startActivity(it)
                    finish()
                }
            }
        }
        builder.show()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            Intent(context, LocationDialogActivity::class.java).apply {
                // These are the same flags as the OK handler uses, so every activity the caller
                // had open is removed before the dialog appears.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }.also {
                context.startActivity(it)
            }
        }
    }
}
