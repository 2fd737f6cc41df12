/*
 * Holds the phone, card id and two image files that a caller sets, then sends them through
 * UserRepository.changeDevice when apiChangeDevice's LiveData is observed. Each image is decoded,
 * re-compressed as JPEG and Base64-encoded before the request is built. The fields must be
 * assigned before observation, since the liveData block reads them only when it runs. The
 * repository flow is mapped to State values: loading first, error via buildErrorMessage, success
 * for each response.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqChangeDevice
import com.valtero.model.State
import com.valtero.repository.UserRepository
import com.valtero.utils.extensions.buildErrorMessage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class ChangeDeviceViewModel(application: Application,
                            private val userRepository: UserRepository
) : AndroidViewModel(application) {
    /**
     * Used only to build error messages inside the catch step.
     */
    val context: Context by lazy { getApplication<Application>().applicationContext }

    var phone: String? = null
    var cardId: String? = null
    /**
     * A null file skips encoding, leaving that image string at its starting value while the
     * request still goes out.
     */
    var fileCardId: File? = null
    var fileSelfie: File? = null

    /**
     * Each call builds a new LiveData whose block starts once it has an active observer.
     */
    fun apiChangeDevice(): LiveData<State<BaseResponseMessage<*>>> = liveData {
        var img_card_id_b64 = ""
        var img_selfie_b64 = ""

        fileCardId?.let {
            try {
                val bm = BitmapFactory.decodeFile(it.absolutePath)
                // If decodeFile returns null, compress is skipped and the stream stays empty;
                // quality 100 is the highest JPEG quality.
                ByteArrayOutputStream().use { stream ->
                    bm?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    // NO_WRAP yields one unbroken line without newlines.
                    img_card_id_b64 = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
                }
            } catch (ignored: IOException) {}
        }

        fileSelfie?.let {
            try {
                val bm = BitmapFactory.decodeFile(it.absolutePath)
                ByteArrayOutputStream().use { stream ->
                    bm?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    img_selfie_b64 = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
                }
            } catch (ignored: IOException) {}
        }

        userRepository.changeDevice(
            ReqChangeDevice(
                img_card_id_b64,
                img_selfie_b64,
                phone ?: "",
                cardId ?: ""
            )
        ).onStart {
            // The explicit label is needed because onStart's lambda has its own FlowCollector
            // receiver, whose emit would go into the flow instead.
            this@liveData.emit(State.loading())
        }.catch { e ->
            this@liveData.emit(State.error(context.buildErrorMessage(e), e))
        }.collect {
            // Here emit resolves to the LiveDataScope, since collect's lambda has no receiver.
            emit(State.success(it))
        }
    }
}
