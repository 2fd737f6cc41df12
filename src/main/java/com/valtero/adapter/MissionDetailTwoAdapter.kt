/*
 * Shows one mission's detail card in a RecyclerView that holds at most one item, the MissionDetail
 * passed to setData. Until setData runs, the adapter reports zero items and nothing is bound. Each
 * setData call replaces the mission, tab and valteroId and redraws the card. Binding hides the
 * start group and chat button on the NEW tab and wires the chat button to open a chat page in
 * WebViewActivity. It routes the customer call button either to the onCallCustomer callback or to
 * a phone-link dialog, then in both cases to onClickCall.
 */
package com.valtero.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.activity.WebViewActivity
import com.valtero.api.HttpClient
import com.valtero.databinding.ItemActiveGroupBinding
import com.valtero.model.MissionDetail
import com.valtero.services.PhoneCallFloating
import com.valtero.utils.DialogBuilder
import com.valtero.utils.MissionTabs
import com.valtero.utils.extensions.gone

class MissionDetailTwoAdapter(
    private val onCallCustomer: (phone: String) -> Unit,
    private val onClickCall: (MissionDetail) -> Unit,
    private val offlineMode: Boolean = false
) : RecyclerView.Adapter<MissionDetailTwoAdapter.ViewHolder>() {
    /**
     * Null until setData is first called; getItemCount and onBindViewHolder both key off it.
     */
    private var mission: MissionDetail? = null
    private var missionTab: MissionTabs? = null
    /**
     * Empty until setData runs.
     */
    private var valteroId: String = ""

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = ItemActiveGroupBinding.bind(v)

        fun bind(mission: MissionDetail, missionTab: MissionTabs?) {
            with(binding) {
                // Hide the mission start group for new missions
                groupMissionStart.visibility =
                    if (missionTab == MissionTabs.NEW) View.GONE else View.VISIBLE

                // Chat button
                btnChat.visibility = if (missionTab == MissionTabs.NEW) View.GONE else View.VISIBLE

                // reference number
                tvRefNo.visibility = if (mission.refNo.isNullOrBlank()) View.GONE else View.VISIBLE
                // When refNo is null the string template would print null, but the view is hidden
                // just above in that case.
                tvRefNo.text = "${binding.root.context.getString(R.string.ref_id)} ${mission.refNo}"

                // Customer
                tvCustomer.text = mission.createdBy

                // Remark
                groupRemark.visibility =
                    if (mission.remark.isNullOrBlank()) View.GONE else View.VISIBLE
                tvRemark.text = mission.remark

                // Call center button
                setupCallCenter(mission)

                // Chat button
                btnChat.setOnClickListener {
                    // The room is keyed by mission id. The user is whatever valteroId the last
                    // setData call passed in.
                    val url =
                        HttpClient.getRealUrl("https://chat.courier-app.example/") + "join?room=${mission.id}&role=driver&user=${valteroId}&deviceId=${ValteroApp.app.oneSignalId}"

                    WebViewActivity.startActivity(
                        it.context,
                        "",
                        url,
                        zoom = false,
                        showError = false,
                        useTitleWeb = true,
                        webType = WebViewActivity.WebType.CHAT
                    )
                }

                // Checked after the tab rule has set btnChat's visibility, so in offline mode this
                // call is applied on top of that rule.
                if (offlineMode) {
                    btnChat.gone()
                }
            }
        }

        private fun setupCallCenter(mission: MissionDetail) {
            // Computed once per bind from createdPhone and captured by the click listener below,
            // not re-evaluated on each click.
            val isMobileNumber = PhoneCallFloating.isMobileNumber(mission.createdPhone)
            with(binding.btnCallCustomer) {
                visibility =
                    if (mission.createdPhone.isNullOrBlank()) View.GONE else View.VISIBLE
                // The button is hidden when createdPhone is blank, so clicks normally arrive with
                // a number.
                setOnClickListener {
                    if (isMobileNumber) {
                        onCallCustomer(mission.createdPhone ?: "")
                    } else {
                        // Numbers that isMobileNumber rejects go to a dialog showing the number
                        // instead of to the callback; the dash fallback covers a blank number.
                        DialogBuilder.createAlertWithPhoneLink(
                            context,
                            if (mission.createdPhone.isNullOrBlank()) "-" else mission.createdPhone
                        ).show()
                    }
                    // Runs after either branch, so onClickCall sees every click whatever kind of
                    // number it was.
                    onClickCall(mission)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_active_group, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position is ignored: with at most one item it is always 0.
        mission?.let { holder.bind(it, missionTab) }
    }

    /**
     * 1 once setData has stored a mission, 0 before that.
     */
    override fun getItemCount() = mission?.let { 1 } ?: 0

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: MissionDetail, missionTab: MissionTabs, valteroId: String) {
        mission = data
        this.missionTab = missionTab
        this.valteroId = valteroId
        // This is a full refresh because the tab and valteroId affect the single item's whole
        // layout.
        notifyDataSetChanged()
    }
}
