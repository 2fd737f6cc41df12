/*
 * Shows a Compose waiting screen whose timer starts from how long ago a given start time was.
 * newInstance stores the start text in the arguments, onCreate reads it back, and onCreateView
 * turns it into a seconds offset for MainContent.
 */
package com.valtero.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.valtero.compose.theme.AppTheme
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

class MissionSearchJobFragment : Fragment() {
    private var startDateTime: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            startDateTime = it.getString(START_DATE_TIME)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val endTime: LocalDateTime = LocalDateTime.now()
        // A null or empty argument falls back to now, so the timer starts at zero; otherwise the
        // text must be ISO local date-time, and a malformed value makes parse throw.
        val startTime = if (startDateTime.isNullOrEmpty()) endTime else LocalDateTime.parse(startDateTime)
        // A start 90 seconds before now gives 90, and a start in the future gives a negative
        // offset. The offset is recomputed whenever the view is recreated.
        val startTimeSec = ChronoUnit.SECONDS.between(startTime, endTime).toInt()

        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    MainContent(startTimeSec = startTimeSec)
                }
            }
        }
    }

    companion object {
        private const val START_DATE_TIME = "start_date_time"

        @JvmStatic
        fun newInstance(startDateTime: String) =
            MissionSearchJobFragment().apply {
                arguments = Bundle().apply {
                    putString(START_DATE_TIME, startDateTime)
                }
            }
    }
}
