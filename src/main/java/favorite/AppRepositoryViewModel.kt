/*
 * A view model that only keeps an AppRepository and adds no members of its own to BaseViewModel.
 */
package favorite

import app.media.picker.BaseViewModel
import app.repository.AppRepository

class AppRepositoryViewModel(private val appRepository: AppRepository):BaseViewModel()
