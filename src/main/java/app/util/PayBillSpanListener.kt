/*
 * On a span tap, opens the PAY_BILL module from the view's context, then finishes the dialog's
 * activity.
 */
package app.util

import android.view.View
import app.span.ClickSpan

class PayBillSpanListener(private val alertController: ScmAlertDialog.AlertController) : ClickSpan.ClickListener {
  override fun onSpanClick(widget: View) {
    Navigator.navigateToModule(
      widget.context, "PAY_BILL", null
    )
    alertController.activity.finish()
  }
}
