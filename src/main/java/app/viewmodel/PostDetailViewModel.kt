package app.viewmodel

import android.os.Bundle
import androidx.lifecycle.t_2
import app.media.picker.BaseViewModel
import app.repository.AppRepository
import com.dorteza.data.model.Post

class PostDetailViewModel(bundle: Bundle, val appRepository: AppRepository): BaseViewModel<Any,Any>(){
    val post= t_2<Post>()
    init {
        // Reads the Parcelable under "data"; a missing key gives null.
        post.j(bundle.getParcelable("data"))
    }
}
