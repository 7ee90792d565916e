/*
 * Holds one Post for a detail screen. It is read once, at construction, from the bundle's "data"
 * parcelable and published through post.
 */
package app.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.media.picker.BaseViewModel
import app.repository.AppRepository
import com.dorteza.data.model.Post

class PostDetailViewModel(bundle: Bundle, val appRepository: AppRepository): BaseViewModel(){
    val post= MutableLiveData<Post>()
    init {
        post.setValue(bundle.getParcelable("data"))
    }
}
