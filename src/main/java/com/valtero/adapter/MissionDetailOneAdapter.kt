/*
 * Shows one header row for a mission: the date and shift window, the price with any bonus, the
 * distance, the job type view and a horizontal strip of photos. The item count stays 0 until
 * setData stores a mission and notifies, and then it is 1. bind fills the text at once and builds
 * a fresh photo list and adapter. setupPhotoList then reads image file names from Realtime
 * Database under dirFirebase/JobImage/<mission id>/Images. It turns each name into a Storage
 * download URL and appends the URL to that list. Tapping a photo opens WebViewActivity with its
 * URL.
 */
package com.valtero.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.activity.WebViewActivity
import com.valtero.databinding.ItemMissionDetailHeader1Binding
import com.valtero.model.MissionDetail
import com.valtero.utils.JobUtil
import com.valtero.utils.extensions.formatDateDefault
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

class MissionDetailOneAdapter(
    private val activity: AppCompatActivity,
    private val deliveryType: Boolean
) : RecyclerView.Adapter<MissionDetailOneAdapter.ViewHolder>() {
    /**
     * null keeps getItemCount at 0, so bind is never reached without data.
     */
    private var mission: MissionDetail? = null

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = ItemMissionDetailHeader1Binding.bind(v)
        /**
         * Both are rebuilt on every bind, which drops photos loaded by an earlier bind.
         */
        private lateinit var missionPhotoAdapter: MissionPhotoAdapter
        private lateinit var listUrlPhoto: MutableList<String>

        fun bind(mission: MissionDetail) {
            val imageJobType = JobUtil.getImageJobType(
                mission.deliveryType.id,
                mission.deliveryType.desc
            )
            binding.apply {
                // Date
                var tvDateDes: String
                // This special start value is shown as it is, next to the formatted date. Any
                // other startTime must parse as a LocalTime such as "08:30", or LocalTime.parse
                // throws.
                if ("มาทันที" == mission.startTime) {
                    tvDateDes = mission.date.formatDateDefault() + " " + mission.startTime
                } else {
                    val timeStartShift = LocalTime.parse(mission.startTime)
                    val jobDate = mission.date.toLocalDate()
                    val today = LocalDate.now()
                    val tomorrow = today.plusDays(1)
                    tvDateDes = if (jobDate.isEqual(today)) {
                        root.context.getString(R.string.today) + " " + mission.startTime
                    } else if (jobDate.isEqual(tomorrow)) {
                        // A job dated tomorrow that starts before 04:00, for example at 02:00, is
                        // labelled tonight instead of tomorrow.
                        if (timeStartShift.isBefore(LocalTime.of(4, 0))) {
                            root.context.getString(R.string.tonight) + " " + mission.startTime
                        } else {
                            root.context.getString(R.string.tomorrow) + " " + mission.startTime
                        }
                    } else {
                        mission.date.formatDateDefault() + " " + mission.startTime
                    }
                    var endTimeShift: LocalTime? = null
                    // 4hr job
                    if (mission.deliveryType.desc.contains("4")) {
                        endTimeShift = timeStartShift.plusHours(4)
                    } else if (mission.deliveryType.desc.contains("9")) { // 9hr job
                        endTimeShift = timeStartShift.plusHours(9)
                    }
                    endTimeShift?.let {
                        val formatter = DateTimeFormatter.ofPattern("HH:mm")
                        val timeEndShiftString = it.format(formatter)
                        tvDateDes += " - $timeEndShiftString"
                    }
                }
                this.tvDate.setText(tvDateDes)
                // Price
                val bonus = if (mission.bonus == 0.0) {
                    ""
                } else if (mission.bonus > 0.0) {
                    "+" + mission.bonus.toInt()
                } else {
                    "-" + (-mission.bonus).toInt()
                }
                val price = mission.price.toInt().toString() + bonus
                this.tvPrices.setText(root.context.getString(R.string.baht_net, price))
                // Distance

                if (mission.deliveryType.id != "4") { //ไม่ใช่งานเหมา
                    this.tvDistance.setText(
                        mission.distance.toInt().toString() + " " + root.context.getString(
                            R.string.Kilometre_no_slash
                        )
                    )
                } else {
                    this.titleDistance.setText(root.context.getString(R.string.fullday_distance))
                    this.tvDistance.setText(
                        mission.distance.toInt().toString() + "/" + mission.maxDistance.toInt().toString() + " " + root.context.getString(
                            R.string.Kilometre_no_slash
                        )
                    )
                }
                this.customJobTypeView.setData(
                    imageJobType,
                    mission.deliveryType.desc,
                    mission.vehicle,
                    mission.jobOptions,
                    deliveryType
                )
                // Setup Photo List
                listUrlPhoto = mutableListOf()
                // Each tapped photo URL goes to WebViewActivity with an empty title argument.
                missionPhotoAdapter = MissionPhotoAdapter(listUrlPhoto) {
                    WebViewActivity.startActivity(activity, "", it)
                }
                rcvMissionPhoto.apply {
                    layoutManager =
                        LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = missionPhotoAdapter
                }
                // Read Photo List
                setupPhotoList(mission)
            }
        }

        private fun setupPhotoList(mission: MissionDetail) {
            val dirFirebase = ValteroApp.app.dirFirebase
            val dbJobImage =
                FirebaseDatabase.getInstance().getReference("$dirFirebase/JobImage")
            val storageJobImage =
                FirebaseStorage.getInstance().getReference("$dirFirebase/JobImage")
            // The list and adapter of this bind are captured here, so callbacks from an earlier
            // bind update their own discarded list, not the current one.
            val photoList = listUrlPhoto
            val photoAdapter = missionPhotoAdapter
            // This is a single read with no live updates. URLs are appended in the order their
            // lookups finish, not in child order. A failed URL lookup adds nothing, because no
            // failure listener is attached.
            dbJobImage.child(mission.id).child("Images")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        dataSnapshot.children.forEach { data ->
                            val filePath = data.value.toString()
                            storageJobImage.child(mission.id).child("Images").child(filePath)
                                .downloadUrl.addOnSuccessListener {
                                    photoList.add(it.toString())
                                    // This refreshes the whole photo strip once for each URL that
                                    // arrives.
                                    photoAdapter.notifyDataSetChanged()
                                }
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        Toast.makeText(binding.root.context, databaseError.message, Toast.LENGTH_SHORT)
                            .show()
                    }
                })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_mission_detail_header1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItemCount is 0 while mission is null, so this guard only matters if the two fall out
        // of step.
        mission?.let { holder.bind(it) }
    }

    override fun getItemCount(): Int {
        return if (mission == null) 0 else 1
    }

    /**
     * Replacing the mission rebinds the row, which rebuilds the photo list and reloads every
     * photo.
     */
    fun setData(data: MissionDetail) {
        mission = data
        notifyDataSetChanged()
    }

}
