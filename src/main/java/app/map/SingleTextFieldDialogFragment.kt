/*
 * Shows a full-screen dialog with one labelled text input and hands the entered text to a
 * listener. A Builder collects the options, packs them into the fragment's arguments and shows the
 * dialog. onViewCreated reads them back, sets up the input field from the field type, length range
 * and messages, then wires the buttons. The next button either submits at once or, when validation
 * is on, passes the field's validator to a PermissionRequest and submits from its onGranted
 * callback. Submitting reports the item type and value to the listener, then dismisses unless the
 * builder turned that off.
 */
package app.map

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import permission.PermissionRequest
import app.util.InputConfig
import app.util.StringResources
import app.util.isNotBlank
import app.util.showKeyboard
import app.validation.LengthRangeValidator
import app.validation.NotEmptyValidator
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.swg.R
import ui.textfield.InputFieldController

class SingleTextFieldDialogFragment : BaseFullScreenDialogFragment() {
    interface SingleTextFieldListener {
        /**
         * Receives the Builder's itemType, the field's current value (empty when no field exists)
         * and this dialog, so a receiver can dismiss it itself when dismissDialog is false.
         */
        fun onFieldSubmitted(itemType: String, value: String, dialog: DialogFragment)
    }

    companion object {
        /**
         * Bundle keys shared by Builder.show, which writes them, and readArguments, which reads
         * them; a key changed on only one side makes the reader silently fall back to its default.
         */
        private const val ARG_KEY_ITEM_TYPE = "com.pelnelio.scm.extra_item_type"
        private const val ARG_KEY_FIELD_LABEL = "com.pelnelio.scm.extra_field_label"
        private const val ARG_KEY_FIELD_VALUE = "com.pelnelio.scm.extra_field_value"
        private const val ARG_KEY_FIELD_TYPE = "com.pelnelio.scm.extra_field_type"
        private const val ARG_KEY_HAS_VALIDATION = "com.pelnelio.scm.extra_has_validation"
        private const val ARG_KEY_BLANK_MESSAGE = "com.pelnelio.scm.extra_blank_message"
        private const val ARG_KEY_INVALID_MESSAGE = "com.pelnelio.scm.extra_invalid_message"
        private const val ARG_KEY_DISMISS_DIALOG = "com.pelnelio.scm.extra_dismiss_dialog"
        private const val ARG_KEY_FIELD_ENABLED = "com.pelnelio.scm.field_enabled"
        private const val ARG_KEY_MAX_LENGTH = "com.pelnelio.scm.extra_max_length"
        private const val ARG_KEY_MIN_LENGTH = "com.pelnelio.scm.extra_min_length"

        /**
         * The click handlers live in the companion and take the fragment explicitly, so every
         * instance member they touch is passed in rather than captured.
         */
        private fun onDismissClicked(fragment: SingleTextFieldDialogFragment, it: View) {
            fragment.dismiss()
        }

        private fun onNextClicked(fragment: SingleTextFieldDialogFragment, it: View) {
            // With validation on, submit runs only from the onGranted callback; without it, the
            // value is submitted unchecked.
            if (fragment.hasValidation) {
                val permissionRequest = PermissionRequest.create(it.context).setCallback(object : PermissionRequest.PermissionCallback {
                    override fun onGranted(values: List<String>) {
                        fragment.submit()
                    }
                })
                // setupField assigns inputField in onViewCreated before bindButtons registers this
                // handler, so it is set by the time a click arrives.
                val field = fragment.inputField!!
                permissionRequest.request(field.validator)
            } else {
                fragment.submit()
            }
        }

        private fun onCloseClicked(fragment: SingleTextFieldDialogFragment, it: View) {
            fragment.dismiss()
        }
    }

    class Builder(private val itemType: String = "") {
        private var fieldLabel = ""
        private var fieldValue = ""
        private var fieldType = FieldType.TEXT

        private var hasValidation = false
        private var blankMessage = ""
        private var invalidMessage = ""
        private var dismissDialog = true
        /**
         * -1 means unset for both lengths; setupField checks for it before applying a limit or a
         * range.
         */
        private var maxLength = -1
        private var minLength = -1
        private var fieldEnabled = true

        fun setFieldLabel(fieldLabel: String) = apply {
            this.fieldLabel = fieldLabel
        }

        fun setFieldValue(fieldValue: String) = apply {
            this.fieldValue = fieldValue
        }

        fun setFieldType(fieldType: FieldType) = apply {
            this.fieldType = fieldType
        }

        /**
         * Arguments are min then max. For example, setLengthRange(2, 10) on a TEXT field gives a
         * limit of 10 plus a range validator for 2..10, while setLengthRange(-1, 10) gives only
         * the limit.
         */
        fun setLengthRange(minLength: Int, maxLength: Int) = apply {
            this.maxLength = maxLength
            this.minLength = minLength
        }

        fun setBlankMessage(message: String) = apply {
            // Setting either message switches validation on; a later setHasValidation(false)
            // switches it back off, because the last call wins.
            this.hasValidation = true
            this.blankMessage = message
        }

        fun setInvalidMessage(message: String) = apply {
            this.hasValidation = true
            this.invalidMessage = message
        }

        fun setHasValidation(hasValidation: Boolean) = apply {
            this.hasValidation = hasValidation
        }

        fun setDismissDialog(dismissDialog: Boolean) = apply {
            this.dismissDialog = dismissDialog
        }

        fun setFieldEnabled(fieldEnabled: Boolean) = apply {
            this.fieldEnabled = fieldEnabled
        }

        fun show(fragmentManager: FragmentManager, listener: SingleTextFieldListener?) {
            // The label is trimmed first, so a label of only spaces is rejected just like an empty
            // one.
            var minRequireFieldsPresent = fieldLabel.trim().isNotEmpty()
            if(!minRequireFieldsPresent) {
                throw IllegalArgumentException("Filed label can not be empty.")
            }

            var validationRequiredFieldsPresent = true
            if(hasValidation) {
                val isBlank  = blankMessage.trim().isEmpty()
                val isInvalid = invalidMessage.trim().isEmpty()
                validationRequiredFieldsPresent = !isBlank || !isInvalid
            }

            if(validationRequiredFieldsPresent || hasValidation) {

            }

            // Options travel in the arguments bundle so the fragment can rebuild them itself. The
            // listener is not in the bundle, so after recreation only onAttach can supply it.
            val dialog = SingleTextFieldDialogFragment()
            val args = Bundle()
            args.putString(ARG_KEY_ITEM_TYPE, itemType)
            args.putString(ARG_KEY_FIELD_LABEL, fieldLabel)
            args.putString(ARG_KEY_FIELD_VALUE, fieldValue)
            args.putString(ARG_KEY_FIELD_TYPE, fieldType.name)
            args.putBoolean(ARG_KEY_HAS_VALIDATION, hasValidation)
            args.putString(ARG_KEY_BLANK_MESSAGE, blankMessage)
            args.putString(ARG_KEY_INVALID_MESSAGE, invalidMessage)
            args.putBoolean(ARG_KEY_DISMISS_DIALOG, dismissDialog)
            args.putInt(ARG_KEY_MAX_LENGTH, maxLength)
            args.putInt(ARG_KEY_MIN_LENGTH, minLength)
            args.putBoolean(ARG_KEY_FIELD_ENABLED, fieldEnabled)
            dialog.arguments = args
            // Assigned before show; onAttach runs later, when the fragment attaches, and replaces
            // this listener if the parent fragment or the host context implements the interface.
            dialog.listener = listener
            dialog.show(fragmentManager, "SingleTextFieldDialogFragment")
        }
    }

    /**
     * These mirror the Builder's defaults and are overwritten by readArguments before setupField
     * reads them.
     */
    private var itemType: String = ""
    private var fieldLabel: String = ""
    private var fieldValue: String = ""
    private var fieldType: FieldType = FieldType.TEXT
    private var hasValidation = false
    private var blankMessage = ""
    private var invalidMessage = ""
    private var dismissDialog = true
    private var maxLength = -1
    private var minLength = -1
    private var fieldEnabled = true

    private var listener: SingleTextFieldListener? = null
    private var inputField: InputFieldController? = null

    /**
     * Requires readArguments to have run, because every branch below reads the fields it fills.
     */
    private fun setupField(it: View) {
        val abstractView = it
        val toolbarData: ToolbarBinder.ToolbarData = ToolbarBinder.ToolbarData(abstractView.context)
            .withRightIcon(
                GlobalAccess.getAppContext().getString(R.string.scm_arrow_left),
                object : View.OnClickListener {
                    override fun onClick(it: View) {
                        onDismissClicked(this@SingleTextFieldDialogFragment, it)
                    }
                },
                1,
                StringResources.getDescriptionText(R.string.go_back)
            )
            .withTitle(fieldLabel)
            .withAccessibilityLabel(fieldLabel)
        // The toolbar is bound only when the context is an Activity; otherwise the view keeps no
        // title or back action.
        if (getContext() is Activity) {
            ToolbarBinder.Companion.bindToolbarView(
                getContext() as Activity,
                toolbarData,
                abstractView
            )
        }
        // The non-null assertion throws if the inflated layout lacks this view.
        inputField = InputFieldController(it.context, it.findViewById<View>(R.id.eltTextField)!!)
        inputField?.setHint(fieldLabel)


        // input type codes understood by InputFieldController
        var inputFieldType = 8
        // NUMBER and PHONE map to the same code; USERID reaches else and keeps the default set for
        // TEXT.
        when (fieldType) {
            FieldType.TEXT -> {
                inputFieldType = 8
            }

            FieldType.TEXT_CAP_WORDS -> {
                inputFieldType = 10
            }

            FieldType.NUMBER -> {
                inputFieldType = 3
            }

            FieldType.DECIMAL_NUMBER -> {
                inputFieldType = 4
            }

            FieldType.EMAIL -> {
                inputFieldType = 2
            }

            FieldType.PHONE -> {
                inputFieldType = 3
            }
            else ->{}
        }

        inputField?.setInputType(inputFieldType)
        // PHONE takes its mask and limit from shared config and ignores maxLength for the limit,
        // although the range check below still uses maxLength.
        if(fieldType == FieldType.PHONE){
            inputField?.setMask(InputConfig.INSTANCE.phoneMask)
            inputField?.setLengthLimit(StringResources.getPhoneMaxLength())
        } else if(maxLength !=-1){
            inputField?.setLengthLimit(maxLength)
        }

        // Both bounds must be set: setLengthRange(3, -1) adds no range validator, and the invalid
        // message is reused as its error text.
        if(minLength !=-1 && maxLength != -1) {
            inputField?.addValidations(LengthRangeValidator(minLength,maxLength, invalidMessage, false))
        }
        // Text is set after the mask and limit are in place, so both apply to the prefilled value.
        inputField?.setText(fieldValue)

        // Uses the fragment's view property, which is already set because onViewCreated runs after
        // onCreateView returns it.
        var button = view?.findViewById<SCMButton>(R.id.btnNext)
        button?.setText(StringResources.getLabelText(R.string.ML_Save))

        // NotEmptyValidator is added only in the else branch, so EMAIL, PHONE and USERID never get
        // it; it depends on blankMessage alone, not on hasValidation.
        when (fieldType){
            FieldType.EMAIL -> {
                // fieldEnabled takes effect only for an EMAIL field that already has a value;
                // every other case ignores it.
                if(isNotBlank(fieldValue)) {
                    inputField?.setFieldEnabled(fieldEnabled)
                }
                inputField?.addValidationList(StringResources.getEmailValidations())
            }
            FieldType.PHONE -> {
                inputField?.addValidationList(StringResources.getPhoneValidations())
            }
            FieldType.USERID -> {
                inputField?.setIcvConfig(InputFieldController.IcvConfigType.USER_ID)
                // User ID info is set up only when the layout has this container.
                var container : LinearLayout? = view?.findViewById(R.id.llIglTabContainer)
                if (container != null) StringResources.setupUserIdInfo(inputField,container)
            }
            else -> {
                //add require validator if blankMessage is provided
                if(isNotBlank(blankMessage)) inputField?.addValidations(NotEmptyValidator(blankMessage))
            }
        }

        // Opens the keyboard on the field as soon as the dialog is set up.
        inputField?.editText?.showKeyboard(context)
    }


    private fun submit() {
        // The listener is called before any dismiss, so it still sees the dialog attached.
        listener?.onFieldSubmitted(itemType, inputField?.value.orEmpty(), this)
        if (dismissDialog) {
            dismiss()
        }
    }

    private fun bindButtons(view: View) {
        val btn_next = view.findViewById<Button>(R.id.btnNext)
        btn_next?.setOnClickListener(View.OnClickListener {
            onNextClicked(this@SingleTextFieldDialogFragment, it)
        })

        // If the layout has no close button, the safe call leaves it unbound without error.
        var btn_close = this.view?.findViewById<SCMButton>(R.id.btn_close_action)
        btn_close?.setOnClickListener(View.OnClickListener {
            onCloseClicked(this@SingleTextFieldDialogFragment, it)
        })

    }

    /**
     * Without a bundle, every field keeps its declared default.
     */
    private fun readArguments() {
        val bundle = arguments
        if (bundle != null) {
            itemType = bundle.getString(ARG_KEY_ITEM_TYPE, "")
            fieldLabel = bundle.getString(ARG_KEY_FIELD_LABEL, "")
            fieldValue = bundle.getString(ARG_KEY_FIELD_VALUE, "")
            // valueOf throws IllegalArgumentException if the stored name matches no constant, so
            // names written by Builder.show must stay in step with this enum.
            fieldType = FieldType.valueOf(
                bundle.getString(
                    ARG_KEY_FIELD_TYPE,
                    FieldType.TEXT.name
                )
            )
            hasValidation = bundle.getBoolean(ARG_KEY_HAS_VALIDATION)
            blankMessage = bundle.getString(ARG_KEY_BLANK_MESSAGE, "")
            invalidMessage = bundle.getString(ARG_KEY_INVALID_MESSAGE, "")
            dismissDialog = bundle.getBoolean(ARG_KEY_DISMISS_DIALOG, true)
            fieldEnabled = bundle.getBoolean(ARG_KEY_FIELD_ENABLED, true)
            maxLength = bundle.getInt(ARG_KEY_MAX_LENGTH, -1)
            minLength = bundle.getInt(ARG_KEY_MIN_LENGTH, -1)

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment takes priority over the host context. If neither implements the
        // listener, the one set by Builder.show stays.
        if (parentFragment is SingleTextFieldListener) {
            listener = parentFragment as SingleTextFieldListener
        } else if (context is SingleTextFieldListener) {
            listener = context
        } else {
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 0 is DialogFragment.STYLE_NORMAL, used together with the app theme.
        setStyle(0, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_single_textfield_dialog, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        // Stretches the dialog window to the whole screen; the window exists only once the dialog
        // is started, hence onStart.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setupField needs the arguments read, and bindButtons needs inputField
        // created.
        readArguments()
        setupField(view)
        bindButtons(view)
    }

    /**
     * Stored in the bundle by name, so renaming a constant breaks reading of arguments saved under
     * the old name.
     */
    enum class FieldType { TEXT, TEXT_CAP_WORDS, EMAIL, PHONE, NUMBER, DECIMAL_NUMBER, USERID }
}
