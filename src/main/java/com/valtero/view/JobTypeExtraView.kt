/*
 * Shows a job-type row and a vehicle-type row above a list of job options. setData, setDataOld and
 * setHistoryData each store their inputs in fields, refill the option list, pass the job-type text
 * to the adapter and call updateUI, which draws only from those fields. Vehicle data arrives as
 * VehicleData in setData and as OptionData in the other two. The oldVersion flag tells updateUI
 * which one to read, so it has to be set before updateUI runs.
 */
package com.valtero.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import com.valtero.adapter.JobOptionAdapter
import com.valtero.databinding.ViewJobTypeExtraBinding
import com.valtero.model.OptionData
import com.valtero.model.VehicleData
import com.valtero.utils.JobUtil
import timber.log.Timber

class JobTypeExtraView : FrameLayout {

    lateinit var binding: ViewJobTypeExtraBinding

    private val jobOptions = mutableListOf<OptionData>()
    /**
     * Drawable resource id for the job-type icon; -1 makes updateUI hide the icon.
     */
    private var imageJobType: Int = 0
    private var jobTypeText: String? = null
    private var vehicleType: VehicleData? = null
    private var vehicleTypeOld: OptionData? = null
    private var isDeliveryType: Boolean = false
    /**
     * Set to true by setDataOld and setHistoryData. setData sets it back to false; while it is
     * true, updateUI reads vehicleTypeOld.
     */
    private var oldVersion = false

    private lateinit var adapter: JobOptionAdapter

    constructor(context: Context) : super(context) {
        binding = ViewJobTypeExtraBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        with(binding.rcvJobOption) {
            setHasFixedSize(false)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            // The adapter is built from this same jobOptions instance, and the setters refill that
            // instance in place with clear and addAll instead of replacing it.
            this@JobTypeExtraView.adapter = JobOptionAdapter(jobOptions)
            adapter = this@JobTypeExtraView.adapter
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        binding = ViewJobTypeExtraBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        with(binding.rcvJobOption) {
            setHasFixedSize(false)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            this@JobTypeExtraView.adapter = JobOptionAdapter(jobOptions)
            adapter = this@JobTypeExtraView.adapter
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        binding = ViewJobTypeExtraBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        with(binding.rcvJobOption) {
            setHasFixedSize(false)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            this@JobTypeExtraView.adapter = JobOptionAdapter(jobOptions)
            adapter = this@JobTypeExtraView.adapter
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        binding = ViewJobTypeExtraBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        with(binding.rcvJobOption) {
            setHasFixedSize(false)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            this@JobTypeExtraView.adapter = JobOptionAdapter(jobOptions)
            adapter = this@JobTypeExtraView.adapter
        }
    }

    /**
     * A null jobOptions empties the list: after three options, passing null leaves zero rows.
     * Clearing oldVersion makes updateUI read vehicleType even if an earlier setDataOld left
     * vehicleTypeOld set.
     */
    fun setData(
        imageJobType: Int,
        jobTypeText: String,
        vehicleType: VehicleData?,
        jobOptions: List<OptionData>?,
        isDeliveryType: Boolean
    ) {
        this.imageJobType = imageJobType
        this.jobTypeText = jobTypeText
        this.vehicleType = vehicleType
        oldVersion = false

        this.jobOptions.clear()
        this.jobOptions.addAll(jobOptions ?: mutableListOf())

        adapter.notifyDataSetChanged()
        adapter.setData(jobTypeText)

        this.isDeliveryType = isDeliveryType

        updateUI()
    }

    /**
     * Same steps as setData, but the vehicle is stored as OptionData and oldVersion is raised; any
     * earlier vehicleType stays stored but is not read.
     */
    fun setDataOld(
        imageJobType: Int,
        jobTypeText: String,
        vehicleType: OptionData?,
        jobOptions: List<OptionData>?,
        isDeliveryType: Boolean
    ) {
        this.imageJobType = imageJobType
        this.jobTypeText = jobTypeText
        this.vehicleTypeOld = vehicleType

        this.jobOptions.clear()
        this.jobOptions.addAll(jobOptions ?: mutableListOf())

        adapter.notifyDataSetChanged()
        adapter.setData(jobTypeText)

        this.isDeliveryType = isDeliveryType
        oldVersion = true

        updateUI()
    }

    private fun updateUI() {
        with(binding.layoutJobType) {
            try {
                // -1 hides the icon; any other value is applied as a resource id, and a
                // Resources.NotFoundException is only logged so the rest of the UI still updates.
                if (imageJobType == -1) {
                    ivIcon.isVisible = false
                } else {
                    ivIcon.setImageResource(imageJobType)
                    ivIcon.isVisible = true
                }
            } catch (ex: Resources.NotFoundException) {
                Timber.d(ex)
            }

            // A null text is stored back as an empty string.
            this@JobTypeExtraView.jobTypeText = this@JobTypeExtraView.jobTypeText ?: ""

            tvText.text = this@JobTypeExtraView.jobTypeText

            // The job-type row shows only for delivery jobs; the vehicle row has its own
            // visibility.
            root.isVisible = isDeliveryType
        }

        val imageUrl: String?
        val text: String
        val isVisible: Boolean

        // In the OptionData case the id serves as the image URL and desc as the label. A null
        // source gives a null URL, an empty label and a hidden row.
        if(!oldVersion){
            imageUrl = vehicleType?.url
            text = vehicleType?.name ?: ""
            isVisible = vehicleType != null
        }else{
            imageUrl = vehicleTypeOld?.id
            text = vehicleTypeOld?.desc ?: ""
            isVisible = vehicleTypeOld != null
        }

        with(binding.layoutVehicleType) {
            // The image crossfades in, and error(null) sets no error drawable.
            ivIcon.load(imageUrl) {
                crossfade(true)
                error(null)
            }
            tvText.text = text
            root.isVisible = isVisible
        }
    }

    /**
     * The icon id comes from JobUtil using the delivery type's id and desc; desc is also the row
     * text and the text passed to the adapter.
     */
    fun setHistoryData(
        deliveryType: OptionData,
        jobOptions: List<OptionData>?,
        vehicleType: OptionData?,
        isDeliveryType: Boolean,
    ) {
        this.imageJobType = JobUtil.getImageJobType(deliveryType.id, deliveryType.desc)
        this.jobTypeText = deliveryType.desc
        this.vehicleTypeOld = vehicleType

        this.jobOptions.clear()
        this.jobOptions.addAll(jobOptions ?: mutableListOf())

        oldVersion = true

        adapter.notifyDataSetChanged()
        adapter.setData(deliveryType.desc)

        this.isDeliveryType = isDeliveryType

        updateUI()
    }
}
