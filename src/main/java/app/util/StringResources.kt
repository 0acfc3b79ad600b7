/*
 * Gathers the app's shared helpers in one open class whose companion object is itself an instance,
 * so Kotlin callers, Java callers and subclasses such as AppConfig's provider all run the same
 * code. Most members are aliases that forward to one real method per concern. Labels come from
 * LabelRepository, the account and its rights from ServiceAddressRepository and
 * ReadRightRoleCache, input rules from InputConfig and ValidationRules, form definitions from
 * Firebase Remote Config, and links from UtilityStore. The only state held here is the file-level
 * country and state lists, which every instance shares; everything else is read fresh on each
 * call. Methods that take a mask and a marker mimic Kotlin's default-argument bridges for Java
 * callers.
 */
package app.util

import address.autocomplete.RegistrationFieldRules
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.address.Account
import app.address.Role
import app.address.UtilityConfig
import app.billpay.SessionCredentials
import app.callback.Callback
import app.data.GuestRoleCache
import app.data.LabelRepository
import app.data.MaintenanceStore
import app.data.ReadRightRoleCache
import app.data.ServiceAddressRepository
import app.data.UtilityStore
import app.font.FontManager
import app.span.ClickSpan
import app.span.SpanUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.chooser.OptionItemImpl
import com.pelnelio.scm.module.common.model.SCMCountry
import com.pelnelio.scm.module.common.model.SCMState
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import dialogs.MaintenanceDialogFragment
import form.FormField
import form.FormSection
import org.json.JSONArray
import ui.textfield.InputFieldController
import usage.BitmapHolder
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.URL
import java.security.MessageDigest
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale

/** Countries and states the address screens fetched, kept for the session. */
private val countries = ArrayList<SCMCountry>()
/**
 * Keyed by the upper-cased country code, so "us" and "US" share one entry; each save replaces that
 * country's whole list.
 */
private val states = HashMap<String, ArrayList<SCMState>>()

/**
 * App-wide helper: labels, the signed-in account and its rights, input rules, fragment
 * transactions and small text, link and file utilities. Kotlin reaches it as StringResources.x,
 * Java through Companion, INSTANCE, instance, companion or companion2 (all the same object).
 */
open class StringResources {

    // Gives the companion object a superclass that is itself a StringResources, so the companion
    // carries every member of the class.
    open class Companion2 : StringResources()

    companion object : Companion2() {
        /**
         * The fields are typed as the companion class, which still has every StringResources
         * member through Companion2.
         */
        @JvmField val INSTANCE: Companion = this
        @JvmField val instance: Companion = this
        @JvmField val companion: Companion = this
        @JvmField val companion2: Companion = this
    }

    // Read on every call rather than stored, so the helper never holds a context of its own.
    private val context: Context get() = GlobalAccess.getAppContext()
    // Null when the application context is not a GlobalAccess. In that case getIpAddress falls
    // back to the interfaces and signOut does nothing.
    private fun app() = context.applicationContext as? GlobalAccess

    // Labels: a resource holding an "ML..." key is looked up in the label cache, any other
    // resource (icon glyphs, plain texts) is returned as it is.
    fun getString(id: Int): String = LabelRepository.INSTANCE.getMlLabel(id)
    fun getLabel(id: Int) = getString(id)
    fun getLabelText(id: Int) = getString(id)
    // A null key is looked up as the empty string.
    fun getLabelText(key: String?): String = LabelRepository.INSTANCE.getMlLabel(key.orEmpty())
    fun getLabel(key: String?) = getLabelText(key)
    fun getMlValue(key: String?) = getLabelText(key)
    fun getLocalized(key: String?) = getLabelText(key)
    fun localize(key: String?) = getLabelText(key)
    fun getResourceString(key: String?) = getLabelText(key)
    fun getResourceString(id: Int) = getString(id)
    fun getLocalizedString(id: Int) = getString(id)
    fun getLocalizedText(id: Int) = getString(id)
    fun getLocalString(id: Int) = getString(id)
    fun localizedString(id: Int) = getString(id)
    fun getMlString(id: Int) = getString(id)
    fun getMlText(id: Int) = getString(id)
    fun getMlLabel(id: Int) = getString(id)
    fun getResourceText(id: Int) = getString(id)
    fun resourceText(id: Int) = getString(id)
    fun getResString(id: Int) = getString(id)
    fun getStringRes(id: Int) = getString(id)
    fun getStringResource(id: Int) = getString(id)
    fun getStringById(id: Int) = getString(id)
    fun getStringValue(id: Int) = getString(id)
    fun getText(id: Int) = getString(id)
    fun getAccessibilityLabel(id: Int) = getString(id)
    fun getAccessibilityText(id: Int) = getString(id)
    fun getDescriptionText(id: Int) = getString(id)
    fun getIconText(id: Int) = getString(id)
    fun getIconName(id: Int) = getString(id)
    // When the label cache gives a blank or whitespace-only result, the resource's own text from
    // the context is used instead.
    fun getMlStringOrDefault(id: Int) = getString(id).ifBlank { context.getString(id) }
    // Resources.getInteger throws NotFoundException when the id does not name an integer resource.
    fun getInteger(id: Int) = context.resources.getInteger(id)
    fun getResInteger(id: Int) = getInteger(id)
    fun getIntegerResource(id: Int) = getInteger(id)
    fun getIntValue(id: Int) = getInteger(id)
    // Widens an integer resource, so 3 becomes 3.0f and no fractional value can come from here.
    fun getFloatValue(id: Int) = getInteger(id).toFloat()

    // The signed-in customer's accounts.
    fun getCurrentAccount(): Account? = ServiceAddressRepository.INSTANCE.selectedAddress
    // A property named currentAccount would compile to a getter getCurrentAccount(), the same JVM
    // signature as the function above, so the getter is renamed; Kotlin callers still write
    // currentAccount.
    @get:JvmName("currentAccountValue") val currentAccount: Account? get() = getCurrentAccount()
    fun getSelectedAccount() = getCurrentAccount()
    fun selectedAccount() = getCurrentAccount()
    fun getAccount() = getCurrentAccount()
    fun getAccountData() = getCurrentAccount()
    fun getAccountDetails() = getCurrentAccount()
    fun getUserInfo() = getCurrentAccount()
    fun getSelectedServiceAccount() = getCurrentAccount()
    fun getCurrentCustomer() = getCurrentAccount()
    // The repository's default address, which can differ from the selected one that
    // getCurrentAccount returns.
    fun getDefaultAccount(): Account? = ServiceAddressRepository.INSTANCE.defaultAddress
    fun getDefaultServiceAddress() = getDefaultAccount()
    // True whenever an address is selected, whatever its contents.
    fun isAccountLinked() = getCurrentAccount() != null
    // Gives 0 when no account is selected.
    fun getCustomerTypeId() = getCurrentAccount()?.customerType ?: 0
    fun getCustomerType() = getCustomerTypeId()
    fun getDefaultValue() = getCustomerTypeId()
    fun isAuthenticated() = SessionManager.isLoggedIn()
    fun isUserLoggedIn() = isAuthenticated()
    fun isRegisteredUser() = isAuthenticated()
    fun isExistingCustomer() = isAuthenticated()
    fun isAddressOptional() = isAuthenticated()
    fun shouldIgnoreCoApplicant() = isAuthenticated()
    // The negation of shouldIgnoreCoApplicant, so it is true only while no user is logged in.
    fun isCoApplicantEnabled() = !shouldIgnoreCoApplicant()
    fun getRoleList(): ArrayList<Role> = GuestRoleCache.INSTANCE.cachedGuestRoles

    // Rights such as "Billing.CARE/LIRA.View" granted to the role of an account.
    fun isFeatureAllowed(roleId: Int, right: String?) = ReadRightRoleCache.INSTANCE.canRead(roleId, right.orEmpty())
    // With no selected account the check runs for role 0, so the answer is whatever the cache
    // gives for role 0.
    fun hasPermission(right: String?) = isFeatureAllowed(getCurrentAccount()?.roleId ?: 0, right)
    fun hasFeature(right: String?) = hasPermission(right)
    fun isFeatureEnabled(right: String?) = hasPermission(right)
    fun isEnabled(right: String?) = hasPermission(right)
    fun isModuleEnabled(right: String?) = hasPermission(right)
    fun getBoolean(right: String?) = hasPermission(right)

    // Device and request attributes.
    fun getIpAddress() = getIpAddress(false)
    // A non-blank address stored on the application object wins regardless of ipv4. Otherwise the
    // first non-loopback address found on the interfaces is used: with ipv4 false any family
    // qualifies, with true only Inet4Address. A null interface enumeration counts as no
    // interfaces, and the result is "" when nothing qualifies.
    fun getIpAddress(ipv4: Boolean): String = app()?.ipAddress?.takeIf { it.isNotBlank() }
        ?: NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && (!ipv4 || it is Inet4Address) }?.hostAddress.orEmpty()
    // The flag survives only while mask bit 1 is clear. For example, ipv4 true with mask 0 asks
    // for IPv4, while mask 1 acts as if ipv4 were left at its default false. r and marker are not
    // read.
    fun getIpAddress(r: StringResources?, ipv4: Boolean, mask: Int, marker: Any?) = getIpAddress(ipv4 && mask and 1 == 0)
    // JvmName gives this the JVM name that Kotlin's default-argument bridges carry, so Java code
    // calling that name lands here. The bridge below does the same, and both forward to the
    // four-argument form unchanged.
    @JvmName("getIpAddress\$default")
    fun getIpAddressDefault(r: StringResources?, ipv4: Boolean, mask: Int, marker: Any?) = getIpAddress(r, ipv4, mask, marker)
    @JvmName("getIpAddressWithDefaults\$default")
    fun getIpAddressWithDefaults(r: StringResources?, ipv4: Boolean, mask: Int, marker: Any?) = getIpAddress(r, ipv4, mask, marker)
    // Lint flags reads of ANDROID_ID as a hardware identifier; the null the settings call can
    // return becomes "".
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    fun getDeviceName() = "${Build.MANUFACTURER} ${Build.MODEL}"
    fun getDeviceType() = "Android"
    // Uses the no-argument getIpAddress, so an address of either family can fill ipAddress.
    fun getCustomAttributes() = hashMapOf("ipAddress" to getIpAddress(), "deviceId" to getDeviceId(),
        "deviceName" to getDeviceName(), "deviceType" to getDeviceType())
    // A null versionName becomes "".
    fun getAppVersion(): String = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    fun getLanguage(): String = LanguageManager.getLanguageCode()
    // The country is always US. For example, "ES" gives the locale es_US.
    fun getLocale() = Locale(getLanguage().lowercase(Locale.ROOT), "US")

    // Dates, amounts and counts.
    fun getDateFormat() = "MM/dd/yyyy"
    fun getDisplayDateFormat() = getDateFormat()
    fun getDateDisplayFormat() = getDateFormat()
    fun getDatePattern() = getDateFormat()
    fun getDateInputFormat() = getDateFormat()
    // A null date gives "". A new SimpleDateFormat per call means no instance of that class, which
    // is not thread-safe, is shared between threads.
    fun dateToString(date: Date?, format: String?): String = date?.let { SimpleDateFormat(format, Locale.US).format(it) }.orEmpty()
    // Any parse failure gives null, including a null value, which is parsed as "".
    // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of failing.
    fun stringToDate(value: String?, format: String?): Date? = runCatching { SimpleDateFormat(format, Locale.US).parse(value.orEmpty()) }.getOrNull()
    // Days 1 to 28, each used as both value and label. Every month has each of these days.
    fun getDateOptions(): ArrayList<OptionItem> = (1..28).mapTo(ArrayList()) { OptionItemImpl("$it", "$it", "") }
    fun getAutoPayDateOptions() = getDateOptions()
    fun currencyCode() = "USD"
    // Gives "$" for USD in Locale.US.
    fun getCurrencySymbol(): String = Currency.getInstance(currencyCode()).getSymbol(Locale.US)
    fun getPrefixText() = getCurrencySymbol()
    // The value's text is parsed, so an Int 5 prints as "$5.00" and non-numeric input prints as
    // "$0.00". A code that Currency does not know makes Currency.getInstance throw
    // IllegalArgumentException.
    fun formatAmount(value: Any?, code: String?): String = NumberFormat.getCurrencyInstance(Locale.US)
        .apply { currency = Currency.getInstance(code ?: currencyCode()) }.format(value?.toString()?.toDoubleOrNull() ?: 0.0)
    // Groups thousands and rounds half up. For example, "1234.5" with 2 decimals gives "1,234.50",
    // with 0 decimals gives "1,235", and null gives "0.00".
    fun formatNumber(value: String?, decimals: Int) = String.format(Locale.US, "%,.${decimals}f", value?.toDoubleOrNull() ?: 0.0)
    // Same rounding with no grouping: "1234.5" with 2 decimals gives "1234.50".
    fun formatDecimal(value: String?, decimals: Int) = String.format(Locale.US, "%.${decimals}f", value?.toDoubleOrNull() ?: 0.0)
    // A null count prints as "0", and 12345 prints as "12,345".
    fun formatCount(count: Number?): String = NumberFormat.getIntegerInstance(Locale.US).format(count ?: 0)
    // " 42 " gives 42. "4.2", text outside Int range and null all give 0.
    fun parseInt(value: String?) = value?.trim()?.toIntOrNull() ?: 0
    // House numbers such as "12A": the leading digits are the number, the letters its suffix.
    fun toInt(value: String?) = value.orEmpty().trim().takeWhile { it.isDigit() }.toIntOrNull() ?: 0
    // Only the first non-blank character is checked, so "12A" and " 7" count as numeric and ""
    // does not.
    fun isNumeric(value: String?) = value.orEmpty().trim().firstOrNull()?.isDigit() == true
    fun isNumericRange(value: String?) = isNumeric(value)
    // Keeps letters only, so "12A-b" becomes "Ab".
    fun normalize(value: String?) = value.orEmpty().filter { it.isLetter() }
    // A new Gson per call; a null value gives "null".
    fun toJson(value: Any?): String = Gson().toJson(value)

    // HTML and masks.
    fun fromHtml(text: String?): Spanned = HtmlCompat.fromHtml(text.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
    fun toHtmlText(text: String?) = fromHtml(text)
    fun formatLabel(label: String?): CharSequence = fromHtml(label)
    fun x(label: String?) = formatLabel(label)
    // Only the message's text is parsed as HTML, so any spans a Spanned message already carries
    // are dropped.
    fun formatMessage(message: CharSequence?): CharSequence = fromHtml(message?.toString())
    fun applyMask(text: String?, mask: String?): String = ThemeHelper.maskText(text.orEmpty(), mask.orEmpty())
    fun stripMask(text: String?, mask: String?): String = ThemeHelper.unmaskText(text.orEmpty(), mask.orEmpty())
    fun removeMask(text: String?, mask: String?) = stripMask(text, mask)
    // "12-3 4" becomes "1234", and null becomes "".
    fun stripNonDigits(text: String?) = text.orEmpty().filter { it.isDigit() }
    // One asterisk per character, so only the length shows.
    fun maskPassword(text: String?) = "*".repeat(text.orEmpty().length)
    fun transformPassword(text: String?) = maskPassword(text)
    // Keeps the first character and everything from the '@' onward, starring what lies between.
    // With '@' at index 4, one character, three asterisks and the domain part remain. With no '@'
    // (index -1) or '@' first (index 0), the text comes back unchanged.
    fun maskEmail(email: String?): String {
        val at = email.orEmpty().indexOf('@')
        // at is at least 1 here, so email is non-null and the !! cannot fail.
        return if (at < 1) email.orEmpty() else "${email!![0]}" + "*".repeat(at - 1) + email.substring(at)
    }

    // Phone numbers: shown with the phone mask, sent as digits.
    fun getPhoneMask(): String = InputConfig.INSTANCE.phoneMask
    fun getPhoneNumberFormat() = getPhoneMask()
    fun phoneNumberFormat() = getPhoneMask()
    fun phoneFormat() = getPhoneMask()
    // Its JVM getter is getPhoneFormat(). The function of that name further down is renamed with
    // JvmName so the two do not clash.
    val phoneFormat: String get() = getPhoneMask()
    fun getPhoneLength() = InputConfig.INSTANCE.phoneLength
    // Renamed for the same JVM getter clash as currentAccount.
    @get:JvmName("phoneLengthValue") val phoneLength: Int get() = getPhoneLength()
    // Minimum and maximum are the same digit count, so a phone number has one valid length.
    fun getPhoneMinLength() = InputConfig.INSTANCE.phoneDigitCount
    fun getPhoneMaxLength() = InputConfig.INSTANCE.phoneDigitCount
    // Digits only; formatting characters come from the mask, not from typing.
    val phoneAllowedCharacters: String get() = "0123456789"
    fun defaultCountryCode() = "US"
    fun getDefaultCountryCode() = defaultCountryCode()
    fun getCountryCode() = defaultCountryCode()
    fun getPhoneValidations() = ValidationRules.INSTANCE.phoneRules()
    /** A format holding '#' is used as the mask; a country or language code keeps the phone mask. */
    fun formatPhoneNumber(phone: String?, format: String?): String {
        // Any format without '#', including null, falls back to the phone mask.
        val mask = format?.takeIf { '#' in it } ?: getPhoneMask()
        val digits = stripNonDigits(phone)
        // The digit count must equal the mask's '#' count. For example, a mask such as "(###)
        // ###-####" has 10 placeholders, so "555.123.4567" goes through applyMask, while a 7-digit
        // input comes back as typed.
        return if (digits.length == mask.count { it == '#' }) applyMask(digits, mask) else phone.orEmpty()
    }
    // The locale is not read; the configured phone mask is always used.
    fun formatPhoneNumber(phone: String?, locale: Locale?) = formatPhoneNumber(phone, getPhoneMask())
    fun formatPhone(phone: String?, format: String?) = formatPhoneNumber(phone, format)
    fun formatPhoneForDisplay(phone: String?, format: String?) = formatPhoneNumber(phone, format)
    fun formatPhoneDisplay(phone: String?, locale: Locale?) = formatPhoneNumber(phone, locale)
    fun formatSecondaryPhone(phone: String?, language: String?) = formatPhoneNumber(phone, language)
    // The format is not read; only the digits are sent.
    fun formatPhoneForApi(phone: String?, format: String?) = stripNonDigits(phone)

    // Field rules: lengths, masks, patterns and allowed characters.
    fun getAccountMask(): String = InputConfig.INSTANCE.cardNumberMask
    fun getAccountNumberFormat() = getAccountMask()
    fun getAccountMinLength() = InputConfig.INSTANCE.accountNumberMinLength
    fun getAccountMaxLength() = InputConfig.INSTANCE.accountNumberMaxLength
    fun getAccountNumberValidations() = ValidationRules.INSTANCE.accountNumberRules()
    // Fixed bounds that do not come from InputConfig, unlike getAccountMinLength and
    // getAccountMaxLength.
    fun getAccountNumberMinLength() = 4
    fun getAccountNumberMaxLength() = 17
    // A routing number has exactly 9 digits.
    fun getRoutingNumberMinLength() = 9
    fun getRoutingNumberMaxLength() = 9
    fun getBankNameMaxLength() = 50
    fun getNameMaxLength() = InputConfig.INSTANCE.maxNameLength
    fun getMiddleNameMaxLength() = getNameMaxLength()
    // The separators are placed inside the regex character class as given, followed by ASCII
    // letters. The trailing * also accepts an empty name.
    fun getNamePattern() = "[${InputConfig.INSTANCE.nameSeparators}a-zA-Z]*"
    fun getMiddleNamePattern() = getNamePattern()
    fun getNameInputFilter(): InputFilter = InputFilters.createCharacterFilter(InputConfig.INSTANCE.nameSeparators, false, true)
    fun getMiddleNameInputFilter() = getNameInputFilter()
    fun getEmailAllowedCharacters(): String = InputConfig.INSTANCE.emailAllowedSymbols
    // Renamed for the same JVM getter clash as currentAccount.
    @get:JvmName("emailAllowedCharactersValue") val emailAllowedCharacters: String get() = getEmailAllowedCharacters()
    fun getEmailInputFilter() = getEmailAllowedCharacters()
    fun getUserIdAllowedCharacters() = getEmailAllowedCharacters()
    fun getUsernameAllowedCharacters() = getEmailAllowedCharacters()
    fun getAllowedCharacters() = getEmailAllowedCharacters()
    fun getEmailValidations() = ValidationRules.INSTANCE.emailRules()
    fun getUsernameMinimumLength() = InputConfig.INSTANCE.usernameMinLength
    // The minimum as text, so 6 gives "6".
    fun getMinUsernameText() = getUsernameMinimumLength().toString()
    fun passwordMinLength() = InputConfig.INSTANCE.passwordMinLength
    fun passwordMaxLength() = InputConfig.INSTANCE.maxEmailLength
    fun getSsnMask(): String = InputConfig.INSTANCE.ssnMask
    fun getSsnMinLength() = InputConfig.INSTANCE.ssnLength
    fun getSsnMaxLength() = InputConfig.INSTANCE.ssnLength
    fun getTaxIdMask(): String = InputConfig.INSTANCE.einMask
    fun getTaxIdFormat() = getTaxIdMask()
    fun getTaxIdPattern() = getTaxIdMask()
    // Counts the mask's placeholders, so a mask "##-#######" gives 9, which serves as both minimum
    // and maximum.
    fun getTaxIdLength() = getTaxIdMask().count { it == '#' }
    fun getTaxIdMinLength() = getTaxIdLength()
    fun getTaxIdMaxLength() = getTaxIdLength()
    // Non-digits are removed first, so any punctuation the user typed is replaced by the mask's
    // own.
    fun formatTaxId(value: String?, format: String?) = applyMask(stripNonDigits(value), format)
    fun getZipLength() = InputConfig.INSTANCE.zipCodeLength
    fun zipCodeLength() = getZipLength()
    fun getMaxLength() = getZipLength()
    fun getZipMinLength() = getZipLength()
    // The maximum allows the ZIP+4 form, while the minimum is the plain ZIP length.
    fun getZipMaxLength() = InputConfig.INSTANCE.zipPlusFourLength
    fun getZipMask(): String = InputConfig.INSTANCE.zipPlusFourMask
    // One '#' per ZIP digit, so length 5 gives "#####".
    fun getZipCodeMask() = "#".repeat(getZipLength())
    fun getPostalMinLength() = 3
    fun getPostalMaxLength() = 10
    fun getCityMaxLength() = 40
    fun getStreetNameMaxLength() = 60
    fun getStreetNumberMaxLength() = 10
    fun getPoBoxMaxLength() = 10
    // Plain English text that does not go through the label cache, so it stays the same whatever
    // language is chosen.
    fun getDefaultErrorMessage() = "Please enter a valid value."
    /** Input type code 10: text with capitalised words, as names take. */
    fun mandatoryInputDefaults() = 10
    fun optionalInputDefaults() = 10

    // Dynamic form fields: the response of a field is JSON read by RegistrationFieldRules.
    fun getRules(field: FormField) = RegistrationFieldRules.instance.createRules(field)
    fun validateField(field: FormField, context: Context) = RegistrationFieldRules.instance.shouldValidateWithContext(field, context)
    // Every phone and contact alias below, getPhoneData included, returns parseOptions' result for
    // the field.
    fun getContactInfo(field: FormField) = RegistrationFieldRules.instance.parseOptions(field)
    fun buildContactInfo(field: FormField) = getContactInfo(field)
    fun toContactInfo(field: FormField) = getContactInfo(field)
    fun contactInfo(field: FormField) = getContactInfo(field)
    fun getPhoneInfo(field: FormField) = getContactInfo(field)
    fun readPhone(field: FormField) = getContactInfo(field)
    fun getPhoneInput(field: FormField) = getContactInfo(field)
    fun toPhone(field: FormField) = getContactInfo(field)
    fun parsePhoneNumber(field: FormField) = getContactInfo(field)
    // The address aliases, getPremiseMapData included, return parseFieldConfig's result.
    fun getAddressInput(field: FormField) = RegistrationFieldRules.instance.parseFieldConfig(field)
    fun toFormInput(field: FormField) = getAddressInput(field)
    fun readServiceAddress(field: FormField) = getAddressInput(field)
    fun parseAddressDetails(field: FormField) = getAddressInput(field)
    // The selection aliases, getSelectedOptionData included, return parseDisplayConfig's result.
    fun getSelectInput(field: FormField) = RegistrationFieldRules.instance.parseDisplayConfig(field)
    fun getSelectedOption(field: FormField) = getSelectInput(field)
    fun getOptionSelection(field: FormField) = getSelectInput(field)
    fun toSelectedOption(field: FormField) = getSelectInput(field)
    fun readDropdown(field: FormField) = getSelectInput(field)
    fun selectedOptionOf(field: FormField) = getSelectInput(field)
    fun getSelection(field: FormField) = getSelectInput(field)
    fun htmlToSpan(text: String?) = fromHtml(text)
    /** Remote Config switch: the enhanced start-service flow shows the co-applicant block for one co-applicant. */
    fun isEnhancedFlow() = FirebaseRemoteConfig.getInstance().getBoolean("is_enhanced_flow")
    /** Form definitions are JSON arrays of sections in Remote Config. */
    private fun sections(key: String): ArrayList<FormSection> {
        // Any text that fails to parse as a JSON array yields an empty list rather than an
        // exception.
        val array = runCatching { JSONArray(FirebaseRemoteConfig.getInstance().getString(key)) }.getOrDefault(JSONArray())
        // Sections keep the array's order. An element that is not an object reaches the factory as
        // null, since optJSONObject gives null for it.
        return (0 until array.length()).mapTo(ArrayList()) { FormSection.factory.create(array.optJSONObject(it)) }
    }
    // Each call reads Remote Config again and builds new sections; nothing is cached.
    fun loadRegistrationForms() = sections("REGISTRATION_FORMS")
    fun getAuthenticatedSections() = sections("START_SERVICE_AUTH_FORMS")
    fun getGuestSections() = sections("START_SERVICE_GUEST_FORMS")
    fun getAuthStopServiceForms() = sections("STOP_SERVICE_AUTH_FORMS")
    fun getUnauthStopServiceForms() = sections("STOP_SERVICE_GUEST_FORMS")
    fun getAuthTransferServiceForms() = sections("TRANSFER_SERVICE_AUTH_FORMS")
    fun getPhoneData(field: FormField) = getContactInfo(field)
    fun getSelectedOptionData(field: FormField) = getSelectInput(field)
    fun getPremiseMapData(field: FormField) = getAddressInput(field)
    // Java sees this as phoneFormatOf(), because getPhoneFormat() is taken by the phoneFormat
    // property's getter.
    @JvmName("phoneFormatOf") fun getPhoneFormat() = getPhoneMask()
    fun formatDate(date: Date?, format: String?) = dateToString(date, format)
    /** No payment key is held outside the payment screens, so encodeValue sends the value as typed. */
    fun getEncodingKey(): SessionCredentials? = null

    // Countries and states fetched by the address screens.
    fun saveCountries(list: List<SCMCountry>?) { countries.clear(); countries.addAll(list.orEmpty()) }
    // Returns a copy, so callers cannot change the stored list.
    fun getCountries() = ArrayList(countries)
    fun getCountryList() = getCountries()
    // A null code is stored under "" and a null list as an empty one. uppercase() ignores the
    // device locale, so the key is the same on every device.
    fun saveStates(countryCode: String?, list: List<SCMState>?) { states[countryCode.orEmpty().uppercase()] = ArrayList(list.orEmpty()) }
    // An unknown country gives an empty list; a copy is returned either way.
    fun getStatesForCountry(countryCode: String?) = ArrayList(states[countryCode.orEmpty().uppercase()].orEmpty())
    // Matches the state code or name ignoring case and returns the first match. A null state
    // matches nothing and gives null.
    fun findState(countryCode: String?, state: String?) = getStatesForCountry(countryCode)
        .firstOrNull { it.stateCode.equals(state, true) || it.stateName.equals(state, true) }

    // Request signing: a SHA-256 hash of the body; card and account numbers are encrypted with
    // the hex key and nonce the payment service handed out.
    fun hash(text: String?): ByteArray = sha256(text.orEmpty().toByteArray())
    // The text's UTF-8 bytes.
    fun toSignable(text: String?) = text.orEmpty().toByteArray()
    // The two sign overloads return different types: this one gives the 32 raw digest bytes, the
    // ByteArray one gives 64 lowercase hex characters.
    fun sign(text: String?) = hash(text)
    fun sign(bytes: ByteArray?) = toHexString(sha256(bytes ?: ByteArray(0)))
    // Each byte is printed as two unsigned hex digits, so -1 becomes "ff". A null array gives "".
    fun toHexString(bytes: ByteArray?) = bytes?.joinToString("") { "%02x".format(it) }.orEmpty()
    fun encodeHex(bytes: ByteArray?) = toHexString(bytes)
    // A new MessageDigest per call, so no digest state is shared between calls.
    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes)
    // A null key returns the value itself, with null becoming "". Otherwise both hex strings are
    // turned into bytes and passed to CryptoUtils along with the value.
    fun encrypt(value: String?, key: SessionCredentials?): String = key?.let {
        CryptoUtils.INSTANCE.encrypt(value.orEmpty(), CryptoUtils.INSTANCE.hexToBytes(it.tokenKey), CryptoUtils.INSTANCE.hexToBytes(it.token))
    } ?: value.orEmpty()
    fun encodeValue(value: String?, key: SessionCredentials?) = encrypt(value, key)

    // Fragment transactions: the flags are "add to back stack" and "animate".
    fun addFragment(fm: FragmentManager, containerId: Int, fragment: Fragment, tag: String?, showHistory: Boolean, animated: Boolean) =
        commit(fm, containerId, fragment, tag, showHistory, animated, true)
    // replace removes whatever fragments the container holds before adding the new one, whereas
    // addFragment stacks on top.
    fun replaceFragment(fm: FragmentManager, containerId: Int, fragment: Fragment, tag: String?, addToBackStack: Boolean, animate: Boolean) =
        commit(fm, containerId, fragment, tag, addToBackStack, animate, false)
    fun showFragment(fm: FragmentManager, containerId: Int, fragment: Fragment, tag: String?, addToBackStack: Boolean, animate: Boolean) =
        replaceFragment(fm, containerId, fragment, tag, addToBackStack, animate)
    fun loadFragment(fm: FragmentManager, containerId: Int, fragment: Fragment, tag: String?, addToBackStack: Boolean, animate: Boolean) =
        replaceFragment(fm, containerId, fragment, tag, addToBackStack, animate)
    /** Java's default-argument form: mask bits 16 and 32 leave the two flags false. */
    fun replaceFragment(r: StringResources?, fm: FragmentManager, containerId: Int, fragment: Fragment, tag: String?,
                        addToBackStack: Boolean, animate: Boolean, mask: Int, marker: Any?) =
        replaceFragment(fm, containerId, fragment, tag, addToBackStack && mask and 16 == 0, animate && mask and 32 == 0)
    // The three JvmName bridges here forward their arguments unchanged, so the mask is read only
    // in the nine-argument replaceFragment. For example, mask 48 with both flags true replaces the
    // fragment with no back-stack entry and no transition.
    @JvmName("replaceFragment\$default")
    fun replaceFragmentDefault(r: StringResources?, fm: FragmentManager, containerId: Int, fragment: Fragment, tag: String?,
                               addToBackStack: Boolean, animate: Boolean, mask: Int, marker: Any?) =
        replaceFragment(r, fm, containerId, fragment, tag, addToBackStack, animate, mask, marker)
    @JvmName("replaceFragmentWithDefaults\$default")
    fun replaceFragmentWithDefaults(r: StringResources?, fm: FragmentManager, containerId: Int, fragment: Fragment, tag: String?,
                                    addToBackStack: Boolean, animate: Boolean, mask: Int, marker: Any?) =
        replaceFragment(r, fm, containerId, fragment, tag, addToBackStack, animate, mask, marker)
    @JvmName("showFragment\$default")
    fun showFragmentDefault(r: StringResources?, fm: FragmentManager, containerId: Int, fragment: Fragment, tag: String?,
                            addToBackStack: Boolean, animate: Boolean, mask: Int, marker: Any?) =
        replaceFragment(r, fm, containerId, fragment, tag, addToBackStack, animate, mask, marker)
    // commitAllowingStateLoss only schedules the transaction, so the fragment is not attached when
    // this returns. It also does not throw after the activity has saved its state, though the
    // change may then be lost on restore.
    private fun commit(fm: FragmentManager, id: Int, fragment: Fragment, tag: String?, back: Boolean, animate: Boolean, add: Boolean) {
        fm.beginTransaction().apply {
            // A standard open transition, with no custom animation resources.
            if (animate) setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            if (add) add(id, fragment, tag) else replace(id, fragment, tag)
            // The back-stack entry is named by the tag, so a null tag leaves it unnamed.
            if (back) addToBackStack(tag)
        }.commitAllowingStateLoss()
    }

    // Maintenance notice: shown while the stored maintenance window is on; otherwise the
    // listener goes on at once.
    fun shouldShowMaintenance() = MaintenanceStore.INSTANCE.getMaintenanceData(1, 1)?.isEnabled == true
    fun isBiometricEnabled() = shouldShowMaintenance()
    // Either way the listener ends the step: once through the dialog it is handed to, or at once
    // when no maintenance window is on.
    fun showFragmentDialog(fm: FragmentManager, listener: MaintenanceDialogFragment.DismissListener?) {
        if (shouldShowMaintenance()) MaintenanceDialogFragment.Companion.newInstance().apply { setDismissListener(listener) }
            .show(fm, "MaintenanceDialogFragment")
        else listener?.onDismiss()
    }

    // Utility links and texts.
    private fun utility(id: Int = 0): UtilityConfig? = UtilityStore.INSTANCE.getUtility(id)
    /** Mode "1" is the privacy policy, any other the terms and conditions. */
    fun getTermsUrl(mode: String?, utilityId: String?) =
        utility(utilityId?.toIntOrNull() ?: 0)?.let { if (mode == "1") it.privacyPolicy else it.termsAndCondition }.orEmpty()
    fun buildUrl(mode: String?, utilityId: String?) = getTermsUrl(mode, utilityId)
    // type and id are not read. The given URL is used only while mask bit 2 is clear and it is
    // non-null; otherwise the company URL of utility 0 is used. For example, mask 2 gives the
    // company URL even when a URL is passed.
    fun getWebLink(r: StringResources?, type: Int, url: String?, id: Int, mask: Int, marker: Any?) =
        url?.takeIf { mask and 2 == 0 } ?: utility()?.companyUrl.orEmpty()
    // Read from utility 0; "" when that utility is not stored.
    val customerServiceNumber: String get() = utility()?.customerServiceNumber.orEmpty()
    fun getFooterMessage() = utility()?.let { if (getLanguage().equals("ES", true)) it.copyRightES else it.copyRight }.orEmpty()
    fun getLoginMessage() = utility()?.titleSP.orEmpty()

    // Activities, documents and files.
    fun openPlayStore(activity: Activity?) {
        // A null activity does nothing.
        val a = activity ?: return
        try {
            // The market scheme opens the store app. When no activity handles it, startActivity
            // throws ActivityNotFoundException and the web page of the same listing is opened
            // instead.
            a.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${a.packageName}")))
        } catch (e: ActivityNotFoundException) {
            a.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${a.packageName}")))
        }
    }
    fun openPlayStoreFrom(activity: Activity?) = openPlayStore(activity)
    fun openAppStore(activity: Activity?) = openPlayStore(activity)
    // finishAffinity closes this activity and those below it in the task that share its affinity.
    fun exitApp(activity: Activity?) { activity?.finishAffinity() }
    // Does nothing when the activity is null or the application is not a GlobalAccess.
    fun signOut(activity: Activity?) { activity?.let { app()?.logout(it, false) } }
    fun openPdf(context: Context?, url: String?, title: String?) {
        PDFViewerActivity.Builder(context ?: return).setTitle(title.orEmpty()).fromWebUrl(url.orEmpty()).show()
    }
    /** A PDF link opens in the viewer, anything else in the browser. */
    fun openDocument(context: Context?, url: String?, title: String?) {
        // The check looks for ".pdf" anywhere in the URL, ignoring case, so a link ending in
        // "Bill.PDF" opens in the viewer.
        if (url.orEmpty().contains(".pdf", true)) return openPdf(context, url, title)
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as
        // the application context. A null context does nothing.
        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.orEmpty())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
    /** Shows a PDF the server sent as Base64. */
    fun downloadFile(context: Context?, base64: String?, title: String?) {
        PDFViewerActivity.Builder(context ?: return).setTitle(title.orEmpty()).fromBase64String(base64.orEmpty()).show()
    }
    fun openBillContent(context: Context?, base64: String?, title: String?) = downloadFile(context, base64, title)
    // A missing extension defaults to "pdf".
    fun getFileName(url: String?, extension: String?): String = FileHelper.instance.hashedCachePath(url.orEmpty(), extension ?: "pdf")
    // Mask bit 2 marks the extension as left out, which makes it null, so "pdf" is used.
    @JvmName("getFileName\$default")
    fun getFileNameDefault(r: StringResources?, url: String?, extension: String?, mask: Int, marker: Any?) =
        getFileName(url, extension.takeIf { mask and 2 == 0 })
    fun isCached(context: Context, url: String?, extension: String?) = FileHelper.instance.isCached(context, url.orEmpty(), extension ?: "pdf")
    // Here the extension is the third parameter, so bit 4 marks it as left out and "pdf" is used.
    @JvmName("isCached\$default")
    fun isCachedDefault(r: StringResources?, context: Context, url: String?, extension: String?, mask: Int, marker: Any?) =
        isCached(context, url, extension.takeIf { mask and 4 == 0 })
    // A bad URL, an I/O error or undecodable data all give null. The image is stretched to exactly
    // width by height, without keeping its aspect ratio, and the stream is read on the calling
    // thread.
    fun loadBitmap(url: String?, width: Int, height: Int): Bitmap? = runCatching {
        URL(url).openStream().use { BitmapFactory.decodeStream(it) }?.let { Bitmap.createScaledBitmap(it, width, height, true) }
    }.getOrNull()
    fun loadWeatherData(data: List<BitmapHolder>, callback: Callback?) { WeatherIconLoader(data, callback).execute() }

    // Views and spans.
    fun focusView(view: View?) {
        view?.requestFocus()
        // Sent even when requestFocus returned false, telling accessibility services to move to
        // this view.
        view?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
    fun showKeyboard(view: View?) {
        // The keyboard is requested only for a view that actually took focus.
        if (view == null || !view.requestFocus()) return
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
    fun focusEditText(view: View?) = showKeyboard(view)
    fun setContentDescription(view: View?, text: CharSequence?) { view?.contentDescription = text }
    fun setFont(view: TextView?) { view?.typeface = FontManager.getBoldTypeface() }
    // ORs in the underline flag, keeping any paint flags already set.
    fun applyStyle(view: TextView?) { view?.let { it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG } }
    fun setTextWithSuffix(view: TextView?, text: String?, suffix: String?) {
        view?.text = text
        view?.let { SpanUtils.INSTANCE.applyTypefaceSpan(it, text.orEmpty(), suffix.orEmpty()) }
    }
    /** Makes the first occurrence of [link] in [text] clickable. */
    fun setClickableSpan(view: TextView?, text: String?, link: String?, listener: ClickSpan.ClickListener?) {
        // Without both a view and a listener nothing is applied.
        if (view != null && listener != null) SpanUtils.INSTANCE.applyClickSpan(view, text.orEmpty(), link.orEmpty(), listener)
    }
    fun applyClickSpan(view: TextView?, text: String?, link: String?, listener: ClickSpan.ClickListener?) = setClickableSpan(view, text, link, listener)
    fun makeLinkClickable(view: TextView?, text: String?, link: String?, listener: ClickSpan.ClickListener?) = setClickableSpan(view, text, link, listener)
    fun setClickableText(view: TextView?, text: String?, link: String?, listener: ClickSpan.ClickListener?) = setClickableSpan(view, text, link, listener)
    fun setLinkText(view: TextView?, text: String?, link: String?, listener: ClickSpan.ClickListener?) = setClickableSpan(view, text, link, listener)
    fun linkText(view: TextView?, text: String?, link: String?, listener: ClickSpan.ClickListener?) = setClickableSpan(view, text, link, listener)
    /** Puts [icon] in place of [placeholder] in [text], clickable. */
    fun setClickableText(view: TextView?, text: String?, placeholder: String?, icon: Drawable?, listener: ClickSpan.ClickListener?) {
        view?.let { SpanUtils.INSTANCE.applyDrawable(it, text.orEmpty(), placeholder.orEmpty(), icon, listener) }
    }
    fun setClickableIcon(view: TextView?, text: String?, placeholder: String?, iconRes: Int, listener: ClickSpan.ClickListener?) {
        view?.let { SpanUtils.INSTANCE.applyDrawableResource(it, text.orEmpty(), placeholder.orEmpty(), iconRes, listener) }
    }
    /** A small popup under [view] with [text] and, when given, an image. */
    fun showInfoPopup(view: View?, text: String?, imageResourceId: Int) {
        val c = (view ?: return).context
        val pad = ThemeHelper.dpToPx(12)
        val box = LinearLayout(c).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.WHITE); setPadding(pad, pad, pad, pad) }
        box.addView(TextView(c).apply { this.text = text })
        // 0 is never a valid resource id, so 0 means a popup with text only.
        if (imageResourceId != 0) box.addView(ImageView(c).apply { setImageResource(imageResourceId); adjustViewBounds = true })
        PopupHelper(box).showAnchored(view)
    }
    // Fixed English text that does not go through the label cache; the activity is not read.
    fun showInfoPopup(activity: Activity?, view: View?) = showInfoPopup(view, "Your account number is printed at the top of your bill.", 0)
    fun showInfoTooltip(activity: Activity?, view: View?) = showInfoPopup(activity, view)
    fun showAccountNumberInfo(activity: Activity?, view: View?) = showInfoPopup(activity, view)
    /** Lists the password rules under a field, each marked met or not by its text, as it is and as the user types. */
    fun attachHints(field: InputFieldController?, layout: LinearLayout?) {
        if (field == null || layout == null) return
        // The list starts from the field's current text, so rules an existing value already meets
        // show as met at once.
        val adapter = PasswordHintAdapter(ValidationRules.INSTANCE.passwordRules(field.text?.toString().orEmpty()))
        // Clears the layout first, so a second call does not stack two lists.
        layout.removeAllViews()
        layout.addView(RecyclerView(layout.context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter })
        field.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The whole rule list is rebuilt on each change and swapped in, so the adapter is
                // told that all of its data changed.
                adapter.setHints(ValidationRules.INSTANCE.passwordRules(s?.toString().orEmpty()))
                adapter.notifyDataSetChanged()
            }
        })
    }
    fun attachPasswordHints(field: InputFieldController?, layout: LinearLayout?) = attachHints(field, layout)
    fun bindHintContainer(field: InputFieldController?, layout: LinearLayout?) = attachHints(field, layout)
    // These names also attach the password rule list, exactly as attachHints does.
    fun attachFieldValue(field: InputFieldController?, layout: LinearLayout?) = attachHints(field, layout)
    fun attachFieldNavigation(field: InputFieldController?, layout: LinearLayout?) = attachHints(field, layout)
    fun setupUserIdInfo(field: InputFieldController?, layout: LinearLayout?) = attachHints(field, layout)
}
