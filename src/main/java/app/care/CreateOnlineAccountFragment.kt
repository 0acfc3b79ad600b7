package app.care

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.billing2.Checkout
import app.util.ScmAlertDialog
import app.util.StringResources
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.swg.R
import permission.PermissionRequest
import ui.textfield.InputFieldController

/**
 * Enrolment step of PreLoginEnrollFragment for a customer without an online account: the user name, password and e-mail
 * that its submitAccountRequest sends (enrolment data middleName, phone and zip), with the labels and rules of the
 * registration form's fields (REGISTRATION_FORMS; its review rows repeat their names, without rules) and its check
 * that the passwords match. Next goes on to the next step once they pass, Back goes back.
 */
class CreateOnlineAccountFragment : BaseFragment() {
    companion object {
        fun newInstance(args: Bundle?) = CreateOnlineAccountFragment().apply { arguments = args }
    }

    private val inputs = ArrayList<InputFieldController>()

    override fun getToolbar(): ToolbarBinder.ToolbarData? = null

    override fun onSetup() {}

    override fun onInit() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_create_online_account, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fields = StringResources.loadRegistrationForms().flatMap { it.fields }.distinctBy { it.parameterName }
            .associateBy { it.parameterName }
        inputs.clear()
        // Input type codes: 1 text, 5 password, 2 e-mail.
        for ((id, name, type) in listOf(Triple(R.id.eltUsername, "userName", 1), Triple(R.id.eltPassword, "password", 5),
                Triple(R.id.eltConfirmPassword, "confirmPassword", 5), Triple(R.id.eltEmail, "primaryEmail", 2))) {
            val field = fields[name]
            inputs.add(InputFieldController(requireContext(), view.findViewById<ExSCMEditText>(id)).setInputType(type)
                .setHint(field?.label.orEmpty()).addValidationList(field?.fieldRules.orEmpty()))
        }
        view.findViewById<SCMButton>(R.id.btnNext).setOnClickListener { submit() }
        view.findViewById<SCMButton>(R.id.btnBack).setOnClickListener { changePageCallback?.onBack() }
    }

    private fun submit() {
        PermissionRequest.from(requireContext()).setCallback(object : PermissionRequest.PermissionCallback {
            override fun onPermissionGranted(values: List<String>) {
                if (inputs[1].value != inputs[2].value) {
                    ScmAlertDialog.Launcher.showAlert("Passwords do not match, please try again.", requireActivity())
                    return
                }
                (pageData as? Checkout)?.apply {
                    middleName = inputs[0].value.trim()
                    phone = inputs[1].value
                    zip = inputs[3].value.trim()
                }
                changePageCallback?.onNext()
            }
        }).request(*inputs.map { it.validator }.toTypedArray())
    }
}
