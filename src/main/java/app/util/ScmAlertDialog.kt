/*
 * Builds and shows an alert dialog from a layout with a title, a message and up to three text
 * buttons. Builder setters only store values on an AlertController. The Launcher helpers fill a
 * Builder for the caller. create() then runs setup, which inflates the layout, hides each part
 * whose text is empty, wires the buttons and builds the platform AlertDialog, and show() displays
 * it. A button click can dismiss the dialog first, then runs the listener stored on the
 * controller. A message holding the pay-bill placeholder gets a tappable link.
 */
package app.util

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.font.FontManager
import com.pelnelio.swg.R

/**
 * Short name for the click listener type used in the Launcher helper signatures.
 */
typealias AlertClick = View.OnClickListener

/**
 * The private constructor means instances come only from Builder.create(), which runs setup before
 * returning, so the lateinit views are set before show() can be reached.
 */
class ScmAlertDialog private constructor() {

  /**
   * Each setter writes one field of a single AlertController and returns the same Builder for
   * chaining; nothing is inflated until create().
   */
  class Builder {
    private val controller: AlertController

    constructor(activity: Activity) {
      controller = AlertController(activity)
    }

    /**
     * Each call makes a new dialog that shares this builder's controller, and click handlers read
     * listeners from it at click time, so later setter calls affect earlier dialogs' clicks.
     */
    fun create(): ScmAlertDialog {
      val alert = ScmAlertDialog()
      alert.setup(controller)
      return alert
    }

    fun setCancelable(cancelable: Boolean): Builder {
      controller.cancelable = cancelable
      return this
    }

    fun setDismissOnClick(dismissOnClick: Boolean): Builder {
      controller.dismissOnClick = dismissOnClick
      return this
    }

    fun setDimAmount(dimAmount: Float): Builder {
      controller.dimAmount = dimAmount
      return this
    }

    fun setMessage(message: String): Builder {
      controller.message = message
      return this
    }

    fun setNegativeButton(text: CharSequence?, listener: View.OnClickListener?): Builder {
      controller.setNegativeButton(text, listener)
      return this
    }

    fun setNeutralButton(text: CharSequence?, listener: View.OnClickListener?): Builder {
      controller.setNeutralButton(text, listener)
      return this
    }

    fun setPositiveButton(text: CharSequence?, listener: View.OnClickListener?): Builder {
      controller.setPositiveButton(text, listener)
      return this
    }

    fun setTitle(title: String): Builder {
      controller.title = title
      return this
    }
  }

  /**
   * Settings holder: setup reads the texts, flags and dim amount once, while the click handlers
   * read the listeners when a button is tapped.
   */
  class AlertController(val activity: Activity) {
    var cancelable: Boolean = false
    var negativeListener: View.OnClickListener? = null
    /**
     * Texts start empty, and an empty or null text hides its button, so a button shows only after
     * a non-empty text is set.
     */
    var negativeText: CharSequence? = ""
    var neutralListener: View.OnClickListener? = null
    var neutralText: CharSequence? = ""
    var positiveListener: View.OnClickListener? = null
    var positiveText: CharSequence? = ""
    var title: String = ""
    var message: String = ""
    var dimAmount: Float = 1.0f
    /**
     * When true, a button click dismisses the dialog before its listener runs.
     */
    var dismissOnClick: Boolean= true

    fun setPositiveButton(text: CharSequence?,
        listener: View.OnClickListener?) {
      positiveText = text
      positiveListener = listener
    }

    fun setNegativeButton(text: CharSequence?,
        listener: View.OnClickListener?) {
      negativeText = text
      negativeListener = listener
    }

    fun setNeutralButton(text: CharSequence?,
        listener: View.OnClickListener?) {
      neutralText = text
      neutralListener = listener
    }

  }

  /**
   * All views below are looked up from the inflated layout in setup; the non-null assertions there
   * throw if the layout lacks any of these ids.
   */
  internal lateinit var scmAlertController: AlertController
  internal lateinit var alertDialog: AlertDialog
  internal lateinit var title_template: View
  internal lateinit var alertTitle: TextView
  internal lateinit var contentPanel: View
  internal lateinit var message: TextView
  internal lateinit var buttonPanel: View
  internal lateinit var btn_neutral: TextView
  internal lateinit var btn_negative: TextView
  internal lateinit var btn_positive: TextView

  /**
   * Reads the controller once; changing its text fields afterwards does not update a dialog that
   * is already built.
   */
  internal fun setup(controller: AlertController) {
    scmAlertController = controller
    val builder = AlertDialog.Builder(controller.activity)
    val inflater = controller.activity.layoutInflater
    val dialogLayout = inflater.inflate(R.layout.scm_alert_dialog_with_text, null)

    title_template =
      dialogLayout.findViewById<View>(R.id.title_template)!!
    alertTitle = dialogLayout.findViewById<TextView>(R.id.alertTitle)!!
    contentPanel =
      dialogLayout.findViewById<View>(R.id.contentPanel)!!
    message = dialogLayout.findViewById<TextView>(R.id.message)!!
    buttonPanel =
      dialogLayout.findViewById<View>(R.id.buttonPanel)!!
    btn_neutral =
      dialogLayout.findViewById<TextView>(R.id.btn_neutral)!!
    btn_negative =
      dialogLayout.findViewById<TextView>(R.id.btn_negative)!!
    btn_positive =
      dialogLayout.findViewById<TextView>(R.id.btn_positive)!!

    // Color.parseColor throws IllegalArgumentException if the theme's button color string cannot
    // be parsed.
    message.setLinkTextColor(Color.parseColor(ThemeHelper.getButtonColor()))


    // TextUtils.isEmpty treats null and "" alike, so either one hides its part.
    val nullNegativeText = TextUtils.isEmpty(controller.negativeText)
    val nullPositiveText = TextUtils.isEmpty(controller.positiveText)
    val nullNeutralText = TextUtils.isEmpty(controller.neutralText)
    val nullTitle = TextUtils.isEmpty(controller.title)
    val nullMessage = TextUtils.isEmpty(controller.message)

    btn_neutral.visibility = if (nullNeutralText) View.GONE else View.VISIBLE
    btn_negative.visibility = if (nullNegativeText) View.GONE else View.VISIBLE
    btn_positive.visibility = if (nullPositiveText) View.GONE else View.VISIBLE

    title_template.visibility = if (nullTitle) View.GONE else View.VISIBLE
    contentPanel.visibility = if (nullMessage) View.GONE else View.VISIBLE

    // The button row is hidden only when all three button texts are empty; a dialog with just an
    // OK text keeps the row with one visible button.
    buttonPanel.visibility =
      if (nullNeutralText && nullNegativeText && nullPositiveText) View.GONE else View.VISIBLE

    // Replace the pay-bill placeholder with a clickable link
    if (controller.message.contains("{_paybillnavigation}")) {
      // Every occurrence is replaced, e.g. "Amount due, {_paybillnavigation} to pay" becomes
      // "Amount due, click here to pay", and "click here" is handed to
      // StringResources.setClickableText with a PayBillSpanListener for this controller.
      val extractedMessage = controller.message.replace(
        "{_paybillnavigation}", "click here")
      message.text = extractedMessage
      StringResources.setClickableText(message, extractedMessage, "click here",
        PayBillSpanListener(controller))
    } else {
      // Messages without the placeholder are made selectable and passed through
      // StringResources.formatMessage rather than shown raw.
      message.setTextIsSelectable(true)
      message.text = StringResources.formatMessage(controller.message)
    }
    alertTitle.text = controller.title
    if (!nullTitle) {
      // Only a title equal to the paperless-enroll confirmation label gets the bold typeface;
      // other titles keep the layout's.
      if (controller.title == StringResources.getLabel(R.string.ML_PaperlessEnrollConfirmationTitle)) {
        alertTitle.typeface = FontManager.getBoldTypeface()
      }
    }
    if (!nullNeutralText)
      btn_neutral.text = controller.neutralText

    if (!nullNegativeText)
      btn_negative.text = controller.negativeText

    if (!nullPositiveText)
      btn_positive.text = controller.positiveText

    builder.setView(dialogLayout)

    // When false, the back key and touches outside the dialog do not cancel it.
    builder.setCancelable(controller.cancelable)

    // create the alertDialog box with a transparent window background
    alertDialog = builder.create()
    // Clearing the window background leaves only the inflated layout's own drawing visible.
    alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // The default 1.0 leaves the theme's dim; another amount set through the builder is applied.
    if (controller.dimAmount != 1.0f) alertDialog.window?.setDimAmount(controller.dimAmount)


    // The controller passed here is the same object stored in scmAlertController, so both paths
    // reach the same listener.
    btn_neutral.setOnClickListener { view ->
      onNeutralClick(controller, this, view)
    }
    btn_negative.setOnClickListener { view ->
      onNegativeClick(controller, this, view)
    }
    btn_positive.setOnClickListener { view ->
      onPositiveClick(controller, this, view)
    }
  }


  fun show() {
    alertDialog.show()
  }


  /**
   * Dismissal comes first, so the listener runs with the dialog already closed; with
   * dismissOnClick false the dialog stays open and the listener still runs. With no listener, a
   * click only dismisses, or does nothing.
   */
  private fun onPositiveClick(controller: AlertController, scmalertDialog: ScmAlertDialog,
                              view: View) {
    if (controller.dismissOnClick) {
      scmalertDialog.alertDialog.dismiss()
    }
    scmalertDialog.scmAlertController.positiveListener?.onClick(view)
  }

  /**
   * Same order as the positive handler: optional dismiss, then the negative listener if set.
   */
  private fun onNegativeClick(controller: AlertController, scmalertDialog: ScmAlertDialog,
                              view: View) {
    if (controller.dismissOnClick)
      scmalertDialog.alertDialog.dismiss()
    scmalertDialog.scmAlertController.negativeListener?.onClick(view)
  }

  private fun onNeutralClick(controller: AlertController, scmalertDialog: ScmAlertDialog,
                             view: View) {
    if (controller.dismissOnClick)
      scmalertDialog.alertDialog.dismiss()
    scmalertDialog.scmAlertController.neutralListener?.onClick(view)
  }

  /**
   * Entry points that fill a Builder and show the dialog in one call; Java reaches them through
   * the companion or the aliases below.
   */
  companion object Launcher {
    @JvmName("show0")
    fun show(message: String = "", activity: Activity, title: String = "",
             cancelable: Boolean = false,
             positiveText: CharSequence? = StringResources.getLabel(R.string.ML_Others_Span_OK),
             positiveListener: View.OnClickListener? = null,
             negativeText: CharSequence? = null,
             negativeListener: View.OnClickListener? = null,
             neutralText: CharSequence? = null,
             neutralListener: View.OnClickListener? = null, dimAmount: Float = 1.0f,
             dismissOnClick: Boolean = true) {
      // Twelve positional arguments resolve to the private buildAndShow, the only overload taking
      // the dim amount and dismiss flag.
      buildAndShow(message, activity, title, cancelable, positiveText, positiveListener,
        negativeText, negativeListener, neutralText, neutralListener, dimAmount, dismissOnClick)
    }

    /** The short forms the screens use: a message, the activity and an optional action for the OK button. */
    fun buildAndShow(message: String?, context: Activity, positiveCallback: (() -> Unit)? = null, title: String = "",
                     cancelable: Boolean = false, positiveButton: CharSequence? = StringResources.getLabel(R.string.ML_Others_Span_OK),
                     onPositive: AlertClick? = positiveCallback?.let { f -> View.OnClickListener { f() } },
                     negativeButton: CharSequence? = null, onNegative: AlertClick? = null) =
      show(message.orEmpty(), context, title, cancelable, positiveButton, onPositive, negativeButton, onNegative)

    /**
     * A null message or title becomes empty, and the neutral button, dim amount and dismiss flag
     * stay at show's defaults, so any click dismisses.
     */
    fun buildAndShow(message: String?, context: Activity, title: String?, cancelable: Boolean, positiveButton: CharSequence?, onPositive: AlertClick?,
                     negativeButton: CharSequence?, onNegative: AlertClick?) = show(message.orEmpty(), context, title.orEmpty(), cancelable, positiveButton, onPositive, negativeButton, onNegative)
    /**
     * Message-only form: no title, not cancelable, one OK button with no listener that just
     * dismisses.
     */
    fun showAlert(message: String?, activity: Activity) = show(message.orEmpty(), activity)
    /**
     * The lambda is wrapped in an OnClickListener and receives the clicked button view after the
     * dialog is dismissed.
     */
    fun show(message: String, activity: Activity, positiveClick: (View) -> Unit) = show(message, activity, positiveListener = View.OnClickListener(positiveClick))

    /**
     * Setter order does not matter, since each only stores a field that setup reads later.
     */
    private fun buildAndShow(message: String, activity: Activity, title: String,
                             cancelable: Boolean,
                             positiveText: CharSequence?,
                             positiveListener: View.OnClickListener?,
                             negativeText: CharSequence?,
                             negativeListener: View.OnClickListener?,
                             neutralText: CharSequence?,
                             neutralListener: View.OnClickListener?, dimAmount: Float,
                             dismissOnClick: Boolean) {
      Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(positiveText, positiveListener)
        .setNegativeButton(negativeText, negativeListener)
        .setNeutralButton(neutralText, neutralListener)
        .setDismissOnClick(dismissOnClick)
        .setDimAmount(dimAmount)
        .create()
        .show()
    }

    /**
     * Six aliases all holding this same companion object, so Java can reach the Launcher through
     * any of these static field names on ScmAlertDialog.
     */
    @JvmField val Companion = this
    @JvmField val companion = this
    @JvmField val company = this
    @JvmField val instance = this
    @JvmField val launcher = this
    @JvmField val COMPANION = this

    /**
     * Both forward to showAlert under JVM names ending in K.
     */
    @JvmName("showDialogK") fun showDialog(message: String?, activity: Activity) = showAlert(message, activity)
    @JvmName("showInfoK") fun showInfo(message: String?, activity: Activity) = showAlert(message, activity)

    /** Java forms of show$default: k is the mask of parameters left at their defaults. */
    private fun d(m: String?, a: Activity, t: String?, c: Boolean, p: CharSequence?, pl: AlertClick?, n: CharSequence?, nl: AlertClick?, u: CharSequence?, ul: AlertClick?, f: Float, s: Boolean, k: Int) =
      show(if (k and 1 != 0) "" else m ?: "", a, if (k and 4 != 0) "" else t ?: "", k and 8 == 0 && c,
        if (k and 16 != 0) StringResources.getLabel(R.string.ML_Others_Span_OK) else p, pl, n, nl, u, ul,
        if (k and 1024 != 0) 1.0f else f, k and 2048 != 0 || s)
    /**
     * Every form from here down ignores its first and last arguments and forwards to d. In d, bit
     * 1 of k empties the message, 4 empties the title, 8 forces cancelable false, 16 uses the OK
     * label, 1024 resets the dim to 1.0 and 2048 forces dismissOnClick on; a null m or t also
     * becomes empty. Other bits are not read, so listeners and the negative and neutral texts pass
     * through as given. For example k = 21 (1 + 4 + 16) gives an empty message and title and an OK
     * button, while c is used since bit 8 is clear.
     */
    fun `show`(l: Launcher?, m: String?, a: Activity, t: String?, c: Boolean, p: CharSequence?, pl: AlertClick?, n: CharSequence?, nl: AlertClick?, u: CharSequence?, ul: AlertClick?, f: Float, s: Boolean, k: Int, o: Any?) = d(m, a, t, c, p, pl, n, nl, u, ul, f, s, k)
    fun `showDialog`(l: Launcher?, m: String?, a: Activity, t: String?, c: Boolean, p: CharSequence?, pl: AlertClick?, n: CharSequence?, nl: AlertClick?, u: CharSequence?, ul: AlertClick?, f: Float, s: Boolean, k: Int, o: Any?) = d(m, a, t, c, p, pl, n, nl, u, ul, f, s, k)
    fun `showDialog$default`(l: Launcher?, m: String?, a: Activity, t: String?, c: Boolean, p: CharSequence?, pl: AlertClick?, n: CharSequence?, nl: AlertClick?, u: CharSequence?, ul: AlertClick?, f: Float, s: Boolean, k: Int, o: Any?) = d(m, a, t, c, p, pl, n, nl, u, ul, f, s, k)
    fun `showWithDefaults$default`(l: Launcher?, m: String?, a: Activity, t: String?, c: Boolean, p: CharSequence?, pl: AlertClick?, n: CharSequence?, nl: AlertClick?, u: CharSequence?, ul: AlertClick?, f: Float, s: Boolean, k: Int, o: Any?) = d(m, a, t, c, p, pl, n, nl, u, ul, f, s, k)
    fun `showDefaults$default`(l: Launcher?, m: String?, a: Activity, t: String?, c: Boolean, p: CharSequence?, pl: AlertClick?, n: CharSequence?, nl: AlertClick?, u: CharSequence?, ul: AlertClick?, f: Float, s: Boolean, k: Int, o: Any?) = d(m, a, t, c, p, pl, n, nl, u, ul, f, s, k)
    fun `buildAndShow$default`(l: Launcher?, m: String?, a: Activity, t: String?, c: Boolean, p: CharSequence?, pl: AlertClick?, n: CharSequence?, nl: AlertClick?, u: CharSequence?, ul: AlertClick?, f: Float, s: Boolean, k: Int, o: Any?) = d(m, a, t, c, p, pl, n, nl, u, ul, f, s, k)
    fun `showAlert$default`(l: Launcher?, m: String?, a: Activity, t: String?, c: Boolean, p: CharSequence?, pl: AlertClick?, n: CharSequence?, nl: AlertClick?, u: CharSequence?, ul: AlertClick?, f: Float, s: Boolean, k: Int, o: Any?) = d(m, a, t, c, p, pl, n, nl, u, ul, f, s, k)
    fun `showAlert`(l: Launcher?, m: String?, a: Activity, t: String?, c: Boolean, p: CharSequence?, pl: AlertClick?, n: CharSequence?, nl: AlertClick?, u: CharSequence?, ul: AlertClick?, f: Float, s: Boolean, k: Int, o: Any?) = d(m, a, t, c, p, pl, n, nl, u, ul, f, s, k)
    fun `buildAndShowDefaults$default`(l: Launcher?, m: String?, a: Activity, t: String?, c: Boolean, p: CharSequence?, pl: AlertClick?, n: CharSequence?, nl: AlertClick?, u: CharSequence?, ul: AlertClick?, f: Float, s: Boolean, k: Int, o: Any?) = d(m, a, t, c, p, pl, n, nl, u, ul, f, s, k)
    fun `buildAndShowWithDefaults$default`(l: Launcher?, m: String?, a: Activity, t: String?, c: Boolean, p: CharSequence?, pl: AlertClick?, n: CharSequence?, nl: AlertClick?, u: CharSequence?, ul: AlertClick?, f: Float, s: Boolean, k: Int, o: Any?) = d(m, a, t, c, p, pl, n, nl, u, ul, f, s, k)
    fun `buildAndShowWithDefaults`(l: Launcher?, m: String?, a: Activity, t: String?, c: Boolean, p: CharSequence?, pl: AlertClick?, n: CharSequence?, nl: AlertClick?, u: CharSequence?, ul: AlertClick?, f: Float, s: Boolean, k: Int, o: Any?) = d(m, a, t, c, p, pl, n, nl, u, ul, f, s, k)
    fun `show4Defaults$default`(l: Launcher?, m: String?, a: Activity, t: String?, c: Boolean, p: CharSequence?, pl: AlertClick?, n: CharSequence?, nl: AlertClick?, u: CharSequence?, ul: AlertClick?, f: Float, s: Boolean, k: Int, o: Any?) = d(m, a, t, c, p, pl, n, nl, u, ul, f, s, k)
    fun `show4Default$default`(l: Launcher?, m: String?, a: Activity, t: String?, c: Boolean, p: CharSequence?, pl: AlertClick?, n: CharSequence?, nl: AlertClick?, u: CharSequence?, ul: AlertClick?, f: Float, s: Boolean, k: Int, o: Any?) = d(m, a, t, c, p, pl, n, nl, u, ul, f, s, k)
    fun `show4WithDefaults`(l: Launcher?, m: String?, a: Activity, t: String?, c: Boolean, p: CharSequence?, pl: AlertClick?, n: CharSequence?, nl: AlertClick?, u: CharSequence?, ul: AlertClick?, f: Float, s: Boolean, k: Int, o: Any?) = d(m, a, t, c, p, pl, n, nl, u, ul, f, s, k)
    /**
     * Same forwarding as the forms above; only the name differs.
     */
    fun `show$default`(l: Launcher?, m: String?, a: Activity, t: String?, c: Boolean, p: CharSequence?, pl: AlertClick?, n: CharSequence?, nl: AlertClick?, u: CharSequence?, ul: AlertClick?, f: Float, s: Boolean, k: Int, o: Any?) = d(m, a, t, c, p, pl, n, nl, u, ul, f, s, k)
  }
}
