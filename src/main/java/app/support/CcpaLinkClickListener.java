/*
 * Opens the privacy-rights web page in the browser with an empty title when the linked span is
 * clicked.
 */
package app.support;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.util.Navigator;

import app.span.ClickSpan;

public final class CcpaLinkClickListener implements ClickSpan.ClickListener {
    CcpaLinkClickListener() {
    }

    @Override
    public void onSpanClick(View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        Navigator.Companion.openBrowser("https://www.utility.example/ccpa", "");
    }
}
