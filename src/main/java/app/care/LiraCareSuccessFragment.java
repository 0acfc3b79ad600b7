/*
 * Shows a full-screen, non-cancelable success dialog that lists two groups of review items,
 * household and account, under a message and a header, and notifies a callback when the user taps
 * Done. Callers build arguments with Companion.createArguments, which stores both item lists as
 * JSON strings along with the message and the header. Companion.show then creates the fragment,
 * attaches the listener and displays it. When the view is created, readArguments copies the bundle
 * into fields, and only then does setupViews apply them, ending with setupRecyclerAdapters, which
 * binds both lists. Views are looked up through a per-instance cache that is emptied when the view
 * is destroyed.
 */
package app.care;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.drawable.ShapeBuilder;
import app.form.DialogCallback;
import review.ReviewItem;
import app.ui.attrs.ViewIds;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import app.util.StringResources;

import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONArray;

import ui.lists.ReviewAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LiraCareSuccessFragment extends BaseFullScreenDialogFragment {
    public static final Companion factory = new Companion(null), Companion = factory, instance = factory;
    /**
     * Holds views found by findCachedViewById, keyed by id; clearViews empties it so no view from
     * a destroyed hierarchy is reused.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Set through setListener; it is not stored in the arguments bundle, so it lives only on this
     * instance.
     */
    private DialogCallback listener = null;
    private int successColor;
    private String checkMarkIcon;
    private String message = "";
    private String doneLabel;
    private String householdHeader = "";
    private ArrayList<ReviewItem> householdItems = new ArrayList<>();
    private ArrayList<ReviewItem> accountItems = new ArrayList<>();

    public static final class Companion {
        private Companion() {}

        /**
         * Each list is turned into a JSON string by ReviewItem.Companion.toJsonString so the
         * bundle holds plain strings; readArguments parses them back with parseItems under the
         * same keys. A null message or header is stored as null, and the getString defaults in
         * readArguments replace it.
         */
        public final Bundle createArguments(ArrayList<ReviewItem> householdReviewItems,
                ArrayList<ReviewItem> accountReviewItems, String message, String householdHeader) {
            Bundle bundle = new Bundle();
            bundle.putString("com.pelnelio.scm.HOUSEHOLD", ReviewItem.Companion.toJsonString(householdReviewItems));
            bundle.putString("com.pelnelio.scm.ACCOUNT", ReviewItem.Companion.toJsonString(accountReviewItems));
            bundle.putString("com.pelnelio.scm.HOUSEHOLDHEADER", householdHeader);
            bundle.putString("com.pelnelio.scm.MESSAGE", message);
            return bundle;
        }

        public final LiraCareSuccessFragment newInstance(Bundle bundle) {
            LiraCareSuccessFragment fragment = new LiraCareSuccessFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Does nothing when fragmentManager is null. The listener is attached after newInstance
         * and before show, so it is in place before Done can be tapped.
         */
        public final void show(FragmentManager fragmentManager, Bundle arguments, DialogCallback listener) {
            if (fragmentManager != null) {
                LiraCareSuccessFragment fragment = factory.newInstance(arguments);
                LiraCareSuccessFragment.setListener(fragment, listener);
                fragment.show(fragmentManager, "LiraCareSuccessDialogFragment");
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public LiraCareSuccessFragment() {
        // The color and the check-mark glyph are read from the global application context at
        // construction, so that context must be available whenever this fragment is instantiated.
        int color = com.pelnelio.scm.application.GlobalAccess.Companion.getContext().getColor(R.color.success_color);
        this.successColor = color;
        String string = com.pelnelio.scm.application.GlobalAccess.Companion.getContext().getString(R.string.scm_check);
        this.checkMarkIcon = string;
        this.message = "";
        StringResources.Companion companion = StringResources.Companion;
        this.doneLabel = companion.getString(R.string.ML_Common_Done);
        this.householdHeader = "";
        this.householdItems = new ArrayList<>();
        this.accountItems = new ArrayList<>();
    }

    public static final void setListener(LiraCareSuccessFragment liraCareSuccessFragment, DialogCallback dialogCallback) {
        liraCareSuccessFragment.listener = dialogCallback;
    }

    private final void setupViews() {
        new ShapeBuilder().setShape(GradientDrawable.OVAL)
                .setSolidColor(this.successColor)
                .build();

        // The check-mark view gets the success color and the glyph read in the constructor. Each
        // lookup is null-checked because findCachedViewById returns null when the view is absent.
        IconTextView checkMark = (IconTextView) findCachedViewById(ViewIds.checkMarkIconId);
        if (checkMark != null) {
            checkMark.setTextColor(this.successColor);
        }
        IconTextView checkMark2 = (IconTextView) findCachedViewById(ViewIds.checkMarkIconId);
        if (checkMark2 != null) {
            checkMark2.setText(this.checkMarkIcon);
        }

        SCMTextView successTitle = (SCMTextView) findCachedViewById(ViewIds.successTitleId);
        if (successTitle != null) {
            successTitle.setText("Success!");
        }

        SCMTextView messageText = (SCMTextView) findCachedViewById(ViewIds.messageId);
        if (messageText != null) {
            messageText.setText(this.message);
        }

        SCMButton doneButton = (SCMButton) findCachedViewById(ViewIds.doneButtonId);
        if (doneButton != null) {
            doneButton.setText(StringResources.Companion.getString(R.string.ML_Common_Done));
        }

        // Layout managers are set here, and adapters are set later in setupRecyclerAdapters; a
        // RecyclerView lays out nothing without a layout manager.
        RecyclerView householdList = (RecyclerView) findCachedViewById(ViewIds.householdListId);
        if (householdList != null) {
            householdList.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        RecyclerView accountList = (RecyclerView) findCachedViewById(ViewIds.accountListId);
        if (accountList != null) {
            accountList.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        SCMButton doneButton2 = (SCMButton) findCachedViewById(ViewIds.doneButtonId);
        if (doneButton2 != null) {
            doneButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    LiraCareSuccessFragment.onDoneClicked(LiraCareSuccessFragment.this, v);
                }
            });
        }

        SCMTextView householdHeader = (SCMTextView) findCachedViewById(ViewIds.householdHeaderId);
        if (householdHeader != null) {
            householdHeader.setText(this.householdHeader);
        }

        setupRecyclerAdapters();
    }

    /**
     * Dismisses first, then calls onConfirm only if a listener was set; with no listener the
     * dialog simply closes.
     */
    private static final void onDoneClicked(LiraCareSuccessFragment liraCareSuccessFragment, View view) {
        liraCareSuccessFragment.dismiss();
        DialogCallback dialogCallback = liraCareSuccessFragment.listener;
        if (dialogCallback != null) {
            dialogCallback.onConfirm();
        }
    }

    /**
     * Runs before setupViews so the fields it fills are ready. Without arguments it returns early
     * and the constructor defaults stay: an empty message, an empty header and empty lists.
     * Bundle.getString with a default returns that default both when the key is missing and when
     * it maps to null. So a null header passed to createArguments ends up showing the
     * ML_HouseholdIncomeInfo string.
     */
    private final void readArguments() {

        Bundle args = this.getArguments();

        if (args == null) return;

        this.message = args.getString("com.pelnelio.scm.MESSAGE", "");

        String householdItemsString = args.getString("com.pelnelio.scm.HOUSEHOLD", new JSONArray().toString());
        // The list is cleared before refilling so a second call, for example after the view is
        // recreated, does not append duplicates. When the key is absent, parseItems receives the
        // string form of an empty JSONArray.
        this.householdItems.clear();
        ArrayList<ReviewItem> householdItems = this.householdItems;
        ReviewItem.Companion companion = ReviewItem.Companion;
        householdItems.addAll(companion.parseItems(householdItemsString));

        String accountItemsString = args.getString("com.pelnelio.scm.ACCOUNT", new JSONArray().toString());
        this.accountItems.clear();
        this.accountItems.addAll(companion.parseItems(accountItemsString));

        String extra_householdheader = args.getString("com.pelnelio.scm.HOUSEHOLDHEADER", StringResources.Companion.getString(R.string.ML_HouseholdIncomeInfo));
        this.householdHeader = extra_householdheader;

    }

    /**
     * Wraps each ReviewItem in a ReviewItemData entry, keeping the order of the source lists. One
     * DelegateManager, with ReviewAdapter registered under key 1, is shared by both adapters, so
     * both lists render their items the same way.
     */
    private final void setupRecyclerAdapters() {
        ArrayList<ListItem> householdDelegateItems = new ArrayList<>();
        ArrayList<ListItem> accountDelegateItems = new ArrayList<>();

        Iterator<ReviewItem> householdIterator = this.householdItems.iterator();
        while (householdIterator.hasNext()) {
            householdDelegateItems.add(new ReviewAdapter.ReviewModule.ReviewItemData(householdIterator.next()));
        }
        Iterator<ReviewItem> accountIterator = this.accountItems.iterator();
        while (accountIterator.hasNext()) {
            accountDelegateItems.add(new ReviewAdapter.ReviewModule.ReviewItemData(accountIterator.next()));
        }

        DelegateManager<java.util.List<ListItem>> manager = new DelegateManager<>();
        manager.addDelegate(1, new ReviewAdapter());

        DelegateAdapter householdAdapter = new DelegateAdapter(householdDelegateItems, manager);
        DelegateAdapter accountAdapter = new DelegateAdapter(accountDelegateItems, manager);

        RecyclerView householdList = (RecyclerView) findCachedViewById(ViewIds.householdListId);
        if (householdList != null) {
            householdList.setAdapter(householdAdapter);
        }
        RecyclerView accountList = (RecyclerView) findCachedViewById(ViewIds.accountListId);
        if (accountList != null) {
            accountList.setAdapter(accountAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, combined with the app theme.
        setStyle(0, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lira_care_success, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onStart() {
        // Runs after super.onStart, so the dialog already exists. It blocks cancel both by
        // touching outside and by the back key, so the user closes it through Done. It also
        // stretches the window to match the parent in both directions.
        Window window;
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read before setupViews, which copies the message, the header and the
        // lists into the views.
        readArguments();
        setupViews();
    }

    @Override
    public void clearViews() {
        viewCache.clear();
    }

    /**
     * Returns a cached view, or searches the current root view by id and caches a hit. A miss, or
     * a call while getView() is null, returns null and caches nothing, so a later call can still
     * find the view.
     */
    public View findCachedViewById(int i) {

        Map<Integer, View> map = viewCache;
        View view = map.get(i);

        if (view == null) {
            View view2 = getView();
            if (view2 == null || (view = view2.findViewById(i)) == null) {
                return null;
            }
            map.put(i, view);
        }
        return view;
    }

}
