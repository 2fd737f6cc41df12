/*
 * Keeps a sign-up form's state in Compose state objects and wraps the sign-up network calls. On
 * creation it loads zones. The first zone sets the province, which runs filterVehicle, then
 * filterService, then formValidation. Any change of province or vehicle should go through the same
 * chain so the vehicle list, service list, selected delivery types and validForm stay consistent.
 * Phone, OTP, sign-up, update and login requests each return LiveData that emits Loading and then
 * success or Error, and a failure also clears the shared loadingUI flag.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context

import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.valtero.model.DeliveryType
import com.valtero.model.ReqLogin
import com.valtero.model.ReqPhone
import com.valtero.model.ReqSignUp
import com.valtero.model.ReqUpdateSignUp
import com.valtero.model.ReqVerifyOTP
import com.valtero.model.State as ResultState
import com.valtero.model.VehicleItem
import com.valtero.model.ZoneItem
import com.valtero.repository.CommonRepository
import com.valtero.repository.SignupRepository
import com.valtero.repository.UserRepository
import com.valtero.utils.extensions.buildErrorMessage

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class SignUpViewModel(
    application: Application, private val commonRepository: CommonRepository,
    private val userRepository: UserRepository,
    private val signupRepository: SignupRepository
) :
    AndroidViewModel(application) {

    /**
     * Created on first use and used to turn load errors into a message for the Error state.
     */
    val context: Context by lazy { getApplication<Application>().applicationContext }

    /**
     * When true, formValidation no longer requires mobilePhone to be filled.
     */
    var editMode: Boolean = false

    var loadingUI: Boolean by mutableStateOf(false)
    var respMsg: String by mutableStateOf("")

    val showContactDialog = mutableStateOf<Boolean>(false)

    /**
     * Starts as Loading; apiGetSignUpInitial replaces it with Success or Error.
     */
    internal val _signUpUiState: MutableState<SignUpFormUiState> = mutableStateOf(SignUpFormUiState.Loading)
    val signUpUiState: State<SignUpFormUiState> get() = _signUpUiState

    //main profile
    internal val _zones = mutableStateListOf<ZoneItem>()
    val zones: List<ZoneItem> get() = _zones

    private val _vehicles = mutableStateListOf<VehicleItem>()
    val vehicles: List<VehicleItem> get() = _vehicles

    private val _services = mutableStateListOf<DeliveryType>()
    val services: List<DeliveryType> get() = _services

    var info: String by mutableStateOf("")

    var selectedZone: String by mutableStateOf("")

    /**
     * Stays -1 until zones load. filterVehicle compares it as text with ZoneItem.id, so 10 matches
     * a zone whose id is "10".
     */
    var selectedProvinceId: Int by mutableIntStateOf(-1)

    var selectedVehicleId: String by mutableStateOf("")

    val selectedDeliveryTypesId = mutableStateListOf<String>()

    var mobilePhone: String by mutableStateOf("")

    var validForm: Boolean by mutableStateOf(false)

    var ticks: Int by mutableStateOf(0)
    var countdown: Boolean by mutableStateOf(false)

    //fillValue
    var refCode: String by mutableStateOf("")

    var otp: String by mutableStateOf("")
    var validOTP: Boolean by mutableStateOf(false)

    //password and confirm Password
    var password: String by mutableStateOf("")

    var confirmPassword: String by mutableStateOf("")

    /**
     * Starts true until passwordValidation is first called.
     */
    var validPassword: Boolean by mutableStateOf(true)

    var utmSource: String? = null
    var utmMedium: String? = null
    var utmCampaign: String? = null

    //PDPA
    var pdpaQuestion2: Int by mutableIntStateOf(-1)

    /**
     * Starts the zone load as soon as the ViewModel is built, so the UI first sees Loading.
     */
    init {
        apiGetSignUpInitial()
    }

    /**
     * Rebuilds the vehicle list from the zone matching selectedProvinceId. If no zone matches, the
     * list stays empty and the later steps see no vehicle.
     */
    fun filterVehicle() {
        _vehicles.clear()
        val zone = zones.firstOrNull {
            it.id == (selectedProvinceId.toString())
        }

        zone?.vehicles?.let { _vehicles.addAll(it) }

        // Sets text on the same VehicleItem objects held by the zone, so the zone's items change
        // too. Ids other than these three keep their own text.
        _vehicles.forEach {
            when (it.id) {
                "Sedan" -> {
                    it.description =
                        "รถยนต์ 4 ประตู(เก๋ง)\nรถยนต์ 5 ประตู\nรถยนต์ SUV\nรถกระบะ 4 ประตู"
                }

                "PickupTruck" -> {
                    it.description = "กระบะตอนเดียว\nกระบะตอนครึ่ง\nกระบะโครงเหล็กสูง(คอก)"
                    it.remark = "***กระบะ 4 ประตูให้เลือก รถยนต์***"
                }

                "BoxTruck" -> {
                    it.description = "ตู้ทึบความสูงไม่ต่ำกว่า 1.8 เมตร"
                }
            }
        }

        // Defaults to the first vehicle that offers at least one delivery type. If none does, the
        // empty id makes filterService find no vehicle and leave services empty.
        selectedVehicleId = _vehicles.firstOrNull { it.deliveryTypes.isNotEmpty() }?.id ?: ""

        filterService()
    }

    /**
     * Clears the selected delivery types because earlier picks may not belong to the newly
     * selected vehicle.
     */
    fun filterService() {
        _services.clear()

        val vehicle = _vehicles.firstOrNull {
            selectedVehicleId == it.id
        }

        vehicle?.run {
            // Skips delivery types that have a null id.
            _services.addAll(this.deliveryTypes.filter {
                it.id != null
            })
        }

        selectedDeliveryTypesId.clear()

        formValidation()
    }

    /**
     * Outside edit mode, a phone of "0812345678" with two services and nothing picked gives false.
     * The same phone with an empty service list gives true.
     */
    fun formValidation() {
        validForm = (editMode || mobilePhone.isNotEmpty())
                && (selectedDeliveryTypesId.isNotEmpty() || _services.isEmpty())
    }

    fun passwordValidation() {
        // The password needs exactly six digits and must equal the confirmation. "123456" twice
        // passes, while "12345" or "12a456" fails.
        validPassword = password.matches(Regex("^\\d{6}\$")) && password == confirmPassword
    }

    private fun apiGetSignUpInitial() {
        // Clears the zones before the request so a reload does not add duplicates.
        _zones.clear()

        viewModelScope.launch {
            signupRepository.getSignUpInitial()
                .onStart {
                    _signUpUiState.value = SignUpFormUiState.Loading
                }
                .catch {
                    _signUpUiState.value = SignUpFormUiState.Error(context.buildErrorMessage(it))
                }.collect {
                    _signUpUiState.value = SignUpFormUiState.Success

                    // A null item or zone list adds nothing, so selectedProvinceId stays -1 and
                    // filterVehicle ends with empty lists.
                    _zones.addAll(it.item?.zones ?: emptyList())

                    if (_zones.isNotEmpty()) {
                        // The zone id is parsed as an Int, so zone ids are expected to be numeric
                        // text.
                        selectedProvinceId = _zones.first().id.toInt()
                    }

                    filterVehicle()
                }
        }
    }

    /**
     * The request starts only when the LiveData is observed. catch handles errors from the
     * repository flow, clears loadingUI and emits Error. On success loadingUI is left for the
     * caller to clear.
     */
    fun verifyPhone(reqPhone: ReqPhone) = liveData {
        commonRepository.verifyPhone(reqPhone).onStart {
            this@liveData.emit(ResultState.Loading())
        }.catch {
            dismissLoading()
            this@liveData.emit(ResultState.Error(it))
        }.collect {
            emit(ResultState.success(it))
        }
    }

    /**
     * Follows the same Loading, success or Error sequence as verifyPhone. Here Error is emitted
     * before loadingUI is cleared.
     */
    fun regenOTP(reqPhone: ReqPhone) = liveData {
        commonRepository.regenOTP(reqPhone).onStart {
            this@liveData.emit(ResultState.Loading())
        }.catch {
            this@liveData.emit(ResultState.Error(it))
            dismissLoading()
        }.collect {
            emit(ResultState.success(it))
        }
    }

    fun verifyOTP(reqVerifyOTP: ReqVerifyOTP) = liveData {
        commonRepository.verifyOTP(reqVerifyOTP).onStart {
            this@liveData.emit(ResultState.Loading())
        }.catch {
            dismissLoading()
            this@liveData.emit(ResultState.Error(it))
        }.collect {
            emit(ResultState.success(it))
        }
    }

    /**
     * Each call creates a new LiveData and a new request, so observing twice sends the sign-up
     * twice.
     */
    fun signUp(reqSignUp: ReqSignUp) = liveData {
        userRepository.signup(reqSignUp).onStart {
            this@liveData.emit(ResultState.Loading())
        }.catch {
            dismissLoading()
            this@liveData.emit(ResultState.Error(it))
        }.collect {
            emit(ResultState.success(it))
        }
    }

    fun updateSignup(req: ReqUpdateSignUp) = liveData {
        userRepository.updateSignup(req).onStart {
            this@liveData.emit(ResultState.Loading())
        }.catch {
            this@liveData.emit(ResultState.Error(it))
            dismissLoading()
        }.collect {
            emit(ResultState.success(it))
        }
    }

    fun login(reqLogin: ReqLogin) = liveData {
        userRepository.login(reqLogin).onStart {
            this@liveData.emit(ResultState.Loading())
        }.catch {
            dismissLoading()
            this@liveData.emit(ResultState.Error(it))
        }.collect {
            emit(ResultState.success(it))
        }
    }

    /**
     * Only the caller sets this flag. Inside this class it is cleared only on request failure.
     */
    fun showLoading() {
        loadingUI = true
    }

    fun dismissLoading() {
        loadingUI = false
    }
}
