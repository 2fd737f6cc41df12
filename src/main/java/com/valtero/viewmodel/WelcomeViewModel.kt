/*
 * Backs a welcome and login screen with two mechanisms. Username, password and loading flags live
 * in one private MutableStateFlow, mapped to WelcomeUiState and republished as a read-only
 * StateFlow. The repository calls for initial app data, minimum version, login, auto-login and
 * service activation are each wrapped in a LiveData. That LiveData emits loading, then a success
 * for every value, or an error built with the application context. The two mechanisms share no
 * state apart from that context.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqAutoLogin
import com.valtero.model.ReqLogin
import com.valtero.model.ResInitialApp
import com.valtero.model.State
import com.valtero.model.User
import com.valtero.repository.CommonRepository
import com.valtero.repository.UserRepository
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import timber.log.Timber

class WelcomeViewModel(
    application: Application,
    private val commonRepository: CommonRepository,
    private val userRepository: UserRepository,
) : AndroidViewModel(application) {
    /**
     * Lazy, so the application context is fetched once, on the first error that needs a message.
     */
    val context: Context by lazy { getApplication<Application>().applicationContext }

    /**
     * Every mutator below goes through update, which applies its copy atomically so concurrent
     * edits are not lost; stateIn with Eagerly and an initial value gives welcomeUiState a value
     * before anything collects it.
     */
    private val viewModelState = MutableStateFlow(WelcomeViewModelState())

    // UI state exposed to the UI
    val welcomeUiState: StateFlow<WelcomeUiState> = viewModelState
        .map(WelcomeViewModelState::toUiState)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = viewModelState.value.toUiState()
        )

    /**
     * Reads the raw snapshot directly rather than the mapped UI state.
     */
    fun getUsername(): String = viewModelState.value.username
    fun updateUsername(username: String) {
        viewModelState.update { it.copy(username = username) }
    }

    fun getPassword(): String = viewModelState.value.password
    fun updatePassword(password: String) {
        viewModelState.update { it.copy(password = password) }
    }

    /**
     * One update sets both credentials and clears isLoading, so collectors see a single emission;
     * unlike hideLoadingUI it leaves loadingMessage unchanged.
     */
    fun showLogin(username: String, password: String) {
        viewModelState.update {
            it.copy(
                isLoading = false,
                username = username,
                password = password
            )
        }
    }

    fun showLoadingUI(loadingMessage: String) {
        viewModelState.update {
            it.copy(
                isLoading = true,
                loadingMessage = loadingMessage,
            )
        }
    }

    fun hideLoadingUI() {
        viewModelState.update {
            it.copy(
                isLoading = false,
                loadingMessage = "",
            )
        }
    }

    fun getInitialApp(): LiveData<State<ResInitialApp>> = liveData {
        // onStart emits loading before the repository produces anything, and catch handles only
        // upstream failures. A flow yielding one value gives loading then success; a failure gives
        // loading then error.
        commonRepository.getInitialApp().onStart {
            emit(State.loading())
        }.catch {
            emit(State.error(context.buildErrorMessage(it), it))
        }.collect {
            emit(State.success(it))
        }
    }

    fun getMinAppVersion(): LiveData<State<BaseResponseMessage<*>>> = liveData {
        commonRepository.getMinAppVersion().onStart {
            emit(State.loading())
        }.catch {
            // Here and in login the throwable is also logged; the other wrappers only emit the
            // error.
            Timber.e(it)
            emit(State.error(context.buildErrorMessage(it), it))
        }.collect {
            emit(State.success(it))
        }
    }

    fun login(reqLogin: ReqLogin): LiveData<State<User>> = liveData {
        userRepository.login(reqLogin).onStart {
            emit(State.loading())
        }.catch {
            Timber.e(it)
            emit(State.error(context.buildErrorMessage(it), it))
        }.collect {
            emit(State.success(it))
        }
    }

    fun autoLogin(reqAutoLogin: ReqAutoLogin): LiveData<State<User>> = liveData {
        userRepository.autoLogin(reqAutoLogin).onStart {
            emit(State.loading())
        }.catch {
            emit(State.error(context.buildErrorMessage(it), it))
        }.collect {
            emit(State.success(it))
        }
    }

    /**
     * The nullable token is passed through unchanged, and the repository receives longitude before
     * latitude.
     */
    fun serviceOn(valteroId: String, token: String?, lng: Double, lat: Double): LiveData<State<Unit>> =
        liveData {
            userRepository.serviceOn(valteroId, token, lng, lat).onStart {
                emit(State.loading())
            }.catch {
                emit(State.error(context.buildErrorMessage(it), it))
            }.collect {
                emit(State.success(it))
            }
        }
}
