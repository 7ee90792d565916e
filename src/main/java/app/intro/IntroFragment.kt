/*
 * Shows one intro page. The image, title and description resource ids are read from the fragment's
 * arguments in onCreate and applied to the inflated fragment_intro layout in onViewCreated, so the
 * arguments must be set before the fragment is created.
 */
package app.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorteza.R

class IntroFragment : Fragment() {

    private var titleRes: Int? = null
    private var descRes: Int? = null
    private var imageRes: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments is null, all three fields stay null and the !! checks in onViewCreated throw.
        arguments?.let {
            // param1 is the image, param2 the title and param3 the description. A missing key is
            // read as 0.
            imageRes = it.getInt("param1")
            titleRes = it.getInt("param2")
            descRes = it.getInt("param3")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_intro, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        view.findViewById<TextView>(R.id.introTitle).apply {
            text = getString(titleRes!!)
        }
        view.findViewById<TextView>(R.id.introDes).apply {
            text = getString(descRes!!)
        }
        view.findViewById<ImageView>(R.id.imageView).apply {
            // Passing a null theme loads the drawable without theme attributes.
            setImageDrawable(resources.getDrawable(imageRes!!, null))
        }
    }
}
