package app.observers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.apps.BaseFragment
import app.click.ClickHandler
import com.ralrovo.phoneswitch.quadania.ui.activities.TutorialSingleActivity

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

/**
 * First tutorial page: the next button moves the host to page 2; Skip ends the tutorial.
 */
class TutorialOneFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a TutorialSingleActivity. Any other host makes this cast throw
        // ClassCastException.
        requireView().findViewById<TextView>(R.id.txt_next).setOnClickListener {
            (requireActivity() as TutorialSingleActivity).goToNext(2)
        }
        requireView().findViewById<TextView>(R.id.txt_skip).setOnClickListener(ClickHandler(this, 5))
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_single_tutorial_one, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val DEFAULT_COUNT = 0
    }
}
