package app.care

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.swg.R

/** Enrolment step of EnrollFragment2 for a customer without an online account: Next goes on to the next step, Back goes back. */
class CreateOnlineAccountFragment : BaseFragment() {
    companion object {
        fun newInstance(args: Bundle?) = CreateOnlineAccountFragment().apply { arguments = args }
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? = null

    override fun onSetup() {}

    override fun onInit() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_create_online_account, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SCMButton>(R.id.btnNext).setOnClickListener { changePageCallback?.onNext() }
        view.findViewById<SCMButton>(R.id.btnBack).setOnClickListener { changePageCallback?.onBack() }
    }
}
