package com.valtero.stub

/*
 * Backend stand-in (see Backend.kt): the driver's wallet (summary, transaction log, earnings report,
 * moving money between pay-driver and deposit, auto-transfer), PromptPay id and job settings.
 */

import com.valtero.stub.Backend.Companion.iso
import com.valtero.stub.Backend.Companion.message
import java.time.LocalDate
import java.time.LocalDateTime

object WalletRoutes {
    private const val MAX_AUTO_TRANSFER = 50000

    fun register(b: Backend) {
        val store = b.store

        b.get("transaction/summary/{valtero_id}") { call ->
            val d = store.byId(call.path["valtero_id"]) ?: return@get Backend.noDriver()
            val done = finished(store, d)
            message(200, "success", mapOf("valtero_summary" to linkedMapOf(
                "pay_driver" to d.payDriver,
                "deposit" to d.deposit,
                "sum_pay_driver" to done.sumOf { if (it.isCash) it.bonus else it.price + it.bonus },
                "sum_deposit" to done.filter { it.isCash }.sumOf { it.price },
                "count_job" to done.size,
            )))
        }
        b.get("transaction/logs/{valtero_id}/{filter_by_date}") { call ->
            val d = store.byId(call.path["valtero_id"]) ?: return@get Backend.noDriver()
            val inPeriod = period(call.path["filter_by_date"]) ?: return@get message(101, "Wrong date")
            message(200, "success", d.transactions.filter { inPeriod(it.time) }.sortedByDescending { it.time }.map {
                linkedMapOf(
                    "adjust_deposit" to it.adjustDeposit, "adjust_pay_driver" to it.adjustPayDriver,
                    "after_deposit" to it.afterDeposit, "after_pay_driver" to it.afterPayDriver,
                    "created_date_time" to iso(it.time), "id" to it.id, "missions_id" to it.missionId, "trans_name" to it.name,
                )
            })
        }
        b.get("transaction/report/{valtero_id}/{filter_by_date}") { call ->
            val d = store.byId(call.path["valtero_id"]) ?: return@get Backend.noDriver()
            val inPeriod = period(call.path["filter_by_date"]) ?: return@get message(101, "Wrong date")
            val type = call.query["payment_type"] ?: "all"
            val jobs = finished(store, d).filter { inPeriod(it.completedAt!!) }
                .filter { type == "all" || (type == "cash") == it.isCash }
                .sortedByDescending { it.completedAt }
            val size = (call.query["size"]?.toIntOrNull() ?: 10).coerceAtLeast(1)
            val page = (call.query["page"]?.toIntOrNull() ?: 0).coerceAtLeast(0)
            message(200, "success", mapOf(
                "total_income" to jobs.sumOf { it.price + it.bonus },
                "total_job" to jobs.size,
                "missions" to jobs.drop(page * size).take(size).map { MissionRoutes.history(it) },
            ))
        }
        // A positive diff moves money from pay-driver to the deposit; a negative one moves it back.
        b.post("deposit") { call ->
            val d = store.byId(call.field("valtero_id")) ?: return@post Backend.noDriver()
            val diff = call.num("diff_deposit") ?: 0.0
            when {
                diff == 0.0 -> message(101, "Please choose an amount")
                diff > d.payDriver -> message(101, "Not enough money in pay-driver")
                diff < 0 && d.deposit + diff < d.minDeposit -> message(101, "The deposit must keep at least ${d.minDeposit} baht")
                else -> {
                    store.transfer(d, if (diff > 0) "Move to deposit" else "Move to pay-driver", diff, -diff)
                    message(200, "success", mapOf("pay_driver" to d.payDriver, "deposit" to d.deposit))
                }
            }
        }
        // autoTransferMin -1 turns auto-transfer off.
        b.post("auto-transfer") { call ->
            val d = store.byId(call.field("valteroId")) ?: return@post Backend.noDriver()
            val min = call.int("autoTransferMin") ?: -1
            if (min != -1 && (min < d.minDeposit || min > MAX_AUTO_TRANSFER))
                return@post message(101, "The amount must be between ${d.minDeposit} and $MAX_AUTO_TRANSFER baht")
            d.autoTransferMin = min
            message(200, if (min == -1) "Auto-transfer is off" else "Auto-transfer is on")
        }
        b.post("promptpay") { call ->
            val d = store.byId(call.field("valteroId")) ?: return@post Backend.noDriver()
            val id = call.field("promptPayId")?.filter { it.isDigit() }
            when {
                id.isNullOrEmpty() -> {
                    d.promptPayId = null
                    message(200, "PromptPay removed")
                }
                !Regex("^0[0-9]{9}$|^[0-9]{13}$").matches(id) -> message(101, "PromptPay must be a phone number or an ID card number")
                else -> {
                    d.promptPayId = id
                    message(200, "PromptPay saved")
                }
            }
        }

        b.get("setting/{valtero_id}") { call ->
            val d = store.byId(call.path["valtero_id"]) ?: return@get Backend.noDriver()
            message(200, "success", mapOf("settings" to d.settings.map { mapOf("id" to it.key, "text" to it.value.text, "value" to it.value.value) }))
        }
        b.post("v2/setting") { call ->
            val d = store.byId(call.field("valteroId")) ?: return@post Backend.noDriver()
            val s = d.settings[call.field("id") ?: ""] ?: return@post message(404, "Setting not found")
            s.value = call.bool("value") ?: return@post message(101, "Missing value")
            message(200, "success")
        }
    }

    private fun finished(store: Store, d: Store.Driver) =
        store.jobs.values.filter { it.valteroId == d.valteroId && it.status == 5 && it.completedAt != null }

    /** "today", or a yyyy-MM-dd date meaning its month. */
    private fun period(filter: String?): ((LocalDateTime) -> Boolean)? {
        if (filter == "today") return { it.toLocalDate() == LocalDate.now() }
        val day = runCatching { LocalDate.parse(filter) }.getOrNull() ?: return null
        return { it.year == day.year && it.month == day.month }
    }
}
