package app.guestuser;

import android.content.Context;
import android.view.View;

import app.span.ClickSpan;
import app.util.Navigator;

/**
 * Opens the web link when the title description's link span is clicked.
 */
public final class TitleDescLinkListener implements ClickSpan.ClickListener {

    TitleDescLinkListener() {}

    @Override
    public void onSpanClick(View widget) {
        Navigator navigator = Navigator.INSTANCE;
        Context context = widget.getContext();
        navigator.openWebLink(context);
    }
}
