/*
 * Wraps one input container view and its inner edit field behind chainable setters that return the
 * controller, so calls can be strung together. Filters sit in separate slots and applyFilters
 * rebuilds the field's filter array from them on every change, so setting one kind replaces only
 * that kind. Watchers added through addTextWatcher are tracked for later removal, while the mask
 * and validation watchers are managed on their own. Password mode adds a watcher that swaps the
 * end icon as text changes, and reset returns the field to plain single-line text so the
 * controller can be reused. Companion functions fill in defaults from a bit mask for callers
 * without Kotlin default arguments.
 */
package ui.textfield

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.util.TypedValue
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.res.ResourcesCompat
import app.error.ValidationRule
import app.font.FontManager
import app.font.IconDrawable
import app.font.MaskingTransformationMethod
import app.inputfilter.MaxLengthInputFilter
import app.util.ColorHelper
import app.util.InputFilters
import app.util.ItemContentBinder
import android.view.inputmethod.EditorInfo.IME_ACTION_NONE
import app.util.StringResources
import app.util.isBlank
import app.validation.ValidationWatcher
import com.google.android.material.textfield.TextInputEditText
import com.pelnelio.scm.application.widget.text_input_layout.SCMInputEditText
import com.pelnelio.swg.R

/**
 * Fluent controller for configuring FontIconInputLayout and its EditText.
 *
 * Encapsulates icon handling, input modes, listeners, length limits and composes with FieldValidator.
 */
class InputFieldController(
    val context: Context,
    val view: View,
) {

    /**
     * applyFilters adds the non-null slots in the fixed order length, custom, allowed characters,
     * range, pattern, all caps, and the field runs filters in array order, so each later filter
     * sees only what earlier ones let through.
     */
    private var lengthFilter: InputFilter? = null
    private var customFilter: InputFilter? = null
    private var allowedCharsFilter: InputFilter? = null
    private var rangeFilter: InputFilter? = null
    private var patternFilter: InputFilter? = null
    private var allCapsFilter: InputFilter? = null

    /**
     * Non-null only after a non-blank setMask. It is kept out of watchers, so
     * removeAllTextWatchers leaves it attached and only reset detaches it.
     */
    private var maskWatcher: MaskTextWatcher? = null

    /**
     * Remembered so reset clears the focus listener only when one was set.
     */
    private var focusListener: View.OnFocusChangeListener? = null

    /**
     * Starts false, so the hidden icon shows first. Only a click on the end icon flips it.
     */
    private var passwordVisible = false
    private var visiblePasswordIcon: IconDrawable? = null
    private var hiddenPasswordIcon: IconDrawable? = null
    /**
     * The container itself is used when it is the layout. Otherwise the child is looked up by id,
     * and the !! throws if it is absent.
     */
    val inputLayout: FontIconInputLayout = if (view is FontIconInputLayout) view else view.findViewById<FontIconInputLayout>(R.id.scm_til)!!
    val validator = FieldValidator(inputLayout)
    /**
     * Looked up from the container view, not from inputLayout, and the !! throws if it is missing.
     */
    val editText: TextInputEditText = view.findViewById<TextInputEditText>(R.id.edNormalEditText)!!
    /**
     * One instance for the controller's life, so attachValidationWatcher can remove it and add it
     * again without ever leaving two copies on the field.
     */
    private val validationWatcher = ValidationWatcher(inputLayout)
    /**
     * Holds only watchers added through addTextWatcher, including the password sync watcher.
     */
    private val watchers = ArrayList<TextWatcher>()

    init {
        if (view is PlaceholderInputLayout) {
            // The hint is taken from the key only when the key is non-empty.
            if (!TextUtils.isEmpty(view.mlKey))
                setMlHint(view.mlKey!!)
        }
        // Offset the edit text id by the container id so it differs per container
        editText.id = editText.id + view.id
        // Both views carry the controller under a dedicated key, so code holding either view can
        // reach it. setTag writes the plain tag and leaves this one alone.
        editText.setTag(R.id.tag_item_content_view, this)
        inputLayout.setTag(R.id.tag_item_content_view, this)
    }

    /**
     * With every slot null, applyFilters installs an empty array, so the field keeps no filters.
     */
    fun clearFilters(): InputFieldController {
        lengthFilter = null
        customFilter = null
        allowedCharsFilter = null
        rangeFilter = null
        patternFilter = null
        allCapsFilter = null
        applyFilters()
        return this
    }

    fun removeAllTextWatchers(): InputFieldController {
        // Detaches only the tracked watchers; the mask and validation watchers stay on the field.
        watchers.forEach { editText.removeTextChangedListener(it) }
        watchers.clear()
        return this
    }

    fun removeTextWatcher(watcher: TextWatcher): InputFieldController {
        // A watcher not added through addTextWatcher is ignored, so this cannot detach the mask or
        // validation watcher.
        if (watchers.contains(watcher)) {
            watchers.remove(watcher); editText.removeTextChangedListener(
            watcher
        )
        }
        return this
    }

    /**
     * setInputType(1) falls to the plain text class. clearFilters runs after it, so no filter set
     * by an input type survives. The mask watcher is removed by hand because it is not in
     * watchers.
     */
    fun reset(): InputFieldController = apply {
        passwordVisible = false
        setInputType(1)
        clearFilters()
        removeAllTextWatchers()
        clearValidationErrors()
        inputLayout.endIconDrawable = null
        maskWatcher?.let { editText.removeTextChangedListener(it); maskWatcher = null }
        // Only these two transformation kinds are cleared; any other kind stays on the field.
        if (editText.transformationMethod is MaskingTransformationMethod || editText.transformationMethod is HideReturnsTransformationMethod) editText.transformationMethod = null
        editText.setSingleLine(true)
        editText.imeOptions = EditorInfo.IME_NULL
        focusListener?.let { setFocusListener(null) }
        setFieldEnabled(true)
        setTag(null)
        setHint("")
        setText("")
    }

    /**
     * Besides disabling, a disabled field is drawn at 75% opacity.
     */
    fun setFieldEnabled(enabled: Boolean): InputFieldController = apply {
        inputLayout.isEnabled = enabled
        inputLayout.alpha = if (enabled) 1.0f else 0.75f
    }

    fun setEndIconOnClickListener(listener: View.OnClickListener?): InputFieldController =
        apply { inputLayout.setEndIconOnClickListener(listener) }

    /**
     * With the default IME_ACTION_NONE, imeOptions are left unchanged except for code 9.
     */
    @JvmName("setInputTypeDefaultsK") fun setInputTypeDefaults(inputType: Int, imeAction: Int = EditorInfo.IME_ACTION_NONE) = setInputType(inputType, imeAction)

    /** iconTypeface: the layout draws end icons in its own icon font already. */
    fun setEndIconDefaults(text: String, iconColor: Int = ColorHelper.getColorFromAttr(context, R.attr.endIconFontResColor),
        iconFont: Int = IconDrawable.`access$getDefaultSize$cp`(), iconTypeface: android.graphics.Typeface? = null) = setEndIcon(text, null, iconColor, iconFont)

    /**
     * Like the other validator-returning properties below, this returns the same validator
     * instance.
     */
    val inputView: FieldValidator get() = validator
    val intValid: FieldValidator get() = validator
    /**
     * Same as reset.
     */
    fun beginUpdate() = reset()
    fun configEndIcon(text: String, listener: View.OnClickListener?, color: Int, size: Int) = setEndIcon(text, listener, color, size)

    /**
     * The colour defaults to the theme's end icon colour attribute. A null listener is passed on
     * to the layout as it is.
     */
    fun setEndIcon(
        endIconText: String,
        listener: View.OnClickListener? = null,
        endIconFontColor: Int = ColorHelper.getColorFromAttr(context, R.attr.endIconFontResColor),
        size: Int = IconDrawable.`access$getDefaultSize$cp`(),
    ): InputFieldController {
        inputLayout.setEndFontIcon(endIconText, size)
        inputLayout.setEndIconSCMFontColor(endIconFontColor)
        setEndIconOnClickListener(listener)
        return this
    }

    /**
     * Builds both drawables, attaches the sync watcher and shows the icon for the current text. It
     * sets no transformation itself: until the first icon click the field keeps whatever
     * transformation it has, such as the masking from setInputType code 5 or 7.
     */
    fun enablePasswordToggle(
        visiblePasswordIcon: String, visibleIconColor: Int,
        hiddenPasswordIcon: String, hiddenIconColor: Int,
        size: Int,
    ): InputFieldController {
        createPasswordIcons(
            visiblePasswordIcon,
            visibleIconColor,
            hiddenPasswordIcon,
            hiddenIconColor,
            size
        )
        syncVisibility()
        applyEndIcon(editText.text.toString(), passwordVisible)
        return this
    }

    private fun createPasswordIcons(
        visibleIconRes: String, visibleColor: Int,
        hiddenIconRes: String, hiddenColor: Int,
        size: Int,
    ) {
        // Both icons load the default font from FontManager. The !! throws if that font cannot be
        // loaded.
        visiblePasswordIcon = IconDrawable(
            context,
            visibleIconRes,
            ResourcesCompat.getFont(context, getPasswordIconStyle())!!,
            visibleColor
        ).also { it.setSize(size) }
        hiddenPasswordIcon = IconDrawable(
            context,
            hiddenIconRes,
            ResourcesCompat.getFont(context, getPasswordIconStyle())!!,
            hiddenColor
        ).also { it.setSize(size) }
    }

    private fun getPasswordIconStyle(): Int = FontManager.getDefaultFontRes()

    /**
     * applyEndIcon moves the cursor to the end, so the watcher saves selectionEnd first and
     * restores it. Typing at position 3 of "abcdef" leaves the cursor at 4 instead of 7.
     */
    private fun syncVisibility() {
        addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val cursor = editText.selectionEnd
                applyEndIcon(s.toString(), passwordVisible)
                if (cursor >= 0) editText.setSelection(cursor)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Empty text gives no icon, so the icon appears with the first character and goes away when
     * the field is cleared. The click listener is registered again on every call.
     */
    private fun applyEndIcon(text: String, visible: Boolean) {
        inputLayout.endIconDrawable = when {
            TextUtils.isEmpty(text) -> null
            visible -> visiblePasswordIcon
            else -> hiddenPasswordIcon
        }
        editText.setSelection(editText.text.toString().length)
        setEndIconOnClickListener{ togglePasswordVisibility() }
    }

    /**
     * Flips the flag, swaps the transformation and then redraws the icon. The redraw places the
     * cursor at the end of the text.
     */
    private fun togglePasswordVisibility() {
        passwordVisible = !passwordVisible
        setPasswordTransformation(passwordVisible)
        applyEndIcon(editText.text.toString(), passwordVisible)
    }

    /**
     * true uses HideReturnsTransformationMethod, which shows the characters; false masks them
     * again.
     */
    private fun setPasswordTransformation(visible: Boolean) {
        editText.transformationMethod =
            if (visible) HideReturnsTransformationMethod.getInstance() else MaskingTransformationMethod()
    }

    fun setHint(itemHint: CharSequence): InputFieldController =
        apply { inputLayout.hint = itemHint }

    /**
     * The hint text is looked up by key through StringResources.getLabel.
     */
    fun setMlHint(mlKey: String): InputFieldController = apply {
        setHint( StringResources.getLabel(mlKey))
    }

    /**
     * A blank mask is ignored and any current mask stays. The watcher is created once and later
     * masks go to setMask on it. reapplyLengthFilter then raises a length limit shorter than the
     * mask.
     */
    fun setMask(mask: String): InputFieldController {
        if (mask.isBlank()) return this
        if (maskWatcher == null) {
            maskWatcher = MaskTextWatcher(editText, mask).also { editText.addTextChangedListener(it) }
        } else maskWatcher!!.setMask(mask)
        reapplyLengthFilter()
        return this
    }

    fun setInputType(inputType: Int) = setInputType(inputType, EditorInfo.IME_ACTION_NONE)

    /**
     * Codes map to input classes: 2 is email and also installs the email character filter,
     * replacing any earlier allowed-characters filter, and 3 and 6 are the same. Example:
     * setInputType(4) gives TYPE_CLASS_NUMBER or TYPE_NUMBER_FLAG_DECIMAL and leaves imeOptions as
     * they were.
     */
    fun setInputType(inputType: Int, imeAction: Int): InputFieldController {
        // Map the field's input type code to Android input class and flags
        val type = when (inputType) {
            2 -> {
                setAllowedCharacters(StringResources.getEmailAllowedCharacters())
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            3, 6 -> InputType.TYPE_CLASS_NUMBER
            4 -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            5 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            7 -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            9 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            10 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            11 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            12 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            else -> InputType.TYPE_CLASS_TEXT
        }
        editText.inputType = type
        // Codes 5 and 7 also mask the text, like a password field.
        if (inputType == 5 || inputType == 7) editText.transformationMethod = MaskingTransformationMethod()
        // Code 9 makes the field multi-line and ignores imeAction. For other codes imeOptions
        // change only when an action is given.
        if (inputType == 9) { editText.setSingleLine(false); editText.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION }
        else if (imeAction != EditorInfo.IME_ACTION_NONE) editText.imeOptions = imeAction
        if (inputType == 9) { editText.setSingleLine(false); editText.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION }
        return this
    }

    /**
     * A null listener returns at once and leaves any earlier click listener in place.
     */
    fun setClickListenerWithRipple(listener: View.OnClickListener?): InputFieldController {
        listener ?: return this
        editText.setOnClickListener(listener)
        val out = TypedValue(); context.theme.resolveAttribute(android.R.attr.selectableItemBackground, out, true)
        editText.foreground = context.getDrawable(out.resourceId)
        editText.foreground = context.getDrawable(R.drawable.ex_text_vieiw_ripple)
        return this
    }

    fun setFocusListener(listener: View.OnFocusChangeListener?): InputFieldController = apply { focusListener = listener; editText.onFocusChangeListener = listener }

    /**
     * The same tag goes on both views. The controller stored under the dedicated key is not
     * touched.
     */
    fun setTag(tag: Any?): InputFieldController = apply { editText.tag = tag; inputLayout.tag = tag }

    fun setText(text: CharSequence): InputFieldController = apply { setTextInternal(text) }

    /**
     * null becomes an empty string, and the text is set through the layout rather than directly on
     * the edit field.
     */
    fun setTextInternal(text: CharSequence?) { inputLayout.setText(text ?: "") }

    fun setCustomFilter(filter: InputFilter?): InputFieldController { customFilter = filter; applyFilters(); return this }

    /**
     * All caps comes last in the chain, so it upper-cases only text the other filters have
     * accepted.
     */
    fun setAllCaps(): InputFieldController { allCapsFilter = InputFilter.AllCaps(); applyFilters(); return this }

    /**
     * By default the defaults are kept and spaces are refused; the result fills the
     * allowed-characters slot.
     */
    fun setAllowedCharacters(listOfCharacters: String, keepDefaults: Boolean = true, allowSpaces: Boolean = false): InputFieldController {
        allowedCharsFilter = InputFilters.createCharacterFilter(listOfCharacters, keepDefaults, allowSpaces)
        applyFilters(); return this
    }

    /**
     * With a mask present, the new limit is raised to at least the mask length. Example: limit 5
     * with mask "##-##-##" (length 8) becomes 8.
     */
    fun setLengthLimit(limit: Int): InputFieldController {
        lengthFilter = InputFilters.createMaxLengthFilter(limit)
        applyFilters(); reapplyLengthFilter(); return this
    }

    /**
     * Fills the range slot and leaves the other filter slots as they are.
     */
    fun setRangeFilter(min: Int, max: Int): InputFieldController {
        rangeFilter = InputFilters.createLengthRangeFilter(min, max)
        applyFilters(); return this
    }

    private fun applyFilters() {
        val list = mutableListOf<InputFilter>().apply {
            lengthFilter?.let { add(it) }
            customFilter?.let { add(it) }
            allowedCharsFilter?.let { add(it) }
            rangeFilter?.let { add(it) }
            patternFilter?.let { add(it) }
            allCapsFilter?.let { add(it) }
        }
        editText.filters = list.toTypedArray()
    }

    /**
     * Acts only when a mask watcher exists and the length filter is a MaxLengthInputFilter. Taking
     * the maximum means the limit never falls below the mask length: limit 10 with a mask of
     * length 8 stays 10. setMask and setLengthLimit both call it, so their order doesn't matter.
     */
    fun reapplyLengthFilter() {
        if (lengthFilter != null && maskWatcher != null && lengthFilter is MaxLengthInputFilter) {
            val limit = (lengthFilter as MaxLengthInputFilter).maxLength
            lengthFilter = InputFilters.createMaxLengthFilter(maxOf(limit, maskWatcher!!.mask.length))
            applyFilters()
        }
    }

    /**
     * A watcher that is already in the list is not added again, so no watcher runs twice.
     */
    fun addTextWatcher(watcher: TextWatcher): InputFieldController {
        if (!watchers.contains(watcher)) { watchers.add(watcher); editText.addTextChangedListener(watcher) }
        return this
    }

    fun setLabel(label: CharSequence) = setHint(label)
    fun setInputLength(length: Int) = setLengthLimit(length)
    fun setInputFormat(format: String) = setMask(format)
    fun setOnFieldClickListener(listener: View.OnClickListener?) = setClickListenerWithRipple(listener)

    /** Keeps out any edit after which the whole text no longer matches [pattern]. */
    fun setInputPattern(pattern: String): InputFieldController {
        val regex = Regex(pattern)
        // Builds the text as it would be after the edit. Returning null accepts the edit and ""
        // drops it. With pattern "\d{0,3}" and text "12", typing 3 gives "123" and is kept, then
        // typing 4 gives "1234" and is dropped. Deletions are checked too, so with "\d+" the last
        // digit cannot be erased.
        patternFilter = InputFilter { src, start, end, dest, dStart, dEnd ->
            if (regex.matches(dest.replaceRange(dStart, dEnd, src.subSequence(start, end)))) null else ""
        }
        applyFilters(); return this
    }

    /** The field's rules bound to its current text. */
    fun getValidation() = app.validation.ValidationInput(validator.value).apply { addRule(validator) }

    /** Java callers name setInputType(type, imeAction) so. */
    fun setRangeLimits(inputType: Int, imeAction: Int) = setInputType(inputType, imeAction)

    /**
     * Forwards to addValidations.
     */
    fun addValidation(rule: ValidationRule) = addValidations(rule)

    fun addValidators(vararg rules: ValidationRule) = addValidations(*rules)

    val validationRule: FieldValidator get() = validator

    fun toRequestItem(): FieldValidator = validator

    val validationField: FieldValidator get() = validator
    val fieldValidator: FieldValidator get() = validator

    /**
     * Each rule goes to the validator and the watcher is attached again, and repeated calls still
     * leave only one watcher on the field.
     */
    fun addValidations(vararg validation: ValidationRule): InputFieldController {
        for (v in validation) validator.add(v)
        attachValidationWatcher()
        return this
    }

    /**
     * Works the same way as addValidations, but takes the rules as a List.
     */
    fun addValidationList(validation: List<ValidationRule>): InputFieldController {
        for (v in validation) validator.add(v)
        attachValidationWatcher(); return this
    }

    private fun attachValidationWatcher() {
        // Removing first keeps a second attach from running validation twice on each edit.
        editText.removeTextChangedListener(validationWatcher)
        editText.addTextChangedListener(validationWatcher)
    }

    /**
     * reset calls this through validator.clear.
     */
    fun clearValidationErrors(): InputFieldController { validator.clear(); return this }

    /**
     * Passes the controller and the chosen type to the shared ItemContentBinder instance.
     */
    fun setIcvConfig(icvConfigType: IcvConfigType): InputFieldController {
        ItemContentBinder.instance.bind(this, icvConfigType)
        return this
    }

    /**
     * The SCMInputEditText-only switches run only when the field is that type. The callback and
     * disabled long click apply to any field.
     */
    fun disableSelectionFeatures(): InputFieldController {
            if (editText is SCMInputEditText) (editText as SCMInputEditText).setSuggestionEnabled(false)
        editText.customSelectionActionModeCallback = ActionModeCallback()
        if (editText is SCMInputEditText) (editText as SCMInputEditText).setIscopypasteEnable(false)
        editText.isLongClickable = false
        return this
    }

    /**
     * With a mask, the value comes from the mask watcher's extractValue, falling back to the raw
     * text when that returns null. Without a mask it is the raw text.
     */
    val value: String
        get() {
            val raw = text
            return maskWatcher?.extractValue(raw) ?: raw.toString()
        }

    val tag: Any? get() = editText.tag
    var text: CharSequence? get() = editText.text
        /**
         * Setting goes through the layout, with null turned into empty text.
         */
        @JvmName("setTextValue") set(v) { setTextInternal(v ?: "") }
    /**
     * The setter installs an allowed-characters filter with default flags. The getter returns the
     * last string set here, not one given to setAllowedCharacters.
     */
    var allowedCharacterSet: String = ""
        set(v) { field = v; setAllowedCharacters(v) }

    /**
     * onCreateActionMode returns false, so the selection action mode does not start and its menu
     * never shows.
     */
    class ActionModeCallback :
        ActionMode.Callback {
        override fun onActionItemClicked(
            mode: ActionMode?,
            item: MenuItem?
        ): Boolean {
            return false
        }

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {}
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

    }

   /**
    * Each function takes a mask whose set bits mark arguments to replace with their defaults;
    * marker is never read.
    */
   companion object {
        /**
         * Bit 2 replaces imeAction with IME_ACTION_NONE, so mask 2 with imeAction 6 applies NONE.
         */
        @JvmStatic fun `setInputType$default`(c: InputFieldController, inputType: Int, imeAction: Int, mask: Int, marker: Any?) =
            c.setInputType(inputType, if (mask and 2 != 0) IME_ACTION_NONE else imeAction)
        /**
         * Forwards to setInputType$default with the same mask.
         */
        @JvmStatic fun `setInputTypeDefaults$default`(c: InputFieldController, inputType: Int, imeAction: Int, mask: Int, marker: Any?) =
            `setInputType$default`(c, inputType, imeAction, mask, marker)
        @JvmStatic fun setInputTypeDefaults(c: InputFieldController, inputType: Int, imeAction: Int, mask: Int, marker: Any?) =
            `setInputType$default`(c, inputType, imeAction, mask, marker)
        @JvmStatic fun setInputMode(c: InputFieldController, inputType: Int, imeAction: Int, mask: Int, marker: Any?) =
            `setInputType$default`(c, inputType, imeAction, mask, marker)
        /**
         * Forwards to setAllowedCharactersDefaults$default.
         */
        @JvmStatic fun setInputFilter(c: InputFieldController, chars: String, keepDefaults: Boolean, allowSpaces: Boolean, mask: Int, marker: Any?) =
            `setAllowedCharactersDefaults$default`(c, chars, keepDefaults, allowSpaces, mask, marker)
        /**
         * Bit 2 forces keepDefaults to true and bit 4 forces allowSpaces to false, the two
         * defaults of setAllowedCharacters.
         */
        @JvmStatic fun `setAllowedCharactersDefaults$default`(c: InputFieldController, chars: String, keepDefaults: Boolean, allowSpaces: Boolean, mask: Int, marker: Any?) =
            c.setAllowedCharacters(chars, keepDefaults || mask and 2 != 0, allowSpaces && mask and 4 == 0)
        @JvmStatic fun setAllowedCharactersDefaults(c: InputFieldController, chars: String, keepDefaults: Boolean, allowSpaces: Boolean, mask: Int, marker: Any?) =
            `setAllowedCharactersDefaults$default`(c, chars, keepDefaults, allowSpaces, mask, marker)
        /** setEndIcon's default-argument form: bits 2, 4, 8 leave listener, colour and size at their defaults. */
        @JvmStatic fun setEndIcon(c: InputFieldController, text: String, listener: View.OnClickListener?, color: Int, size: Int, mask: Int, marker: Any?) =
            c.setEndIcon(text, if (mask and 2 != 0) null else listener,
                if (mask and 4 != 0) ColorHelper.getColorFromAttr(c.context, R.attr.endIconFontResColor) else color,
                if (mask and 8 != 0) IconDrawable.`access$getDefaultSize$cp`() else size)
        /**
         * Forwards to the mask form of setEndIcon.
         */
        @JvmStatic fun setEndIconDefaults(c: InputFieldController, text: String, listener: View.OnClickListener?, color: Int, size: Int, mask: Int, marker: Any?) =
            setEndIcon(c, text, listener, color, size, mask, marker)
        @JvmStatic fun `setEndIconDefaults$default`(c: InputFieldController, text: String, listener: View.OnClickListener?, color: Int, size: Int, mask: Int, marker: Any?) =
            setEndIcon(c, text, listener, color, size, mask, marker)
    }

    /**
     * Passed to setIcvConfig, which hands it to ItemContentBinder together with the controller.
     */
    enum class IcvConfigType {
        EMAIL,
        PASSWORD,
        NEW_PASSWORD,
        CONFIRM_PASSWORD,
        ACCOUNT_NUMBER,
        PHONE_NUMBER,
        USER_ID,
        NAME,
        ZIP_CODE
    }

}
