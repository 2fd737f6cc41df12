/*
 * Sends every analytics event to two backends, Firebase Analytics and the Facebook App Events
 * logger, using the same event name and the same parameter keys and values for both. Page and
 * Event hold the names that callers pass in or that the methods use. Each logging method builds
 * the Firebase event with the logEvent builder and a matching Bundle with bundleOf for Facebook.
 * Nothing is kept between calls: Firebase is reached through its shared analytics instance, and a
 * new Facebook logger is made from the given Context on each call. setConsent changes only
 * Firebase consent and does not depend on the order of the logging calls.
 */
package com.valtero.analytic

import android.content.Context

import androidx.core.os.bundleOf
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.analytics.setConsent

object AnalyticsEvent {

    /**
     * Screen names that callers pass to logScreenView as its page argument, where they become the
     * screen_name value.
     */
    object Page {
        const val REGISTER_PAGE = "register_page"
        const val ATTRIBUTE_PAGE = "attribute_page"
        const val TERM_PAGE = "term_page"
        const val REGISTER_PDPA_PAGE = "register_pdpa_page"
        const val TRAINING_SELECTION_PAGE = "training_selection_page"
        const val PREPARE_DOCUMENT_PAGE = "prepare_document_page"
        const val TRAINING_AND_EXAM_PAGE = "training_and_exam_page"
    }

    /**
     * Each value is used unchanged as the event name for both backends, so changing one renames
     * the event in both places at once.
     */
    object Event {
        const val REGISTER_SUBMIT = "register_submit"
        const val CANCEL_REGISTER1 = "cancel_register1"
        const val CANCEL_REGISTER2 = "cancel_register2"
        const val ATTRIBUTE_SUBMIT = "attribute_submit"
        const val TERM_SUBMIT = "term_submit"
        const val REGISTER_PDPA_CONFIRM = "register_pdpa_confirm"
        const val EDIT_PHONE = "edit_phone"
        const val OTP_SUBMIT = "otp_submit"
        const val REGISTER_COMPLETE = "register_complete"
        const val COMPLETE_TRAINING_SELECTION = "complete_training_selection"
        const val CONTACT_ADMIN = "contract_admin"
        const val CALL_ADMIN = "call_admin"
        const val CONFIRM_TRAINING = "confirm_training"
        const val LINE_ADMIN = "line_admin"
        const val TRAINING_COMPLETE = "training_complete"
        const val PERSONAL_INFO_SUBMIT = "personal_info_submit"
        const val REQUIRED_DOC_NEXT = "required_doc_next"
        const val SEND_DOCUMENT = "send_doc"
        const val SUBMIT_DOCUMENT = "submit_doc"
        const val TRAINING_EXAM = "training_exam"
    }

    /**
     * Maps one boolean onto all four Firebase consent types, so analytics storage and the three
     * ad-related types are always granted or denied together; for example, false sets every one to
     * DENIED. The Facebook calls below are not gated by this setting.
     */
    fun setConsent(consent: Boolean) {
        val status = if(consent) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
        Firebase.analytics.setConsent {
            analyticsStorage = status
            adStorage = status
            adUserData = status
            adPersonalization = status
        }
    }

    /**
     * Uses Firebase's standard screen_view event with the page as screen_name, and reuses those
     * same Firebase constants as the Facebook event name and key, so both backends record
     * identical names.
     */
    fun logScreenView(context: Context, page: String) {
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, page)
        }
        // A new logger is created from the context on each call; none is cached on this object.
        val facebookLogger = AppEventsLogger.newLogger(context)
        val params = bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to page)
        facebookLogger.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }

    /**
     * Sends vehicle_type and area. Each key string is written twice, once in the Firebase builder
     * and once in the bundle, so a rename must change both copies to keep the backends matching.
     */
    fun registerSubmit(context: Context, vehicleType: String, area: String) {
        Firebase.analytics.logEvent(Event.REGISTER_SUBMIT) {
            param("vehicle_type", vehicleType)
            param("area", area)
        }
        val facebookLogger = AppEventsLogger.newLogger(context)
        val params = bundleOf("vehicle_type" to vehicleType, "area" to area)
        facebookLogger.logEvent(Event.REGISTER_SUBMIT, params)
    }

    /**
     * Events without parameters pass null as the parameter set to both loggers. Every method below
     * that takes only a context follows this same shape.
     */
    fun cancelRegister1(context: Context) {
        Firebase.analytics.logEvent(Event.CANCEL_REGISTER1, null)
        val facebookLogger = AppEventsLogger.newLogger(context)
        facebookLogger.logEvent(Event.CANCEL_REGISTER1, null)
    }

    fun cancelRegister2(context: Context) {
        Firebase.analytics.logEvent(Event.CANCEL_REGISTER2, null)
        val facebookLogger = AppEventsLogger.newLogger(context)
        facebookLogger.logEvent(Event.CANCEL_REGISTER2, null)
    }

    /**
     * Sends the same two parameters as registerSubmit, under its own event name.
     */
    fun attributeSubmit(context: Context, vehicleType: String, area: String) {
        Firebase.analytics.logEvent(Event.ATTRIBUTE_SUBMIT) {
            param("vehicle_type", vehicleType)
            param("area", area)
        }
        val facebookLogger = AppEventsLogger.newLogger(context)
        val params = bundleOf("vehicle_type" to vehicleType, "area" to area)
        facebookLogger.logEvent(Event.ATTRIBUTE_SUBMIT, params)
    }

    /**
     * Same vehicle_type and area pair as the two submit methods above.
     */
    fun termSubmit(context: Context, vehicleType: String, area: String) {
        Firebase.analytics.logEvent(Event.TERM_SUBMIT) {
            param("vehicle_type", vehicleType)
            param("area", area)
        }
        val facebookLogger = AppEventsLogger.newLogger(context)
        val params = bundleOf("vehicle_type" to vehicleType, "area" to area)
        facebookLogger.logEvent(Event.TERM_SUBMIT, params)
    }

    /**
     * Adds pdpaQuestion2 to the vehicle and area parameters. This key is camel case, unlike the
     * snake case keys, and it must be spelled identically in both builders.
     */
    fun registerPDPAConfirm(context: Context, vehicleType: String, area: String, pdpaQuestion2: String) {
        Firebase.analytics.logEvent(Event.REGISTER_PDPA_CONFIRM) {
            param("vehicle_type", vehicleType)
            param("area", area)
            param("pdpaQuestion2", pdpaQuestion2)
        }
        val facebookLogger = AppEventsLogger.newLogger(context)
        val params = bundleOf("vehicle_type" to vehicleType, "area" to area, "pdpaQuestion2" to pdpaQuestion2)
        facebookLogger.logEvent(Event.REGISTER_PDPA_CONFIRM, params)
    }

    fun editPhone(context: Context) {
        Firebase.analytics.logEvent(Event.EDIT_PHONE, null)
        val facebookLogger = AppEventsLogger.newLogger(context)
        facebookLogger.logEvent(Event.EDIT_PHONE, null)
    }

    fun otpSubmit(context: Context) {
        Firebase.analytics.logEvent(Event.OTP_SUBMIT, null)
        val facebookLogger = AppEventsLogger.newLogger(context)
        facebookLogger.logEvent(Event.OTP_SUBMIT, null)
    }

    /**
     * Sends the same three parameters as registerPDPAConfirm, under the completion event name.
     */
    fun registerComplete(context: Context, vehicleType: String, area: String, pdpaQuestion2: String) {
        Firebase.analytics.logEvent(Event.REGISTER_COMPLETE) {
            param("vehicle_type", vehicleType)
            param("area", area)
            param("pdpaQuestion2", pdpaQuestion2)
        }
        val facebookLogger = AppEventsLogger.newLogger(context)
        val params = bundleOf("vehicle_type" to vehicleType, "area" to area, "pdpaQuestion2" to pdpaQuestion2)
        facebookLogger.logEvent(Event.REGISTER_COMPLETE, params)
    }

    /**
     * startDateTime is forwarded as appointment_datetime exactly as given, with no parsing or
     * formatting, so the caller decides its format.
     */
    fun completeTrainingSelection(context: Context, vehicleType: String, area: String, pdpaQuestion2: String, startDateTime: String, registrationOnline: Boolean) {
        // The boolean is turned into a text label before logging: true gives training_type
        // "Online" and false gives "Offline". Both backends receive the label, not the boolean.
        val trainingType = if(registrationOnline) "Online" else "Offline"
        Firebase.analytics.logEvent(Event.COMPLETE_TRAINING_SELECTION) {
            param("vehicle_type", vehicleType)
            param("area", area)
            param("pdpaQuestion2", pdpaQuestion2)
            param("appointment_datetime", startDateTime)
            param("training_type", trainingType)
        }
        val facebookLogger = AppEventsLogger.newLogger(context)
        // Every value in this bundle is a String, so Facebook receives string parameters with the
        // same five keys as the Firebase event.
        val params = bundleOf("vehicle_type" to vehicleType, "area" to area, "pdpaQuestion2" to pdpaQuestion2, "appointment_datetime" to startDateTime, "training_type" to trainingType)
        facebookLogger.logEvent(Event.COMPLETE_TRAINING_SELECTION, params)
    }

    fun contactAdmin(context: Context) {
        Firebase.analytics.logEvent(Event.CONTACT_ADMIN, null)
        val facebookLogger = AppEventsLogger.newLogger(context)
        facebookLogger.logEvent(Event.CONTACT_ADMIN, null)
    }

    fun callAdmin(context: Context) {
        Firebase.analytics.logEvent(Event.CALL_ADMIN, null)
        val facebookLogger = AppEventsLogger.newLogger(context)
        facebookLogger.logEvent(Event.CALL_ADMIN, null)
    }

    /**
     * Sends the same parameters as completeTrainingSelection except training_type, so this method
     * has no online flag.
     */
    fun confirmTraining(context: Context, vehicleType: String, area: String, pdpaQuestion2: String, startDateTime: String) {
        Firebase.analytics.logEvent(Event.CONFIRM_TRAINING) {
            param("vehicle_type", vehicleType)
            param("area", area)
            param("pdpaQuestion2", pdpaQuestion2)
            param("appointment_datetime", startDateTime)
        }
        val facebookLogger = AppEventsLogger.newLogger(context)
        val params = bundleOf("vehicle_type" to vehicleType, "area" to area, "pdpaQuestion2" to pdpaQuestion2, "appointment_datetime" to startDateTime)
        facebookLogger.logEvent(Event.CONFIRM_TRAINING, params)
    }

    fun lineAdmin(context: Context) {
        Firebase.analytics.logEvent(Event.LINE_ADMIN, null)
        val facebookLogger = AppEventsLogger.newLogger(context)
        facebookLogger.logEvent(Event.LINE_ADMIN, null)
    }

    /**
     * Sends the same five parameters as completeTrainingSelection, with the Online/Offline label
     * worked out the same way. The mapping is written in both methods, so changing the labels
     * means editing both.
     */
    fun trainingComplete(context: Context, vehicleType: String, area: String, pdpaQuestion2: String, startDateTime: String, registrationOnline: Boolean) {
        val trainingType = if(registrationOnline) "Online" else "Offline"
        Firebase.analytics.logEvent(Event.TRAINING_COMPLETE) {
            param("vehicle_type", vehicleType)
            param("area", area)
            param("pdpaQuestion2", pdpaQuestion2)
            param("appointment_datetime", startDateTime)
            param("training_type", trainingType)
        }
        val facebookLogger = AppEventsLogger.newLogger(context)
        val params = bundleOf("vehicle_type" to vehicleType, "area" to area, "pdpaQuestion2" to pdpaQuestion2, "appointment_datetime" to startDateTime, "training_type" to trainingType)
        facebookLogger.logEvent(Event.TRAINING_COMPLETE, params)
    }

    fun personalInfoSubmit(context: Context) {
        Firebase.analytics.logEvent(Event.PERSONAL_INFO_SUBMIT, null)
        val facebookLogger = AppEventsLogger.newLogger(context)
        facebookLogger.logEvent(Event.PERSONAL_INFO_SUBMIT, null)
    }

    fun requiredDocNext(context: Context) {
        Firebase.analytics.logEvent(Event.REQUIRED_DOC_NEXT, null)
        val facebookLogger = AppEventsLogger.newLogger(context)
        facebookLogger.logEvent(Event.REQUIRED_DOC_NEXT, null)
    }

    /**
     * Sends one doc_type parameter. submitDocument uses the same key under a different event name,
     * so the two steps can be told apart only by event name.
     */
    fun sendDocument(context: Context, docType: String) {
        Firebase.analytics.logEvent(Event.SEND_DOCUMENT) {
            param("doc_type", docType)
        }
        val facebookLogger = AppEventsLogger.newLogger(context)
        val params = bundleOf("doc_type" to docType)
        facebookLogger.logEvent(Event.SEND_DOCUMENT, params)
    }

    /**
     * Same doc_type shape as sendDocument, logged under the submit event name.
     */
    fun submitDocument(context: Context, docType: String) {
        Firebase.analytics.logEvent(Event.SUBMIT_DOCUMENT) {
            param("doc_type", docType)
        }
        val facebookLogger = AppEventsLogger.newLogger(context)
        val params = bundleOf("doc_type" to docType)
        facebookLogger.logEvent(Event.SUBMIT_DOCUMENT, params)
    }

    /**
     * Sends one delivery_type parameter, taken from the caller as is.
     */
    fun trainingExam(context: Context, deliveryType: String) {
        Firebase.analytics.logEvent(Event.TRAINING_EXAM) {
            param("delivery_type", deliveryType)
        }
        val facebookLogger = AppEventsLogger.newLogger(context)
        val params = bundleOf("delivery_type" to deliveryType)
        facebookLogger.logEvent(Event.TRAINING_EXAM, params)
    }
}
