package com.network.eight.ui.coldStart

/** How a registration request ended. */
sealed class RegisterState {
    object Success : RegisterState()
    object Error : RegisterState()
}
