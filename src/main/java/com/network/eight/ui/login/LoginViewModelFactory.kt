/*
 * Supplies the login view model by passing a new LoginViewModel to the activity's imported
 * viewModel helper.
 */
package com.network.eight.ui.login

import login.LoginViewModel
import app.launch.viewModel as viewModelFactory

internal class LoginViewModelFactory(private val loginActivity: LoginActivity) : () -> LoginViewModel {

    override fun invoke(): LoginViewModel {
        return loginActivity.viewModelFactory(LoginViewModel())
    }
}
