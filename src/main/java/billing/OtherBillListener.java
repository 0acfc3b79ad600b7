/*
 * Handles taps on other-bill PDF rows by recording the tapped bill on the fragment, showing its
 * progress bar, then requesting that bill's PDF through the fragment's ViewModel.
 */
package billing;

import app.billing2.PaymentDetail;
import app.billing.view.PdfItemDelegate;

public final class OtherBillListener implements PdfItemDelegate.PdfClickListener {

    final BillSummaryFragment fragment;

    OtherBillListener(BillSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(PaymentDetail otherBill) {
        // Stored before the request so onOtherBillDownloadResult can name the downloaded file from
        // this bill's title.
        BillSummaryFragment.setOtherBill(fragment, otherBill);
        fragment.trackScreen();
        BillSummaryFragment.getViewModel(fragment).fetchInsertBillPdf(otherBill.getEbiNumber());
    }

}
