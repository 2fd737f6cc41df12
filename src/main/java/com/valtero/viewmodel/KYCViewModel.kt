/*
 * Runs a multi-screen identity and vehicle signup flow: it loads the user's saved evidence record,
 * copies it into Compose state, checks each screen's fields and sends each screen's data through
 * SignupRepository, while CommonRepository supplies the province, brand, model and bank lists.
 * Every validation function clears the shared errorList, adds field ids in a fixed order, points
 * requestFocus at the first one and sets a valid flag that the screen reads. Each submit function
 * returns a liveData that emits loading, then success or failed based on the response code, and
 * base64-encodes image files via getEncoded64ImageStringFromFile. Background loads instead switch
 * loadingUI and errorUI. The evidence load must finish before the offline schedule request,
 * because that request reads evidenceInfo.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.Evidence
import com.valtero.model.OfflineScheduleItem
import com.valtero.model.ReqKYCBank
import com.valtero.model.ReqKYCCriminalRecord
import com.valtero.model.ReqKYCDriverLicense
import com.valtero.model.ReqKYCIdCard
import com.valtero.model.ReqKYCIdCardVehicleOwner
import com.valtero.model.ReqKYCInfo
import com.valtero.model.ReqKYCPerson
import com.valtero.model.ReqKYCSelfieIdCard
import com.valtero.model.ReqKYCVehicle
import com.valtero.model.ReqKYCVehiclePlate
import com.valtero.model.ReqKYCVehicleRegistrationBook
import com.valtero.model.ReqOfflineInfo
import com.valtero.model.ReqOfflineOther
import com.valtero.model.ReqRefPerson
import com.valtero.model.ReqUsername
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.repository.CommonRepository
import com.valtero.repository.SignupRepository
import com.valtero.utils.DocumentType
import com.valtero.utils.EvidenceStatus
import com.valtero.utils.ImageUtils.getEncoded64ImageStringFromFile
import com.valtero.utils.KYCPages
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

/**
 * Holds all form state for the signup screens as Compose snapshot state, so screens recompose when
 * a field changes; AndroidViewModel gives access to the Application from which context is taken.
 */
class KYCViewModel(
    application: Application,
    userPreference: UserPreference,
    private val commonRepository: CommonRepository,
    private val signupRepository: SignupRepository
) : AndroidViewModel(application) {

    /**
     * Application context, created on first use; within this class only criminalRecordClearImage
     * reads it, to find filesDir.
     */
    val context: Context by lazy {
        getApplication<Application>().applicationContext
    }

    // ------------------ DASHBOARD ---------------------
    var loadingUI by mutableStateOf(false)
    /**
     * Held as a MutableState object rather than delegated, so callers read and write it through
     * .value; every failure path in this class sets it true and nothing here sets it back to
     * false.
     */
    var errorUI = mutableStateOf(false)
    var errorMessage by mutableStateOf("")
    /**
     * Also a MutableState object accessed through .value; nothing in this class changes it.
     */
    var showContactDialog = mutableStateOf(false)
    /**
     * Set true by prefillState for an online registration in PREPARE status; nothing here sets it
     * back to false.
     */
    var showReset by mutableStateOf(false)
    var fromDashboard by mutableStateOf(false)

    // ------------------ DASHBOARD ---------------------

    // ---------------- COMMON -------------------------
    val screenCount = KYCPages.count.toFloat()
    /**
     * -1 means no screen has been chosen yet; prefillState takes the screen from the server's
     * state only while it is still -1, and a failed evidence load forces it to 0.
     */
    var currentScreenIndex by mutableIntStateOf(-1)
    /**
     * Plain field, not Compose state, so changing it does not recompose anything; null counts as
     * unanswered in validationInfo and validationOfflineInfo and is sent as it is in both info
     * requests.
     */
    var answerQuestion: String? = null

    var username by mutableStateOf("")
    /**
     * Shared by every screen: each validation function clears it first, so it only holds the
     * errors of the last screen validated, and insertion order decides which field requestFocus
     * lands on.
     */
    val errorList = mutableStateListOf<TextFieldId>()

    /**
     * Set to the first failing field after each validation and cleared when the user fixes a field
     * that was in error.
     */
    var requestFocus: TextFieldId? by mutableStateOf(null)
    /**
     * Called as the user edits a field; focus is reset only when the id was actually in the list,
     * so editing a field that had no error leaves requestFocus untouched.
     */
    fun clearErrorByTextFieldId(id: TextFieldId) {
        if (errorList.remove(id)) {
            requestFocus = null
        }
    }

    /**
     * Loads the stored evidence record for username; onStart raises loadingUI before the request,
     * and when callApiGetOfflineSchedule is true, loading stays raised while the schedule list is
     * fetched next.
     */
    fun apiGetEvidenceInfo(callApiGetOfflineSchedule: Boolean = false) {
        viewModelScope.launch {
            signupRepository.getEvidenceInfo(username).onStart {
                loadingUI = true
            }.catch {
                // Only thrown errors land here; a response with a non-200 code still arrives in
                // collect and is handled by updateUIEvidence.
                errorUI.value = true
                loadingUI = false
            }.collect { data ->
                updateUIEvidence(data, callApiGetOfflineSchedule)
            }
        }
    }

    /**
     * Only code 200 counts as success: evidenceInfo is set before prefillState and
     * apiGetOfflineSchedule, because both read it and the latter dereferences it with !!. On any
     * other code the server's desc is shown and the flow returns to screen 0.
     */
    internal fun updateUIEvidence(data: BaseResponseMessage<Evidence>, callApiGetOfflineSchedule: Boolean) {
        if (data.code == 200) {
            evidenceInfo = data.item
            prefillState()

            // loadingUI is not cleared on this branch; the schedule request's own collect or catch
            // clears it, so the loading state covers both calls.
            if (callApiGetOfflineSchedule) {
                apiGetOfflineSchedule()
            } else {
                loadingUI = false
            }
        } else {
            loadingUI = false
            errorUI.value = true
            errorMessage = data.desc
            currentScreenIndex = 0
        }
    }

    // ---------------- COMMON -------------------------

    // --------------- MASTER -------------------------
    internal val _provinces = mutableStateListOf<String>()
    /**
     * Read-only views over the lists that the load functions below clear and refill; the
     * underscore lists are internal, so code in the same module can also write them.
     */
    val provinces: List<String> get() = _provinces
    internal val _carBrands = mutableStateListOf<String>()
    val carBrands: List<String> get() = _carBrands
    internal val _carModels = mutableStateListOf<String>()
    val carModels: List<String> get() = _carModels
    internal val _banks = mutableStateListOf<String>()
    val banks: List<String> get() = _banks
    internal var _offlineSchedule = mutableStateListOf<OfflineScheduleItem>()
    val offlineSchedule: List<OfflineScheduleItem> get() = _offlineSchedule
    // --------------- MASTER -------------------------

    // --------------- SCREEN SUMMARY -------------------------

    var evidenceInfo: Evidence? by mutableStateOf(null)
    var evidenceStatus: EvidenceStatus by mutableStateOf(EvidenceStatus.NEW)
    var registrationOnline by mutableStateOf(false)
    /**
     * Elvis binds tighter than ==, so this compares vehicleType, or an empty string when absent,
     * with Motorcycle; no record gives false, and the comparison is case-sensitive. The brand and
     * model lookups send this flag.
     */
    val isMotorcycle: Boolean
        get() {
            return evidenceInfo?.vehicleType ?: "" == "Motorcycle"
        }
    var vehicleTypeTh by mutableStateOf("")
    var powerOfAttorneyUrl by mutableStateOf("")
    /**
     * False while evidenceInfo is still null.
     */
    val showWelcomeBack: Boolean
        get() {
            return evidenceInfo?.showWelcomeBack ?: false
        }

    // --------------- SCREEN SUMMARY -------------------------

    init {
        // Init blocks and property initializers run in textual order, so this sees only fields
        // declared above it; username must be set first because the evidence request sends it.
        username = userPreference.forceLoad().username
        apiGetEvidenceInfo()
    }

    // ---- WRITE PERSONAL INFORMATION SCREEN -------------------
    private var validNationalIdCard by mutableStateOf(true)
    private var validAge by mutableStateOf(true)
    var validKYCInfo by mutableStateOf(false)
    var titleName by mutableStateOf("")
    var firstName by mutableStateOf("")
    var lastName by mutableStateOf("")
    var firstNameEng by mutableStateOf("")
    var lastNameEng by mutableStateOf("")
    var birthDate: LocalDate? by mutableStateOf(null)
    var nationalIdCard by mutableStateOf("")
    /**
     * Sets validNationalIdCard and, on failure, errMsgIdCard. The branches run in order, so the
     * loop's indexing of positions 0 to 12 can rely on at least 13 characters that are all digits.
     * On success errMsgIdCard keeps its previous text; only the flag marks the number as good.
     */
    private fun validationNationalIDNumber() {
        if (nationalIdCard.length < 13) {
            validNationalIdCard = false
            errMsgIdCard = "กรุณากรอกเลขบัตรประชาชนให้ครบ 13 หลัก"
        } else if (nationalIdCard.take(13).any { !it.isDigit() }) {
            validNationalIdCard = false
            errMsgIdCard = "รหัสบัตรประชาชนไม่ถูกต้อง"
        } else {
            // Checksum: weighted sum of the first 12 digits must match the 13th digit
            var sum = 0
            for (i in 0..11)
                // Each of the first 12 digits is weighted 13 down to 2. For example, if sum % 11
                // is 3, the check digit must be (11 - 3) % 10 = 8. If sum % 11 is 0, it must be 1,
                // because 11 % 10 = 1. If it is 1, it must be 0. Only the first 13 characters are
                // read. A non-digit among them is rejected before this loop.
                sum += Integer.parseInt(nationalIdCard[i].toString()) * (13 - i)
            // Worked case: first twelve digits 110000000000 give 1*13 + 1*12 = 25, and 25 % 11 =
            // 3, so only a thirteenth digit of 8 passes.
            if ((11 - sum % 11) % 10 != Integer.parseInt(nationalIdCard[12].toString())) {
                validNationalIdCard = false
                errMsgIdCard = "รหัสบัตรประชาชนไม่ถูกต้อง"
            } else {
                validNationalIdCard = true
            }
        }
    }

    /**
     * Passes when today is on or after the 18th birthday: isAfter is strict, so moving the limit
     * back one day lets the birthday itself pass while the day before fails. A null birthDate
     * fails. LocalDate.now() uses the device clock and default time zone.
     */
    private fun validationAge() {
        val currentDate = LocalDate.now()
        // Limit to 18 years old
        validAge = if (birthDate != null) {
            currentDate.isAfter(birthDate!!.plusYears(18).minusDays(1))
        } else {
            false
        }
    }

    /**
     * Recomputes the age and ID flags first because the checks below read them, then checks fields
     * in this order so requestFocus lands on the first failure. Example: an empty first name and a
     * 12-digit ID add FIRSTNAME then ID_CARD, focus goes to FIRSTNAME, and validKYCInfo is false.
     */
    fun validationInfo() {
        errorList.clear()
        validationAge()
        validationNationalIDNumber()

        if (titleName.isEmpty()) {
            errorList.add(TextFieldId.TITLE_NAME)
        }
        if (firstName.isEmpty()) {
            errorList.add(TextFieldId.FIRSTNAME)
        }
        if (lastName.isEmpty()) {
            errorList.add(TextFieldId.LASTNAME)
        }
        if (firstNameEng.isEmpty()) {
            errorList.add(TextFieldId.FIRSTNAME_EN)
        }
        if (lastNameEng.isEmpty()) {
            errorList.add(TextFieldId.LASTNAME_EN)
        }
        if (!validAge) {
            errorList.add(TextFieldId.BIRTHDATE)
        }
        if (!validNationalIdCard) {
            errorList.add(TextFieldId.ID_CARD)
        }
        if (answerQuestion == null) {
            errorList.add(TextFieldId.QUESTION_SIGNUP)
        }

        requestFocus = errorList.firstOrNull()
        validKYCInfo = errorList.isEmpty()
    }

    /**
     * Returns a new LiveData on each call; the liveData block runs once it gains an active
     * observer, so the request captures field values at that moment. The English title and gender
     * come from TitleName looked up by the selected title. birth_date is LocalDate's ISO
     * yyyy-MM-dd text, set once validationInfo has passed.
     */
    fun apiSubmitInfo() = liveData {
        val title = TitleName.getByTh(titleName)
        val request = ReqKYCInfo(
            username = username,
            title_name = titleName,
            firstname = firstName,
            lastname = lastName,
            title_name_en = title.en,
            firstname_en = firstNameEng,
            lastname_en = lastNameEng,
            birth_date = birthDate.toString(),
            citizen_id = nationalIdCard,
            gender = title.gender,
            question = answerQuestion
        )
        // onStart emits loading before the request, a thrown error becomes failed with its
        // message, and a received response is judged by its code in collect; the other submit
        // functions follow the same pattern.
        signupRepository.submitInfo(request).onStart {
            emit(State.loading())
        }.catch {
            emit(State.failed(it.message.toString()))
        }.collect {
            // Success is decided by the code field in the response body; code 100 (ID number
            // refused) also goes to the screen, which marks the ID field. Any other code surfaces
            // the server's desc as the failure message.
            if (it.code == 200 || it.code == 100) {
                emit(State.success(it))
            } else {
                emit(State.failed(it.desc))
            }
        }
    }

    // ---- WRITE PERSONAL INFORMATION SCREEN -------------------

    // ---- ID CARD SELFIE SCREEN -------------------
    var validIdCardSelfie by mutableStateOf(false)
    var idCardSelfieImgPath by mutableStateOf("")

    /**
     * Only checks that a photo path was recorded, not that the file exists.
     */
    fun validationIdCardSelfie() {
        validIdCardSelfie = idCardSelfieImgPath.isNotEmpty()
    }

    /**
     * The photo is read and encoded inside the builder block, that is when the LiveData is first
     * observed, not when this method is called; only code 200 counts as success.
     */
    fun apiSubmitSelfieIdCard() = liveData {
        val file = File(idCardSelfieImgPath)
        val request =
            ReqKYCSelfieIdCard(
                username = username, selfieIdCardImage = getEncoded64ImageStringFromFile(file)
            )
        signupRepository.submitSelfieIdCard(request).onStart {
            emit(State.loading())
        }.catch {
            emit(State.failed(it.message.toString()))
        }.collect {
            if (it.code == 200) {
                emit(State.success(it))
            } else {
                emit(State.failed(it.desc))
            }
        }
    }

    // ---- ID CARD SELFIE SCREEN -------------------

    // ---- UPLOAD ID CARD SCREEN -------------------
    var validIdCardInfo by mutableStateOf(false)
    var idCardImgPath by mutableStateOf("")

    var address by mutableStateOf("")
    var subDistrict by mutableStateOf("")
    var district by mutableStateOf("")
    var province by mutableStateOf("")
    var zipCode by mutableStateOf("")
    /**
     * Message for the ID-number field, written by validationNationalIDNumber on the personal
     * information screen.
     */
    var errMsgIdCard by mutableStateOf("")
    /**
     * Clears the list synchronously so stale entries vanish at once, then refills it from the
     * response; a null item list leaves it empty, and the identity map passes items through
     * unchanged.
     */
    fun apiGetProvinces() {
        _provinces.clear()
        viewModelScope.launch {
            commonRepository.getProvinces().onStart {
                loadingUI = true
            }.catch {
                errorUI.value = true
                loadingUI = false
            }
                .collect {
                    loadingUI = false
                    try {
                        _provinces.addAll(it.item?.map { item ->
                            item
                        } ?: emptyList())
                    } catch (e: Exception) {
                        errorUI.value = true
                    }
                }
        }
    }

    /**
     * The card photo is not an errorList entry, so a missing photo makes the screen invalid
     * without moving focus. The zip code must be exactly 5 characters; 4 or 6 fails, and digits
     * are not checked.
     */
    fun validationIdCardInfo() {
        errorList.clear()
        if (address.isEmpty()) {
            errorList.add(TextFieldId.ADDRESS)
        }
        if (subDistrict.isEmpty()) {
            errorList.add(TextFieldId.SUB_DISTRICT)
        }
        if (district.isEmpty()) {
            errorList.add(TextFieldId.DISTRICT)
        }
        if (province.isEmpty()) {
            errorList.add(TextFieldId.PROVINCE)
        }
        if (zipCode.length != 5) {
            errorList.add(TextFieldId.ZIPCODE)
        }

        requestFocus = errorList.firstOrNull()
        validIdCardInfo = idCardImgPath.isNotEmpty() && errorList.isEmpty()
    }

    /**
     * Sends the card photo with the address fields as typed; the photo is read when the LiveData
     * block runs.
     */
    fun apiSubmitIdCard() = liveData {
        val file = File(idCardImgPath)
        val request = ReqKYCIdCard(
            username = username,
            image_url = getEncoded64ImageStringFromFile(file),
            address = address,
            sub_district = subDistrict,
            district = district,
            province = province,
            zipcode = zipCode
        )
        signupRepository.submitIdCard(request).onStart {
            emit(State.loading())
        }.catch {
            emit(State.failed(it.message.toString()))
        }.collect {
            if (it.code == 200) {
                emit(State.success(it))
            } else {
                emit(State.failed(it.desc))
            }
        }
    }
    // ---- UPLOAD ID CARD SCREEN -------------------

    // ---- UPLOAD HAND HOLD IMAGE SCREEN -------------------
    var validUser by mutableStateOf(false)
    var userImgPath by mutableStateOf("")
    /**
     * Valid as soon as a photo path is recorded.
     */
    fun validationUser() {
        validUser = userImgPath.isNotEmpty()
    }

    /**
     * Sends the hand-held photo as image_url, with the same response handling as the other
     * submits.
     */
    fun apiSubmitPerson() = liveData {
        val file = File(userImgPath)
        val request = ReqKYCPerson(
            username = username, image_url = getEncoded64ImageStringFromFile(file)
        )
        signupRepository.submitPerson(request).onStart {
            emit(State.loading())
        }.catch {
            emit(State.failed(it.message.toString()))
        }.collect {
            if (it.code == 200) {
                emit(State.success(it))
            } else {
                emit(State.failed(it.desc))
            }
        }
    }
    // ---- UPLOAD HAND HOLD IMAGE SCREEN -------------------

    // ---- UPLOAD DRIVER LICENSE SCREEN -------------------
    var validDriverLicense by mutableStateOf(false)
    var driverLicenseImgPath by mutableStateOf("")
    var isDriverLicense by mutableStateOf(true)
    var driverLicenseExpDate: LocalDate? by mutableStateOf(null)
    /**
     * When true, no expiry date is required or sent, in both the online and the offline license
     * requests.
     */
    var isLifetime by mutableStateOf(false)
    /**
     * The expiry date is required only when isLifetime is false; the license photo gates validity
     * without an error entry, so it never takes focus.
     */
    fun validationDriverLicense() {
        errorList.clear()
        if (!isLifetime && driverLicenseExpDate == null) {
            errorList.add(TextFieldId.DRIVER_LICENSE_EXP_DATE)
        }
        requestFocus = errorList.firstOrNull()
        validDriverLicense = driverLicenseImgPath.isNotEmpty() && errorList.isEmpty()
    }

    /**
     * expiryDate is the ISO text of driverLicenseExpDate, or null for a lifetime license;
     * validation ensures the date is set whenever it is sent.
     */
    fun apiSubmitDriverLicense() = liveData {
        val file = File(driverLicenseImgPath)
        val request = ReqKYCDriverLicense(
            username = username,
            driverLicenseImage = getEncoded64ImageStringFromFile(file),
            expiryDate = if (!isLifetime) driverLicenseExpDate.toString() else null,
            driverLicense = isDriverLicense
        )
        signupRepository.submitDriverLicense(request).onStart {
            emit(State.loading())
        }.catch {
            emit(State.failed(it.message.toString()))
        }.collect {
            if (it.code == 200) {
                emit(State.success(it))
            } else {
                emit(State.failed(it.desc))
            }
        }
    }
    // ---- UPLOAD DRIVER LICENSE SCREEN -------------------

    // -------- UPLOAD VEHICLE IMAGE SCREEN ---------------

    var validVehiclePlate by mutableStateOf(false)
    var vehiclePlateImgPath by mutableStateOf("")
    var vehicleFrontImgPath by mutableStateOf("")
    var vehicleBackImgPath by mutableStateOf("")
    var vehicleLeftImgPath by mutableStateOf("")
    var vehicleRightImgPath by mutableStateOf("")

    /**
     * Passes with the plate photo alone, or with all four side photos; for example, three sides
     * and no plate photo fails.
     */
    fun validationVehiclePlate() {
        validVehiclePlate =
            vehiclePlateImgPath.isNotEmpty() || (vehicleFrontImgPath.isNotEmpty() && vehicleBackImgPath.isNotEmpty() && vehicleLeftImgPath.isNotEmpty() && vehicleRightImgPath.isNotEmpty())
    }

    /**
     * Sends only the plate photo; the four side photos go through apiSubmitVehicle, and the caller
     * picks which submit to use.
     */
    fun apiSubmitVehiclePlate() = liveData {
        val file = File(vehiclePlateImgPath)
        val request = ReqKYCVehiclePlate(
            username = username, vehiclePlateImage = getEncoded64ImageStringFromFile(file)
        )
        signupRepository.submitVehiclePlate(request).onStart {
            emit(State.loading())
        }.catch {
            emit(State.failed(it.message.toString()))
        }.collect {
            if (it.code == 200) {
                emit(State.success(it))
            } else {
                emit(State.failed(it.desc))
            }
        }
    }

    /**
     * Reads all four side paths; validationVehiclePlate requires them all only when no plate photo
     * was taken.
     */
    fun apiSubmitVehicle() = liveData {
        val fileFront = File(vehicleFrontImgPath)
        val fileBack = File(vehicleBackImgPath)
        val fileLeft = File(vehicleLeftImgPath)
        val fileRight = File(vehicleRightImgPath)

        val request = ReqKYCVehicle(
            username = username,
            vehicleFront = getEncoded64ImageStringFromFile(fileFront),
            vehicleBack = getEncoded64ImageStringFromFile(fileBack),
            vehicleLeft = getEncoded64ImageStringFromFile(fileLeft),
            vehicleRight = getEncoded64ImageStringFromFile(fileRight)
        )
        signupRepository.submitVehicle(request).onStart {
            emit(State.loading())
        }.catch {
            emit(State.failed(it.message.toString()))
        }.collect {
            if (it.code == 200) {
                emit(State.success(it))
            } else {
                emit(State.failed(it.desc))
            }
        }
    }
    // -------- UPLOAD VEHICLE IMAGE SCREEN ---------------

    // ---- UPLOAD VEHICLE OWNER SCREEN -------------------
    var validVehicleOwner by mutableStateOf(false)
    var isVehicleOwner by mutableStateOf(true)
    var vehicleOwnerIdCardImgPath by mutableStateOf("")

    /**
     * An owner needs no extra photo; otherwise the owner's ID card photo path must be set.
     */
    fun validationVehicleOwner() {
        validVehicleOwner = isVehicleOwner || vehicleOwnerIdCardImgPath.isNotEmpty()
    }

    /**
     * The image here is optional: image_url is null when no file exists at the path, as when an
     * owner took no photo and the path is still empty, and is_owner tells the server which case
     * applies.
     */
    fun apiSubmitIdCardVehicleOwner() = liveData {
        val file = File(vehicleOwnerIdCardImgPath)
        val request = ReqKYCIdCardVehicleOwner(
            username = username,
            image_url = if (file.exists()) {
                getEncoded64ImageStringFromFile(file)
            } else {
                null
            },
            is_owner = isVehicleOwner
        )
        signupRepository.submitIdCardVehicleOwner(request).onStart {
            emit(State.loading())
        }.catch {
            emit(State.failed(it.message.toString()))
        }.collect {
            if (it.code == 200) {
                emit(State.success(it))
            } else {
                emit(State.failed(it.desc))
            }
        }
    }
    // ---- UPLOAD VEHICLE OWNER SCREEN -------------------

    // ---- VEHICLE DETAIL SCREEN -------------------
    var validVehicleRegis by mutableStateOf(false)
    var vehicleRegistrationImgPath by mutableStateOf("")
    /**
     * Extra registration-book pages held in a plain list, not state, so changing it does not
     * recompose the screen; validation reads only the main path.
     */
    var vehicleRegistrationImgPaths = emptyList<String>()
    var brand by mutableStateOf("")
    var color by mutableStateOf("")
    var color2 by mutableStateOf("")
    var model by mutableStateOf("")
    var plateNo by mutableStateOf("")
    var plateProvince by mutableStateOf("")
    var vehicleRegistrationDate: LocalDate? by mutableStateOf(null)

    /**
     * The brand list depends on isMotorcycle; called before the evidence record loads, that flag
     * reads false and the car list is requested.
     */
    fun apiGetCarBrands() {
        _carBrands.clear()
        viewModelScope.launch {
            commonRepository.getCarBrands(isMotorcycle).onStart {
                loadingUI = true
            }.catch {
                errorUI.value = true
                loadingUI = false
            }
                .collect {
                    loadingUI = false
                    try {
                        _carBrands.addAll(it.item?.map { item ->
                            item
                        } ?: emptyList())
                    } catch (e: Exception) {
                        errorUI.value = true
                    }
                }
        }
    }

    /**
     * Clears the chosen model and the old list first, since both belong to the previous brand,
     * then requests models for the current brand and vehicle type.
     */
    fun apiGetCarModels() {
        model = ""
        _carModels.clear()
        viewModelScope.launch {
            commonRepository.getCarModels(brand, isMotorcycle).onStart {
                loadingUI = true
            }.catch {
                errorUI.value = true
                loadingUI = false
            }
                .collect {
                    loadingUI = false
                    try {
                        _carModels.addAll(it.item?.map { item ->
                            item
                        } ?: emptyList())
                    } catch (e: Exception) {
                        errorUI.value = true
                    }
                }
        }
    }

    /**
     * A null registration date counts as missing and color2 is optional; the main registration
     * photo is required but gets no focus entry.
     */
    fun validationVehicleRegis() {
        errorList.clear()
        if (brand.isEmpty()) {
            errorList.add(TextFieldId.BRAND)
        }
        if (model.isEmpty()) {
            errorList.add(TextFieldId.MODEL)
        }
        if (plateNo.isEmpty()) {
            errorList.add(TextFieldId.PLATE_NO)
        }
        if (plateProvince.isEmpty()) {
            errorList.add(TextFieldId.PLATE_PROVINCE)
        }
        if (color.isEmpty()) {
            errorList.add(TextFieldId.COLOR)
        }
        if (vehicleRegistrationDate == null) {
            errorList.add(TextFieldId.VEHICLE_REGISTRATION_DATE)
        }

        requestFocus = errorList.firstOrNull()
        validVehicleRegis = vehicleRegistrationImgPath.isNotEmpty() && errorList.isEmpty()
    }

    /**
     * Builds the image list with the main page first, then each extra page whose file exists; for
     * example, a main page plus two extra paths with one file gone sends two images. The
     * registration date goes as ISO text.
     */
    fun apiSubmitVehicleRegistrationBook() = liveData {
        val b64AllImages = mutableListOf<String>()
        b64AllImages.add(getEncoded64ImageStringFromFile(File(vehicleRegistrationImgPath)))
        vehicleRegistrationImgPaths.forEach {
            val file = File(it)
            if (file.exists()) {
                b64AllImages.add(getEncoded64ImageStringFromFile(file))
            }
        }

        val request = ReqKYCVehicleRegistrationBook(
            username = username,
            vehicleImages = b64AllImages,
            brand = brand,
            color = color,
            color2 = color2,
            model = model,
            plateNo = plateNo,
            plateProvince = plateProvince,
            vehicleRegistrationDate = vehicleRegistrationDate.toString()
        )

        signupRepository.submitVehicleRegistrationBook(request).onStart {
            emit(State.loading())
        }.catch {
            emit(State.failed(it.message.toString()))
        }.collect {
            if (it.code == 200) {
                emit(State.success(it))
            } else {
                emit(State.failed(it.desc))
            }
        }
    }
    // ---- VEHICLE DETAIL SCREEN -------------------

    // ---- UPLOAD BOOK BANK SCREEN -------------------
    var validBookBank by mutableStateOf(false)
    var bookBankImgPath by mutableStateOf("")
    var bankName by mutableStateOf("")
    var bankAccountNumber by mutableStateOf("")

    /**
     * Unlike the province and brand loads, the list is cleared only when a response arrives, so
     * old entries stay visible while loading and survive a failed request.
     */
    fun apiGetBanks() {
        viewModelScope.launch {
            commonRepository.getBanks().onStart {
                loadingUI = true
            }.catch {
                errorUI.value = true
                loadingUI = false
            }
                .collect {
                    loadingUI = false
                    try {
                        _banks.clear()
                        _banks.addAll(it.item?.map { item ->
                            item
                        } ?: emptyList())
                    } catch (e: Exception) {
                        errorUI.value = true
                    }
                }
        }
    }

    /**
     * The account number must be exactly 10 characters; 9 or 11 fails, and its content is not
     * checked for digits. The passbook photo gates validity without a focus entry.
     */
    fun validationBookBank() {
        errorList.clear()
        if (bankName.isEmpty()) {
            errorList.add(TextFieldId.BANK_NAME)
        }
        if (bankAccountNumber.length != 10) {
            errorList.add(TextFieldId.BANK_ACCOUNT_NUMBER)
        }
        requestFocus = errorList.firstOrNull()
        validBookBank = bookBankImgPath.isNotEmpty() && errorList.isEmpty()
    }

    fun apiSubmitBank() = liveData {
        val file = File(bookBankImgPath)
        val request = ReqKYCBank(
            username = username,
            bookBankImage = getEncoded64ImageStringFromFile(file),
            bankName = bankName,
            bankAccountNumber = bankAccountNumber
        )
        signupRepository.submitBank(request).onStart {
            emit(State.loading())
        }.catch {
            emit(State.failed(it.message.toString()))
        }.collect {
            if (it.code == 200) {
                emit(State.success(it))
            } else {
                emit(State.failed(it.desc))
            }
        }
    }
    // ---- UPLOAD BOOK BANK SCREEN -------------------

    // ---- UPLOAD CRIMINAL RECORD SCREEN -------------------
    var validCriminalRecord by mutableStateOf(false)
    var isSelfCheck by mutableStateOf(true)
    var criminalFatherName by mutableStateOf("")
    var criminalMotherName by mutableStateOf("")
    var criminalRecordImgPaths = emptyList<String>()
    /**
     * Deletes the folder named by DocumentType.CRIMINAL_RECORD.id under filesDir with everything
     * in it, then empties the path list; the list is not Compose state, so this alone does not
     * recompose the screen.
     */
    fun criminalRecordClearImage() {
        File(context.filesDir, DocumentType.CRIMINAL_RECORD.id).also {
            if (it.exists()) {
                it.deleteRecursively()
            }
        }
        criminalRecordImgPaths = emptyList()
    }

    /**
     * Passes with at least one record image, or with self-check off and both parents' names given.
     * Self-check on with no images fails; with images it passes even if name errors were added,
     * though requestFocus still points at them.
     */
    fun validationCriminalRecord() {
        errorList.clear()
        if (!isSelfCheck && criminalFatherName.isEmpty()) {
            errorList.add(TextFieldId.CRIMINAL_FATHER_NAME)
        }
        if (!isSelfCheck && criminalMotherName.isEmpty()) {
            errorList.add(TextFieldId.CRIMINAL_MOTHER_NAME)
        }
        requestFocus = errorList.firstOrNull()
        validCriminalRecord =
            criminalRecordImgPaths.isNotEmpty() || (!isSelfCheck && errorList.isEmpty())
    }

    /**
     * Sends only images whose files still exist; with self-check off and no images the list is
     * empty and the parents' names carry the request. The names are sent even when self-check is
     * on.
     */
    fun apiSubmitCriminalRecord() = liveData {
        val b64AllImages = mutableListOf<String>()
        criminalRecordImgPaths.forEach {
            val file = File(it)
            if (file.exists()) {
                b64AllImages.add(getEncoded64ImageStringFromFile(file))
            }
        }
        val request = ReqKYCCriminalRecord(
            username = username,
            criminalRecordImages = b64AllImages,
            criminalFatherName = criminalFatherName,
            criminalMotherName = criminalMotherName,
        )
        signupRepository.submitCriminalRecord(request).onStart {
            emit(State.loading())
        }.catch {
            emit(State.failed(it.message.toString()))
        }.collect {
            if (it.code == 200) {
                emit(State.success(it))
            } else {
                emit(State.failed(it.desc))
            }
        }
    }
    // ---- UPLOAD CRIMINAL RECORD SCREEN -------------------

    // ---- EMERGENCY CONTACT SCREEN -------------------
    var validEmergency by mutableStateOf(false)
    /**
     * Picks the first message when the emergency number equals the signup username, the second
     * when the number is empty, and clears it otherwise; validationEmergency decides the phone
     * error from this message, not from the number.
     */
    private fun validationEmergencyPhone() {
        emergencyPhoneErrorMessage = if (emergencyPhone == username) {
            "เบอร์ซ้ำ"
        } else if (emergencyPhone == "") {
            "โปรดระบุข้อมูล"
        } else {
            ""
        }
    }

    var emergencyPhoneErrorMessage by mutableStateOf("")
    var emergencyFullName by mutableStateOf("")
    var emergencyPhone by mutableStateOf("")
    var emergencyRelationship by mutableStateOf("")
    var referralValteroId by mutableStateOf("")
    var signatureImgPath by mutableStateOf("")
    /**
     * The phone check runs first because the list reads its message. Plate fields are required
     * only for an online registration whose status is neither FIRST_STEP_APPROVED nor
     * WAITING_CHECKING_DOCUMENT. The signature must exist but gets no focus entry, and the
     * referral id is not checked.
     */
    fun validationEmergency() {
        errorList.clear()
        validationEmergencyPhone()
        val checkPassJobApplicant =
            evidenceStatus == EvidenceStatus.FIRST_STEP_APPROVED || evidenceStatus == EvidenceStatus.WAITING_CHECKING_DOCUMENT
        if (registrationOnline && !checkPassJobApplicant) {
            if (plateNo.isEmpty()) {
                errorList.add(TextFieldId.PLATE_NO)
            }
            if (plateProvince.isEmpty()) {
                errorList.add(TextFieldId.PLATE_PROVINCE)
            }
        }
        if (emergencyFullName.isEmpty()) {
            errorList.add(TextFieldId.EMERGENCY_FULL_NAME)
        }
        if (emergencyPhoneErrorMessage.isNotEmpty()) {
            errorList.add(TextFieldId.EMERGENCY_PHONE)
        }
        if (emergencyRelationship.isEmpty()) {
            errorList.add(TextFieldId.EMERGENCY_RELATIONSHIP)
        }

        requestFocus = errorList.firstOrNull()
        validEmergency = errorList.isEmpty() && signatureImgPath.isNotEmpty()
    }

    /**
     * Sends the plate number and province from the vehicle screen along with the contact details
     * and signature; the referral id goes as typed, possibly empty.
     */
    fun apiSubmitRefPerson() = liveData {
        val file = File(signatureImgPath)

        val request = ReqRefPerson(
            username = username,
            driverSignatureImage = getEncoded64ImageStringFromFile(file),
            emergencyFullName = emergencyFullName,
            emergencyPhone = emergencyPhone,
            emergencyRelationship = emergencyRelationship,
            referralValteroId = referralValteroId,
            vehiclePlateNo = plateNo,
            vehiclePlateProvince = plateProvince

        )
        signupRepository.submitRefPerson(request).onStart {
            emit(State.loading())
        }.catch {
            emit(State.failed(it.message.toString()))
        }.collect {
            if (it.code == 200) {
                emit(State.success(it))
            } else {
                emit(State.failed(it.desc))
            }
        }
    }
    // ---- EMERGENCY CONTACT SCREEN -------------------

    // ------ OFFLINE INFO  --------------

    var selectedSchedule: OfflineScheduleItem? by mutableStateOf(null)
    var validOfflineInfo by mutableStateOf(false)

    /**
     * Needs titles, names, an answer and a chosen schedule; English names, birth date and ID
     * number are not checked on this path. A missing schedule fails validity without a focus
     * entry.
     */
    fun validationOfflineInfo() {
        errorList.clear()
        if (titleName.isEmpty()) {
            errorList.add(TextFieldId.TITLE_NAME)
        }
        if (firstName.isEmpty()) {
            errorList.add(TextFieldId.FIRSTNAME)
        }
        if (lastName.isEmpty()) {
            errorList.add(TextFieldId.LASTNAME)
        }
        if (answerQuestion == null) {
            errorList.add(TextFieldId.QUESTION_SIGNUP)
        }

        requestFocus = errorList.firstOrNull()
        validOfflineInfo = selectedSchedule != null && errorList.isEmpty()
    }

    var validOfflineOther by mutableStateOf(false)
    /**
     * Combines the license, vehicle, bank and criminal-record field checks of the online screens
     * in that order, with no photo requirements; that order decides where focus goes.
     */
    fun validationOfflineOther() {
        errorList.clear()
        if (!isLifetime && driverLicenseExpDate == null) {
            errorList.add(TextFieldId.DRIVER_LICENSE_EXP_DATE)
        }
        if (brand.isEmpty()) {
            errorList.add(TextFieldId.BRAND)
        }
        if (model.isEmpty()) {
            errorList.add(TextFieldId.MODEL)
        }
        if (plateNo.isEmpty()) {
            errorList.add(TextFieldId.PLATE_NO)
        }
        if (plateProvince.isEmpty()) {
            errorList.add(TextFieldId.PLATE_PROVINCE)
        }
        if (color.isEmpty()) {
            errorList.add(TextFieldId.COLOR)
        }
        if (vehicleRegistrationDate == null) {
            errorList.add(TextFieldId.VEHICLE_REGISTRATION_DATE)
        }
        if (bankName.isEmpty()) {
            errorList.add(TextFieldId.BANK_NAME)
        }
        if (bankAccountNumber.length != 10) {
            errorList.add(TextFieldId.BANK_ACCOUNT_NUMBER)
        }
        if (!isSelfCheck && criminalFatherName.isEmpty()) {
            errorList.add(TextFieldId.CRIMINAL_FATHER_NAME)
        }
        if (!isSelfCheck && criminalMotherName.isEmpty()) {
            errorList.add(TextFieldId.CRIMINAL_MOTHER_NAME)
        }

        requestFocus = errorList.firstOrNull()
        validOfflineOther = errorList.isEmpty()
    }

    /**
     * Needs evidenceInfo loaded, since it is read with !! for the vehicle type and province id.
     * The list is cleared before the request and filled only from a non-null item list.
     */
    fun apiGetOfflineSchedule() {
        _offlineSchedule.clear()
        viewModelScope.launch {
            signupRepository.getOfflineSchedule(
                vehicleType = evidenceInfo!!.vehicleType,
                provinceId = evidenceInfo!!.provinceId
            ).onStart {
                loadingUI = true
            }.catch {
                errorUI.value = true
                loadingUI = false
            }.collect {
                loadingUI = false
                try {
                    it.item?.let { items -> _offlineSchedule.addAll(items) }
                } catch (e: Exception) {
                    errorUI.value = true
                }
            }
        }
    }

    /**
     * selectedSchedule is read with !!, so validationOfflineInfo must pass first;
     * referralValteroId is sent as valtero_id.
     */
    fun apiSubmitOfflineInfo() = liveData {

        val request = ReqOfflineInfo(
            username = username,
            schedule_id = selectedSchedule!!.id,
            title_name = titleName,
            firstname = firstName,
            lastname = lastName,
            valtero_id = referralValteroId,
            question = answerQuestion
        )
        signupRepository.submitOfflineInfo(request).onStart {
            emit(State.loading())
        }.catch {
            emit(State.failed(it.message.toString()))
        }.collect {
            if (it.code == 200) {
                emit(State.success(it))
            } else {
                emit(State.failed(it.desc))
            }
        }
    }

    /**
     * Sends the dates as LocalDate values rather than ISO text; vehicleRegistrationDate is read
     * with !!, which validationOfflineOther guarantees, and a lifetime license sends no expiry
     * date.
     */
    fun apiSubmitOfflineOther() = liveData {
        val request = ReqOfflineOther(
            username = username,
            expiryDate = if (!isLifetime) driverLicenseExpDate else null,
            driverLicense = isDriverLicense,
            vehicleOwner = isVehicleOwner,
            vehicleBrand = brand,
            vehicleColor = color,
            vehicleColor2 = color2,
            vehicleModel = model,
            plateNo = plateNo,
            plateProvince = plateProvince,
            vehicleRegistrationDate = vehicleRegistrationDate!!,
            bankName = bankName,
            bankAccountNumber = bankAccountNumber,
            criminalFatherName = criminalFatherName,
            criminalMotherName = criminalMotherName
        )
        signupRepository.submitOfflineOther(request).onStart {
            emit(State.loading())
        }.catch {
            emit(State.failed(it.message.toString()))
        }.collect {
            if (it.code == 200) {
                emit(State.success(it))
            } else {
                emit(State.failed(it.desc))
            }
        }
    }
    // ------ OFFLINE INFO  --------------
    // ---- RESET SIGNUP -------------------

    fun apiSignupReset(onResetSuccess: (() -> Unit)? = null) {
        // Sends only the username and reports through loadingUI and errorUI rather than returning
        // LiveData.
        val request = ReqUsername(username = username)
        viewModelScope.launch {
            signupRepository.reset(request).onStart {
                loadingUI = true
            }.catch {
                errorUI.value = true
                loadingUI = false
            }.collect {
                loadingUI = false
                try {
                    // The callback runs only for a response with code 200. Any other code is
                    // reported through errorUI, as is an exception thrown inside the callback.
                    if (it.code == 200) {
                        onResetSuccess?.invoke()
                    } else {
                        errorUI.value = true
                        errorMessage = it.desc
                    }
                } catch (e: Exception) {
                    errorUI.value = true
                }
            }
        }

    }
    // ---- RESET SIGNUP -------------------

    // ------------- PRE-FILL -----------------
    private fun prefillState() {
        // Copies the server record into the form fields after each successful evidence load,
        // overwriting anything typed since; null strings become empty text and null dates stay
        // null.
        evidenceInfo?.let { data ->
            if (currentScreenIndex == -1) {
                currentScreenIndex = KYCPages.getByName(data.state).ordinal
            }
            evidenceStatus = EvidenceStatus.getByName(data.evidenceStatus)
            registrationOnline = data.registrationOnline

            // showReset is only raised here; a later record with another status leaves it
            // unchanged.
            if (registrationOnline && evidenceStatus == EvidenceStatus.PREPARE) {
                showReset = true
            }
            selectedSchedule = data.offlineSchedules
            vehicleTypeTh = data.vehicleTypeName
            powerOfAttorneyUrl = data.powerOfAttorneyUrl

            titleName = data.titleName ?: ""
            firstName = data.firstName ?: ""
            lastName = data.lastName ?: ""
            firstNameEng = data.firstNameEn ?: ""
            lastNameEng = data.lastNameEn ?: ""
            birthDate = data.birthDate
            nationalIdCard = data.citizenId ?: ""

            address = data.cardAddress ?: ""
            subDistrict = data.cardSubDistrict ?: ""
            district = data.cardDistrict ?: ""
            province = data.cardProvince ?: ""
            zipCode = data.cardZipcode ?: ""

            driverLicenseExpDate = data.driverLicenseExpire
            brand = data.vehicleBrand ?: ""
            model = data.vehicleModel ?: ""
            plateNo = data.vehiclePlateNo ?: ""
            plateProvince = data.vehiclePlateProvince ?: ""
            color = data.vehicleColor ?: ""
            color2 = data.vehicleColor2 ?: ""
            vehicleRegistrationDate = data.vehicleRegistrationDate

            bankName = data.bankName ?: ""
            bankAccountNumber = data.bankAccountNumber ?: ""


            emergencyFullName = data.emergencyFirstName ?: ""
            emergencyPhone = data.emergencyPhone ?: ""
            emergencyRelationship = data.emergencyRelationship ?: ""
            referralValteroId = data.referralValteroId ?: ""
        }
    }
    // ------------- PRE-FILL -----------------
}
