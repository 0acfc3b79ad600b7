/*
 * Shows one notification popup page whose title, detail, message type and colour travel in the
 * fragment arguments that PopupFactory builds. onViewCreated reads those arguments, fills the text
 * views and paints the scroll area with the colour from getCode(). It then either hides the action
 * button or labels it and wires it to open the module for the type. Views are looked up through an
 * id-keyed cache that onDestroyView empties. getCode() can also run before any view exists, and
 * then reads the type and colour from the arguments itself.
 */
package app.messaging;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.messages.MessageType;
import app.ui.attrs.ViewIds;
import app.util.ColorHelper;
import app.util.Navigator;
import app.util.ViewUtilsKt;

import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationPopupFragment extends Fragment implements IdProvider {

    /**
     * Stateless factory; pages built through newInstance get all four argument keys.
     */
    public static final PopupFactory Factory = new PopupFactory((DefaultConstructorMarker) null);
    /**
     * Trimmed colour string from the arguments; only the CSP case of getCode() uses it.
     */
    private String color;
    /**
     * Null until onViewCreated or the first getCode() call fills it from the stored ordinal.
     */
    private MessageType type;
    /**
     * View lookups by id, valid only for the current view hierarchy; onDestroyView clears it so
     * views from a destroyed hierarchy are not returned.
     */
    public Map<Integer, View> viewCache;

    public NotificationPopupFragment() {
        super();
        viewCache = new LinkedHashMap<>();
    }


    /**
     * An empty label, returned for CSP and for any type not listed, makes onViewCreated hide the
     * action button.
     */
    private final String getLabelForType(MessageType type) {
        switch (type) {
            case PREFERENCE:
                return "Update Preferences";
            case OUTAGE:
                return "View Outage Map";
            case SERVICE:
                return "View Service Orders";
            case DNP:
                return "Make a Payment";
            default:
                return "";
        }
    }

    public static final class PopupFactory {
        private PopupFactory() {
        }

        public PopupFactory(DefaultConstructorMarker marker) {
            this();
        }

        // Default-arguments variant: bit 8 of the mask replaces the color with ""
        public static NotificationPopupFragment newInstanceDefault(PopupFactory popupFactory, String title, String detail, MessageType messageType, String color, int mask, Object marker) {
            if ((mask & 8) != 0) {
                color = "";
            }
            return popupFactory.newInstance(title, detail, messageType, color);
        }

        /**
         * The type is stored as its ordinal and read back by indexing MessageType.values(), so the
         * stored arguments rely on the enum's declaration order.
         */
        public final NotificationPopupFragment newInstance(String title, String detail, MessageType type, String color) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(detail, "detail");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(color, "color");
            Bundle bundle = new Bundle();
            bundle.putString("com.pelnelio.scm.POPUP_TITLE", title);
            bundle.putString("com.pelnelio.scm.POPUP_DETAIL", detail);
            bundle.putString("com.pelnelio.scm.POPUP_COLOR", color);
            bundle.putInt("com.pelnelio.scm.POPUP_TYPE", type.ordinal());
            NotificationPopupFragment popupFragment = new NotificationPopupFragment();
            popupFragment.setArguments(bundle);
            return popupFragment;
        }
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Returns the cached view, or else looks the id up in the current view and caches it if found;
     * with no view, or when the id is absent, it returns null and caches nothing, so a later call
     * tries again.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 != null) {
                view = view2.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                } else {
                    return view;
                }
            } else {
                return view;
            }
        }
        return view;
    }

    @Override
    public int getCode() {
        // The pager may ask a page it has not yet shown (no view, so no type read yet): read its arguments here.
        if (type == null) {
            // requireArguments() throws when the fragment has no arguments; when the type key is
            // missing, CSP is used.
            type = MessageType.values()[requireArguments().getInt("com.pelnelio.scm.POPUP_TYPE", MessageType.CSP.ordinal())];
            color = ViewUtilsKt.trimOrEmpty(requireArguments().getString("com.pelnelio.scm.POPUP_COLOR", ""));
        }
        // PREFERENCE and OUTAGE share the default background; any type without a case here throws
        // NoWhenBranchMatchedException.
        switch (type) {
            case PREFERENCE:
            case OUTAGE:
                return ColorHelper.INSTANCE.getColor(R.color.notification_bg_default);
            case SERVICE:
                return ColorHelper.INSTANCE.getColor(R.color.notification_bg_service);
            case DNP:
                return ColorHelper.INSTANCE.getColor(R.color.notification_bg_dnp);
            case CSP:
                // For CSP a non-blank colour string such as "#FF0000" is parsed into its colour
                // int, while a blank string goes straight to the blue background.
                if (ViewUtilsKt.isNotBlank(this.color)) {
                    // Color.parseColor throws IllegalArgumentException if a non-blank colour
                    // string is not a parseable colour; the default background is used then.
                    try {
                        return Color.parseColor(color);
                    } catch (IllegalArgumentException e) {
                        // falls through to the default below
                    }
                }
                return ColorHelper.INSTANCE.getColor(R.color.notification_bg_blue);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflates without attaching to the container; the text views and button are found later
        // through findCachedView in onViewCreated.
        return inflater.inflate(R.layout.notification_popup_text_only, container, false);
    }

    /**
     * Each listed type opens its module through Navigator with the tapped view's context; other
     * types do nothing, and onViewCreated never wires the button for them because their label is
     * empty.
     */
    private static final void onPopupButtonClick(NotificationPopupFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Navigator companion;
        Context context;
        switch (this$0.type) {
            case PREFERENCE:
                Navigator companion2 = Navigator.INSTANCE;
                Context context2 = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "it.context");
                Navigator.navigateToModule$default(companion2, context2, "NOTIFICATION_PREFF", null, 4, null);
                return;
            case OUTAGE:
                Navigator companion3 = Navigator.INSTANCE;
                Context context3 = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context3, "it.context");
                Navigator.navigateToModule$default(companion3, context3, "OUTAGE", null, 4, null);
                return;
            case SERVICE:
                companion = Navigator.INSTANCE;
                context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "it.context");
                Navigator.navigateToModule$default(companion, context, "SERVICE_REQUEST_TRACKER", null, 4, null);
                return;
            case DNP:
                companion = Navigator.INSTANCE;
                context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "it.context");
                Navigator.navigateToModule$default(companion, context, "PAY_BILL", null, 4, null);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing after super drops the old hierarchy's views, and the next onViewCreated fills
        // the cache again.
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        
        Bundle arguments = getArguments();
        String titleText = ViewUtilsKt.trimOrEmpty(arguments != null ? arguments.getString("com.pelnelio.scm.POPUP_TITLE", "") : null);
        Bundle arguments2 = getArguments();
        String detailText = ViewUtilsKt.trimOrEmpty(arguments2 != null ? arguments2.getString("com.pelnelio.scm.POPUP_DETAIL", "") : null);

         TextView textView = (SCMTextView) findCachedView(ViewIds.tvPopupTitle);
        if (textView != null) {
            textView.setText(titleText);
        }
         TextView textView2 = (SCMTextView) findCachedView(ViewIds.tvPopupDetail);
        if (textView2 != null) {
            textView2.setText(detailText);
        }
        Bundle arguments3 = getArguments();
        // Colour and type are stored before getCode() runs, so getCode() skips its own argument
        // read and uses these values; without arguments the type falls back to CSP here instead of
        // throwing.
        this.color = ViewUtilsKt.trimOrEmpty(arguments3 != null ? arguments3.getString("com.pelnelio.scm.POPUP_COLOR", "") : null);
        MessageType[] values = MessageType.values();
        Bundle arguments4 = getArguments();
        MessageType messageType = values[arguments4 != null ? arguments4.getInt("com.pelnelio.scm.POPUP_TYPE", MessageType.CSP.ordinal()) : MessageType.CSP.ordinal()];
        this.type = messageType;
        String str = getLabelForType(messageType);
        int code = getCode();

         ScrollView scrollView = (ScrollView) findCachedView(ViewIds.svPopupContent);
        if (scrollView != null) {
            scrollView.setBackgroundColor(code);
        }
        // A blank label hides the button and returns before any click handler is set.
        if (!ViewUtilsKt.isNotBlank(str)) {
             SCMButton sCMButton = (SCMButton) findCachedView(ViewIds.btnPopupAction);
            if (sCMButton != null) {
                ViewUtilsKt.hide(sCMButton);
                return;
            }
            return;
        }
        // Every lookup of the button after the first is served from viewCache.
        SCMButton sCMButton2 = (SCMButton) findCachedView(ViewIds.btnPopupAction);
        if (sCMButton2 != null) {
            ViewUtilsKt.show(sCMButton2);
        }
        Button button = (SCMButton) findCachedView(ViewIds.btnPopupAction);
        if (button != null) {
            button.setText(str);
        }
        SCMButton sCMButton3 = (SCMButton) findCachedView(ViewIds.btnPopupAction);
        if (sCMButton3 != null) {
            // The click handler reads this.type when the click happens, and onViewCreated has
            // already set it above.
            sCMButton3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    NotificationPopupFragment.onPopupButtonClick(NotificationPopupFragment.this, view);
                }
            });
        }
    }
}
