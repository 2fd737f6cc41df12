package com.valtero.account

import com.valtero.AppDriver
import com.valtero.model.User
import com.valtero.preferences.UserPreference
import com.valtero.stub.Store

/** Saves [json] (model User's JSON) as the signed-in user, as a previous run of the app would have. */
fun AppDriver.saveUser(json: String) {
    UserPreference(app).save(com.google.gson.Gson().fromJson(json, User::class.java))
}

/** An applicant who signed up (result code 201) and is saved with the password, as SignUpActivity saves one. */
fun AppDriver.savedApplicant(phone: String = "0861234567", password: String = "112233"): Store.Driver {
    val d = backend.store.addDriver(phone, password, resultCode = 201)
    d.applicant = Store.Applicant(backend.store.nextId().toInt(), null)
    d.firstName = ""
    d.lastName = ""
    saveUser(d, withPassword = true)
    return d
}

/** Saves the backend's driver [d] as the app's signed-in user (its login answer), with or without the password. */
fun AppDriver.saveUser(d: Store.Driver, withPassword: Boolean) =
    saveUser(com.valtero.stub.Backend.gson.toJson(com.valtero.stub.StartRoutes.user(backend.store, d, withPassword)
        .filterKeys { it !in setOf("serverTime", "nextAcceptTime", "temporaryBanTime") }))

/** A20's start: the landing's "sign in", then "login problem" on the form, with [d]'s ID card number and phone filled in. */
fun AppDriver.openLoginProblem(d: Store.Driver): com.valtero.activity.LoginProblemActivity {
    launch()
    runUntilOnTop(com.valtero.compose.activity.SignInMainActivity::class.java)
    click(app.getString(com.valtero.R.string.sign_in))
    runUntilOnTop(com.valtero.activity.WelcomeActivity::class.java)
    clickAnywhere(app.getString(com.valtero.R.string.login_problem))
    val a = runUntilOnTop(com.valtero.activity.LoginProblemActivity::class.java)
    a.findViewById<android.widget.EditText>(com.valtero.R.id.edt_card_id)!!.setText(d.citizenId)
    a.findViewById<android.widget.EditText>(com.valtero.R.id.edt_phone)!!.setText(d.mobile)
    return a
}
