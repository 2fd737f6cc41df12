/*
 * Turns the repository's Robinhood QR-code requests into LiveData for the UI, and decodes Base64
 * images into bitmaps. Each request method starts a new liveData block that collects the
 * repository flow. It emits loading first, then success for each response, or one error state
 * holding the app's error string and the exception. The block runs only once the returned LiveData
 * has an active observer.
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
import com.valtero.R
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqCheckQRCodeRobinhood
import com.valtero.model.ReqNotPayRobinhood
import com.valtero.model.ReqQRCodeRobinhood
import com.valtero.model.ResQRCodeRobinhood
import com.valtero.model.State
import com.valtero.repository.RobinhoodRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class QRRobinhoodViewModel(application: Application, private val robinhoodRepository: RobinhoodRepository) :
    AndroidViewModel(application) {
    /**
     * Lazy application context, so reading the error string never holds an activity.
     */
    val context: Context by lazy { getApplication<Application>().applicationContext }

    var ref3: String =""
    var diffNetPrice: Double = 0.0
    var missionId: String = ""


    fun getQRCode(reqQRCodeRobinhood: ReqQRCodeRobinhood): LiveData<State<BaseResponseMessage<ResQRCodeRobinhood>>> =
        liveData {
            // onStart emits loading before the first value, even when the flow fails at once.
            // catch only sees failures from the repository flow, so an exception thrown in collect
            // is not turned into an error state.
            robinhoodRepository.getQRCode(reqQRCodeRobinhood)
                .onStart {
                    emit(State.loading())
                }.catch { e ->
                    emit(State.error(context.getString(R.string.error), e))
                }.collect { response ->
                    emit(State.success(response))
                }
        }

    /**
     * Same loading, error and success flow as getQRCode, with the return type inferred from the
     * liveData block.
     */
    fun checkQRCode(reqCheckQRCodeRobinhood: ReqCheckQRCodeRobinhood) =
        liveData {
            robinhoodRepository.checkQRCode(reqCheckQRCodeRobinhood)
                .onStart {
                    emit(State.loading())
                }.catch { e ->
                    emit(State.error(context.getString(R.string.error), e))
                }.collect { response ->
                    emit(State.success(response))
                }
        }

    fun notPayRobinhood(reqNotPayRobinhood: ReqNotPayRobinhood) =
        liveData {
            robinhoodRepository.notPay(reqNotPayRobinhood)
                .onStart {
                    emit(State.loading())
                }.catch { e ->
                    emit(State.error(context.getString(R.string.error), e))
                }.collect { response ->
                    emit(State.success(response))
                }
        }

    fun convertToBitmap(imageBase64: String): LiveData<Bitmap> = liveData {
        val decodedBytes: ByteArray = Base64.decode(imageBase64, Base64.DEFAULT)
        // The bitmap decode runs on IO. emit may be called here because LiveDataScope.emit
        // switches to the main thread itself.
        withContext(Dispatchers.IO) {
            val bmp: Bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
            emit(bmp);
        }
    }
}
