/*
 * Opens the navigator's web link in the clicked view's context when the linked phrase in the title
 * description is tapped.
 */
package app.guestuser;

import android.view.View;

import app.span.ClickSpan;
import app.util.Navigator;

public final class TitleDescLinkListener implements ClickSpan.ClickListener {

    TitleDescLinkListener() {}

    @Override
    public void onSpanClick(View widget) {
        Navigator navigator = Navigator.INSTANCE;
        navigator.openWebLink(widget.getContext());
    }
}
