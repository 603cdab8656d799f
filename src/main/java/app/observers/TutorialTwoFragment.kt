/*
 * Second tutorial page: it only inflates its layout and adds no click handling, and its
 * onViewCreated and onDestroyView just call the parent implementations.
 */
package app.observers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.apps.BaseFragment

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

class TutorialTwoFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_single_tutorial_two, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
