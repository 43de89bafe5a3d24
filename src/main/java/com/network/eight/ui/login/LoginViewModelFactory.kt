package com.network.eight.ui.login

import login.LoginViewModel
import content.viewModelFactory

internal class LoginViewModelFactory(private val loginActivity: LoginActivity) : () -> LoginViewModel {

    override fun invoke(): LoginViewModel {
        // The cast throws if viewModelFactory returns anything other than a LoginViewModel.
        return viewModelFactory(loginActivity, LoginViewModel()) as LoginViewModel
    }
}
