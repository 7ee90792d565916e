/*
 * Exposes the injected UserSession as userRepository, alongside the shared state from
 * BaseViewModel.
 */
package app.login

import app.media.picker.BaseViewModel
import app.repository.UserSession

class LoginViewModel(val userRepository: UserSession) : BaseViewModel()
