/*
 * Holds the dashboard screen's state. It reads the stored credentials and contact details once, at
 * construction, and keeps a Compose state for the dashboard outcome plus a loading flag.
 * apiInitDashboard fetches the dashboard for the stored username and, on a 200 code, passes the
 * item to updateUiDashboard. That method turns the evidence status into one DashboardUiState case
 * and rewrites each training entry's URL or status. The other api methods wrap repository flows in
 * LiveData that emits success or error states. Login and service-on set the shared dashboard state
 * to Loading when they start, instead of emitting a loading value.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import android.location.Location

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.valtero.model.ReqLogin
import com.valtero.model.ReqSkipTraining
import com.valtero.model.ReqUsername
import com.valtero.model.ResDashboard
import com.valtero.preferences.CommonPreference
import com.valtero.preferences.UserPreference
import com.valtero.repository.SignupRepository
import com.valtero.repository.UserRepository
import com.valtero.utils.EvidenceStatus
import com.valtero.utils.extensions.buildErrorMessage
import com.valtero.utils.extensions.toUrlParameter

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class DashboardViewModel(
  application: Application,
  userPreference: UserPreference,
  commonPreference: CommonPreference,
  private val userRepository: UserRepository,
  private val signupRepository: SignupRepository
) : AndroidViewModel(application) {
  /**
   * Lazy, so the application is first read when an error message is built.
   */
  val context: Context by lazy { getApplication<Application>().applicationContext }

  /**
   * This is the last item given to updateUiDashboard, with its training URLs and statuses as
   * rewritten there. It stays null until a 200 response arrives.
   */
  var resDashboard: ResDashboard? = null
  /**
   * updateUiDashboard sets this to false when it finishes; nothing in this class sets it to true.
   */
  var loadingUI by mutableStateOf(false)
  
  /**
   * Starts as Loading and is exposed read-only below. apiInitDashboard, apiLogin and apiServiceOn
   * each set it back to Loading when their flows start.
   */
  private val _dashboardUiState = mutableStateOf<DashboardUiState>(DashboardUiState.Loading)
  val dashboardUiState: State<DashboardUiState> = _dashboardUiState
  
  var lastLocation: Location? = null

  var username = ""
  var csPhone by mutableStateOf("") // cs phone from prefs
  var adminLine by mutableStateOf("") // admin line name from prefs
  var adminLineUrl by mutableStateOf("") // admin line url from prefs
  var password: String? = null

  /**
   * Preferences are read only here, so later changes to them do not reach this instance.
   * apiInitDashboard and apiSignupActivateUser send the username stored here.
   */
  init {
    val user = userPreference.forceLoad()
    username = user.username
    password = user.password

    csPhone = commonPreference.messagePhone ?: ""
    adminLine = commonPreference.adminLineName ?: ""
    adminLineUrl = commonPreference.adminLineUrl ?: ""
  }

  private fun updateUiDashboard(data: ResDashboard) {
    // check evidence status for rejected case
    val evidenceStatus = EvidenceStatus.getByName(data.evidenceStatus)
    resDashboard = data
    // REJECTED carries only the remark. APPROVED and FIRST_STEP_APPROVED give Approved with
    // RESEND, and WAITING_CHECKING_DOCUMENT gives Approved with AWAIT_APPROVE.
    _dashboardUiState.value = when (evidenceStatus) {
      EvidenceStatus.REJECTED -> {
        DashboardUiState.Rejected(evidenceRemark = data.evidenceRemark)
      }
      EvidenceStatus.APPROVED,
      EvidenceStatus.FIRST_STEP_APPROVED,
      EvidenceStatus.WAITING_CHECKING_DOCUMENT -> {
        DashboardUiState.Approved(
          data = data,
          documentStatus = if (evidenceStatus == EvidenceStatus.WAITING_CHECKING_DOCUMENT) DocumentStatus.AWAIT_APPROVE else DocumentStatus.RESEND
        )
      }
      else -> {
        // Covers every status not matched above. For example, AWAIT_APPROVE with
        // registrationOnline false gives PASS, and any status other than the two await ones gives
        // RESEND.
        var docResStatus = if (evidenceStatus == EvidenceStatus.AWAIT_APPROVE || evidenceStatus == EvidenceStatus.AWAIT_APPROVE_AFTER) {
          if (data.registrationOnline) {
            DocumentStatus.AWAIT_APPROVE
          } else {
            DocumentStatus.PASS
          }
        } else {
          DocumentStatus.RESEND
        }
        // NEW takes priority over RETRY, so a list with one NEW entry and one RETRY entry gives
        // AWAIT_TRAINING. This runs before the loop below marks entries CLOSE, so those entries
        // still count here.
        val trainStatus = when {
          data.trainings.any { it.status == "NEW" } -> TrainingStatus.AWAIT_TRAINING
          data.trainings.any { it.status == "RETRY" } -> TrainingStatus.RETRAIN
          else -> TrainingStatus.PASS
        }
        // construct training url with more details
        data.trainings.forEach {
          if (!it.url.isNullOrEmpty() && data.openExam) {
            // The URL is changed in place on the training object, so the response held in
            // resDashboard carries it too. For example, with id 5, evidenceId 9 and fullName "A
            // B", ?valteroTrainingId=5&evidenceId=9&fullName=A+B is appended.
            it.url += String.format(
              "?valteroTrainingId=%s&evidenceId=%s&fullName=%s",
              it.id, data.evidenceId, data.fullName.toUrlParameter()
            )
          } else {
            // Every training is closed when openExam is false; when it is true, only entries with
            // a null or empty URL are closed.
            it.status = "CLOSE"
          }
        }

        DashboardUiState.Success(
          data = data,
          documentStatus = docResStatus,
          trainingStatus = trainStatus
        )
      }
    }
    loadingUI = false
  }

  fun apiInitDashboard() {
    viewModelScope.launch {
      signupRepository.initDashboard(ReqUsername(username))
        .onStart { _dashboardUiState.value = DashboardUiState.Loading }
        .catch {
          // An exception from the flow ends collection, and its message replaces the Loading
          // state.
          val errorMsg = context.buildErrorMessage(it)
          _dashboardUiState.value = DashboardUiState.Error(errorMsg)
        }
        .collect {
          // check server response code, if not valid then map it to error message
          if (it.code == 200) {
            // Only a 200 code reaches the mapping; for any other code, the server's description is
            // shown as the error.
            updateUiDashboard(it.item)
          } else {
            _dashboardUiState.value = DashboardUiState.Error(it.desc)
          }
        }
    }
  }

  /**
   * Each call returns a new LiveData, and the request runs while that LiveData is observed. A
   * failure is emitted as an error state that carries both the built message and the throwable.
   */
  fun apiLogin(reqLogin: ReqLogin) = liveData {
    userRepository.login(reqLogin)
      .onStart {
        _dashboardUiState.value = DashboardUiState.Loading
      }
      .catch {
        val errorMsg = context.buildErrorMessage(it)
        emit(com.valtero.model.State.error(errorMsg, it))
      }
      .collect {
        emit(com.valtero.model.State.success(it))
      }
  }

  fun apiServiceOn(valteroId: String, token: String?, lng: Double, lat: Double) = liveData {
    userRepository.serviceOn(valteroId, token, lng, lat)
      .onStart {
        _dashboardUiState.value = DashboardUiState.Loading
      }
      .catch {
        val errorMsg = context.buildErrorMessage(it)
        emit(com.valtero.model.State.error(errorMsg, it))
      }
      .collect {
        emit(com.valtero.model.State.success(it))
      }
  }

  /**
   * Unlike login and service-on, this method and apiSkipTraining emit their own loading state and
   * leave dashboardUiState unchanged.
   */
  fun apiSignupActivateUser() = liveData {
    val req = ReqUsername(username = username)

    signupRepository.activateUser(req)
      .onStart { emit(com.valtero.model.State.loading()) }
      .catch {
        val errorMsg = context.buildErrorMessage(it)
        emit(com.valtero.model.State.error(errorMsg, it))
      }
      .collect {
        emit(com.valtero.model.State.success(it))
      }
  }

  fun apiSkipTraining(req: ReqSkipTraining) = liveData {
    signupRepository.skipTraining(req)
      .onStart { emit(com.valtero.model.State.loading()) }
      .catch {
        val errorMsg = context.buildErrorMessage(it)
        emit(com.valtero.model.State.error(errorMsg, it))
      }
      .collect {
        emit(com.valtero.model.State.success(it))
      }
  }
}
