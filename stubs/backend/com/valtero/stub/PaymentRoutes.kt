package com.valtero.stub

/*
 * Backend stand-in (see Backend.kt): QR payments. gbprime = the e-COD of a point, robinhood = the
 * extra amount of a job. A payment stays unpaid until Store.markEcodPaid / markRobinhoodPaid.
 */

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.valtero.stub.Backend.Companion.message
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO

object PaymentRoutes {
    fun register(b: Backend) {
        val store = b.store

        b.post("gbprime/gen_qr_code") { call ->
            val d = store.byId(call.field("valteroId")) ?: return@post Backend.noDriver()
            val job = store.jobs[call.field("jobId") ?: ""]
            val task = job?.tasks?.firstOrNull { it.jobDetailId == call.field("jobDetailId") }
            val amount = task?.ecod ?: 0.0
            when {
                job == null || job.valteroId != d.valteroId || task == null -> message(404, "Point not found")
                amount <= 0 -> message(101, "This point has no e-COD")
                task.ecodStatus == 3 -> message(101, "The e-COD of this point is already paid")
                else -> {
                    val p = store.payments.values.firstOrNull { it.kind == "ecod" && it.jobDetailId == task.jobDetailId && !it.paid }
                        ?: Store.Payment(store.nextId("EC"), "ecod", job.id, task.jobDetailId, amount).also { store.payments[it.ref] = it }
                    task.ecodStatus = 2
                    message(200, "success", mapOf("refNo" to p.ref, "qrCodeText" to qrText(p)))
                }
            }
        }
        b.post("gbprime/check_status") { call ->
            val p = store.payments.values.lastOrNull { it.kind == "ecod" && it.jobId == call.field("jobId") && it.jobDetailId == call.field("jobDetailId") }
            when {
                p == null -> message(404, "No e-COD QR code for this point")
                p.paid -> message(200, "The customer has paid ${p.amount} baht", emptyMap<String, Any>())
                else -> message(101, "Payment not received yet")
            }
        }

        b.post("robinhood/gen_qr_code") { call ->
            val d = store.byId(call.field("valtero_id")) ?: return@post Backend.noDriver()
            val job = store.jobs[call.field("mission_id") ?: ""]
            when {
                job == null || job.valteroId != d.valteroId -> message(404, "Job not found")
                job.extraPaid -> message(201, "The customer has already paid")
                job.diffNetPrice <= 0 -> message(101, "This job has no amount to pay")
                else -> {
                    val p = store.payments.values.firstOrNull { it.kind == "robinhood" && it.jobId == job.id && !it.paid }
                        ?: Store.Payment(store.nextId("RH"), "robinhood", job.id, null, job.diffNetPrice).also { store.payments[it.ref] = it }
                    message(200, "success", mapOf("qr_code" to p.ref, "qr_image" to qrImage(qrText(p))))
                }
            }
        }
        b.post("robinhood/check_status") { call ->
            val p = store.payments[call.field("ref3") ?: ""]
            when {
                p == null || p.jobId != call.field("mission_id") -> message(404, "Payment not found")
                p.paid -> message(200, "The customer has paid ${p.amount} baht")
                else -> message(101, "Payment not received yet")
            }
        }
        b.post("robinhood/not_pay") { call ->
            val p = store.payments[call.field("ref3") ?: ""]
            if (p == null || p.jobId != call.field("mission_id")) message(404, "Payment not found")
            else {
                p.notPaid = true
                message(200, "Recorded: the customer did not pay")
            }
        }
    }

    /**
     * The QR text is a plain pipe-separated string built here, and no payment service is ever
     * called. A banking app that scans this code cannot pay it, unlike the code a real QR payment
     * service returns.
     */
    private fun qrText(p: Store.Payment) = "PAY|${p.ref}|${p.jobId}|${"%.2f".format(p.amount)}"

    /** A QR code of text as a Base64 PNG. */
    private fun qrImage(text: String): String {
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val img = BufferedImage(m.width, m.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until m.width) for (y in 0 until m.height) img.setRGB(x, y, if (m[x, y]) 0x000000 else 0xFFFFFF)
        val out = ByteArrayOutputStream()
        ImageIO.write(img, "png", out)
        return Base64.getEncoder().encodeToString(out.toByteArray())
    }
}
