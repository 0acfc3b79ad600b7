/*
 * Builds and binds a configurable app-bar toolbar for an activity or an inflated view: a left
 * icon, a left header, centered text, a row of right icons, and a search panel that can replace
 * the normal toolbar row. Callers fill a ToolbarData through chained with-methods, optionally
 * holding RightIconData entries, then pass it to bindToolbar or bindToolbarView. Those methods
 * look up the toolbar views by id, copy colors, texts, visibility and accessibility settings onto
 * them, and hand the right icons to RightIconBinder. RightIconBinder inflates one cell per icon
 * and wires each one as a plain click target, a two-state toggle, or a search opener. Search text
 * flows through one shared SearchTextWatcher, which forwards changes to whichever query listener
 * was bound last.
 */
package com.pelnelio.scm.application.baseview;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.pelnelio.swg.R;

import java.util.ArrayList;

import auth.User;
import java.util.Calendar;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util.ColorHelper;
import app.util.DateUtils;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

/**
 * Static entry points that forward to the shared ToolbarBinderHelper instance held in companion.
 */
public final class ToolbarBinder {
    /**
     * Created before companion because Java runs static initializers in textual order, so
     * companion can copy this reference when it is set further down.
     */
    public static final ToolbarBinderHelper Companion = new ToolbarBinderHelper(null);

    /**
     * Binds a toolbar whose views live directly in the activity's layout; the activity must
     * already have its content view set, or the id lookups return null.
     */
    public static void bindToolbar(Activity activity, ToolbarData toolbarData) {
        companion.bindToolbar(activity, toolbarData);
    }

    /**
     * Binds a toolbar whose views are found under the given view, used when the toolbar sits
     * inside an inflated layout rather than at activity level.
     */
    public static void bindToolbarView(Activity activity, ToolbarData toolbarData, View view) {
        companion.bindToolbarView(activity, toolbarData, view);
    }

    /**
     * Returns a drawable resource id, not a drawable, so callers must pass it to a resource-based
     * setter.
     */
    public static int getGradientDrawable(Context context) {
        return companion.getGradientDrawable(context);
    }

    /**
     * Looks the search field up by id in the activity, so it only works after a toolbar layout
     * holding that id is in place.
     */
    public static AutoCompleteTextView findSearchView(Activity activity) {
        return companion.findSearchView(activity);
    }

    /**
     * Describes one right-hand toolbar icon drawn as text, with optional search behaviour or an
     * alternate icon it switches to on click. The with-style methods return this, so setup calls
     * can be chained after construction.
     */
    public static final class RightIconData {

        /**
         * Shared stateless binder that turns RightIconData entries into views.
         */
        public static final RightIconBinder companion = new RightIconBinder(null);

        private final String rightIconText;
        private final View.OnClickListener rightIconListener;
        private final int importance;
        private final String rightIconAccessibilityText;
        private final int textSize;

        /**
         * Hint shown in the search field; starts empty and is only set through enableSearch.
         */
        private String searchViewHint;

        /**
         * nextIconCreated marks this icon as a toggle, nextIconEnabled picks which of the two
         * icons is shown, and nextIcon holds the alternate look.
         */
        private boolean nextIconCreated;
        private boolean nextIconEnabled;
        private RightIconData nextIcon;

        /**
         * searchConfigured makes the icon open the search panel on click; searchActive says
         * whether the panel starts open; queryListener receives search events once bound.
         */
        private boolean searchConfigured;
        private boolean searchActive;
        private RightIconQueryListener queryListener;

        /**
         * Text and accessibility text must be non-null; the listener may be null, in which case a
         * plain icon has no click handler.
         */
        public RightIconData(String rightIconText,
                             View.OnClickListener rightIconListener,
                             int importance,
                             String rightIconAccessibilityText,
                             int textSize) {
            Intrinsics.checkNotNullParameter(rightIconText, "rightIconText");
            Intrinsics.checkNotNullParameter(rightIconAccessibilityText, "rightIconAccessibilityText");
            this.rightIconText = rightIconText;
            this.rightIconListener = rightIconListener;
            this.importance = importance;
            this.rightIconAccessibilityText = rightIconAccessibilityText;
            this.textSize = textSize;
            this.searchViewHint = "";
        }

        /**
         * Each set bit in mask swaps one argument for its default. For example, mask 28 (4 + 8 +
         * 16) keeps the listener but uses IMPORTANT_FOR_ACCESSIBILITY_NO, an empty accessibility
         * text and the int_15 integer resource as text size. Bit 1 is never tested, so the icon
         * text is always taken as given.
         */
        public RightIconData(String rightIconText,
                             View.OnClickListener rightIconListener,
                             int importance,
                             String rightIconAccessibilityText,
                             int textSize,
                             int mask,
                             DefaultConstructorMarker marker) {
            this(rightIconText, (mask & 2) != 0 ? null : rightIconListener, (mask & 4) != 0 ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : importance,
                    (mask & 8) != 0 ? "" : rightIconAccessibilityText,
                    (mask & 16) != 0 ? StringResources.Companion.getInteger(R.integer.int_15) : textSize);
        }

        /**
         * Turns this icon into a search opener. active decides whether the search panel is shown
         * as soon as the toolbar is bound; searchHint becomes the field's hint text.
         */
        public final RightIconData enableSearch(boolean active, String searchHint) {
            Intrinsics.checkNotNullParameter(searchHint, "searchViewHint");
            this.searchConfigured = true;
            this.searchActive = active;
            this.searchViewHint = searchHint;
            return this;
        }

        /**
         * Makes this icon a two-state toggle. The alternate icon reuses this icon's click
         * listener, and enabled chooses which of the two is shown first. Toggle icons take a
         * different branch in bindToolbar, so search settings on the same entry are not applied.
         */
        public final RightIconData buildNextIcon(String nextIconText, int nextIconImportance, String nextIconAccessibilityText, int nextIconTextSize, boolean enabled) {
            Intrinsics.checkNotNullParameter(nextIconText, "rightIconText");
            Intrinsics.checkNotNullParameter(nextIconAccessibilityText, "rightIconAccessibilityText");
            nextIconCreated = true;
            nextIconEnabled = enabled;
            nextIcon = new RightIconData(nextIconText, rightIconListener, nextIconImportance, nextIconAccessibilityText, nextIconTextSize);
            return this;
        }

        /**
         * Only changes the stored state; the view updates when applyNextIcon runs, as
         * onRightIconClick does after each toggle.
         */
        public final void setNextIconEnabled(boolean enabled) {
            this.nextIconEnabled = enabled;
        }

        /**
         * The listener is only attached to the search field when the panel opens, either at bind
         * time for an icon that starts active or on click.
         */
        public final RightIconData withQueryListener(RightIconQueryListener queryListener) {
            Intrinsics.checkNotNullParameter(queryListener, "queryListener");
            this.queryListener = queryListener;
            return this;
        }

        /**
         * With mask 3 both defaults apply: search starts closed and the hint is the literal
         * "Search".
         */
        public static /* synthetic */ RightIconData enableSearch$default(RightIconData rightIconData, boolean z, String str, int i, Object obj) {
            if ((i & 1) != 0) {
                z = false;
            }
            if ((i & 2) != 0) {
                str = "Search";
            }
            return rightIconData.enableSearch(z, str);
        }

        /**
         * Bit 1 is not checked, so the alternate icon text is always required. With mask 30,
         * importance becomes IMPORTANT_FOR_ACCESSIBILITY_NO, accessibility text empty, size the
         * int_15 integer resource, and the toggle starts on the base icon.
         */
        public static /* synthetic */ RightIconData buildNextIcon$default(RightIconData rightIconData, String str, int i, String str2, int i2, boolean z, int i3, Object obj) {
            if ((i3 & 2) != 0) {
                i = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
            }
            if ((i3 & 4) != 0) {
                str2 = "";
            }
            if ((i3 & 8) != 0) {
                i2 = StringResources.Companion.getInteger(R.integer.int_15);
            }
            if ((i3 & 16) != 0) {
                z = false;
            }
            return rightIconData.buildNextIcon(str, i, str2, i2, z);
        }

        /**
         * Callbacks for a search icon: onQueryChanged on every text edit, onQuerySubmitted when
         * the keyboard search action fires with non-empty text, onSearchCancelled when the cancel
         * icon closes the panel.
         */
        public interface RightIconQueryListener {
            void onQueryChanged(String query);
            void onSearchCancelled();
            void onQuerySubmitted(String query);
        }

        /**
         * Stateless helper that builds the right-icon cells and wires search and toggle clicks.
         * Its state lives in the RightIconData entries, the views, and the shared
         * SearchTextWatcher.
         */
        public static final class RightIconBinder {

            private RightIconBinder() {
            }

            public RightIconBinder(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * The entry is fetched from the list by index at click time, so the list must still
             * hold that entry at that position when the user taps.
             */
            private static final void onRightIconClick(ToolbarData toolbarData, int index, TextView tvRightIcon, View view) {
                ArrayList<RightIconData> rightIconList = toolbarData.getRightIconList();
                Intrinsics.checkNotNull(rightIconList);
                RightIconData rightIconData = rightIconList.get(index);
                // Switches between the icon and its alternate icon on each click.
                rightIconData.setNextIconEnabled(!rightIconData.isNextIconEnabled());
                // Redraws the same TextView with whichever icon is now selected before notifying
                // the caller, so the listener sees the already switched state.
                RightIconData.companion.applyNextIcon(rightIconData, tvRightIcon);
                View.OnClickListener listener = rightIconData.getRightIconListener();
                if (listener != null) {
                    listener.onClick(view);
                }
            }

            /**
             * Focuses the field before showing the keyboard so the keyboard has a target, swaps
             * the normal row for the search panel, and then attaches the icon's query listener to
             * the field.
             */
            static final void onSearchOpenClick(AutoCompleteTextView txtAutoComplete, Activity activity, View rlToolbarComponent, View rlToolbarSearchComponent, ToolbarData toolbarData, int index, View view) {
                txtAutoComplete.requestFocus();
                ViewUtilsKt.showKeyboard(txtAutoComplete, activity);
                ToolbarBinder.companion.toggleSearchMode(true, rlToolbarComponent, rlToolbarSearchComponent);
                RightIconBinder rightIconBinder = RightIconData.companion;
                ArrayList<RightIconData> rightIconList = toolbarData.getRightIconList();
                Intrinsics.checkNotNull(rightIconList);
                // Binding on every open is needed because cancelling detaches the shared watcher
                // and clears its listener.
                rightIconBinder.bindQueryListener(rightIconList.get(index).getQueryListener(), txtAutoComplete);
            }

            /**
             * Closes the search panel. The order matters: the current listener is told about the
             * cancel first, then the watcher is detached and its listener cleared, so clearing the
             * text afterwards sends no onQueryChanged("") to anyone.
             */
            private static final void onSearchCancelClick(AutoCompleteTextView txtAutoComplete, Activity activity, View rlToolbarComponent, View rlToolbarSearchComponent, View view) {
                SearchTextWatcher watcher = SearchTextWatcher.instance;
                RightIconQueryListener queryListener = watcher.getQueryListener();
                if (queryListener != null) {
                    queryListener.onSearchCancelled();
                }
                // Cancel reaches the listener through the shared watcher rather than a captured
                // reference, so it is whichever listener bindQueryListener set last.
                txtAutoComplete.removeTextChangedListener(watcher);
                watcher.setQueryListener(null);
                // The false argument stops AutoCompleteTextView from running its suggestion filter
                // for this text change.
                txtAutoComplete.setText("", false);
                ViewUtilsKt.hideKeyboard(txtAutoComplete, activity);
                ToolbarBinder.companion.toggleSearchMode(false, rlToolbarComponent, rlToolbarSearchComponent);
            }

            /**
             * Unlike cancel, the watcher stays attached here, so an attached listener receives
             * onQueryChanged("") and the panel stays open.
             */
            private static final void onSearchClearClick(AutoCompleteTextView txtAutoComplete, View view) {
                txtAutoComplete.setText("", false);
            }

            /**
             * Handles only the keyboard search action; any other action returns false so the
             * default handling still runs.
             */
            private static final boolean onEditorAction(AutoCompleteTextView autoCompleteView, RightIconQueryListener queryListener, TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input is not submitted, but the action is still consumed. For example,
                    // pressing search on "" calls nothing and returns true.
                    if (autoCompleteView.getText().toString().length() > 0 && queryListener != null) {
                        queryListener.onQuerySubmitted(autoCompleteView.getText().toString());
                    }
                    return true;
                }
                return false;
            }

            /**
             * Fills llRightIcon with one inflated cell per entry in the toolbar's right-icon list
             * and wires each cell by its type: toggle, search opener, or plain click. It expects
             * llRightIcon to be emptied beforehand, as both toolbar bind methods do, otherwise
             * cells pile up. A null or empty list adds no cells, but the cancel and clear handlers
             * are still set.
             */
            public final void bindToolbar(Activity activity,
                                          LinearLayout llRightIcon,
                                          View rlToolbarComponent,
                                          View rlToolbarSearchComponent,
                                          TextView tvSearchCancelIcon,
                                          TextView tvSearchClearIcon,
                                          AutoCompleteTextView txtAutoComplete,
                                          ToolbarData toolbarData) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(llRightIcon, "llRightIcon");
                Intrinsics.checkNotNullParameter(rlToolbarComponent, "rlToolbarComponent");
                Intrinsics.checkNotNullParameter(rlToolbarSearchComponent, "rlToolbarSearchComponent");
                Intrinsics.checkNotNullParameter(tvSearchCancelIcon, "tvSearchCancelIcon");
                Intrinsics.checkNotNullParameter(tvSearchClearIcon, "tvSearchClearIcon");
                Intrinsics.checkNotNullParameter(txtAutoComplete, "txtAutoComplete");
                Intrinsics.checkNotNullParameter(toolbarData, "toolbarData");
                LayoutInflater inflater = LayoutInflater.from(activity);
                ArrayList<RightIconData> rightIconList = toolbarData.getRightIconList();
                // Guards against withRightIcons never having been called (list null) and against
                // an empty list.
                if (rightIconList != null && rightIconList.size() > 0) {
                    ArrayList<RightIconData> rightIconList2 = toolbarData.getRightIconList();
                    Intrinsics.checkNotNull(rightIconList2);
                    int size = rightIconList2.size();
                    for (int i = 0; i < size; i++) {
                        // Inflated without a parent so the cell gets default layout params when
                        // addView attaches it below.
                        View inflatedCellView = inflater.inflate(R.layout.tool_bar_right_icon_cell, null);
                        TextView tvRightIcon = (TextView) inflatedCellView.findViewById(R.id.tvRightIcon);
                        tvRightIcon.setTextColor(toolbarData.getTextColor());
                        ArrayList<RightIconData> rightIconList3 = toolbarData.getRightIconList();
                        Intrinsics.checkNotNull(rightIconList3);
                        // Toggle icons are checked first, so an entry that is both a toggle and
                        // search-configured acts only as a toggle.
                        if (rightIconList3.get(i).isNextIconCreated()) {
                            int index = i;
                            // Copied into a separate local because the lambda can only capture an
                            // effectively final variable, and the loop counter changes.
                            tvRightIcon.setOnClickListener(view -> onRightIconClick(toolbarData, index, tvRightIcon, view));
                            RightIconData rightIconData = toolbarData.getRightIconList().get(i);
                            Intrinsics.checkNotNullExpressionValue(rightIconData, "toolbarData.rightIconList!![i]");
                            Intrinsics.checkNotNullExpressionValue(tvRightIcon, "tvRightIcon");
                            applyNextIcon(rightIconData, tvRightIcon);
                        } else {
                            Intrinsics.checkNotNullExpressionValue(tvRightIcon, "tvRightIcon");
                            bindRightIcon(tvRightIcon, toolbarData.getRightIconList().get(i));
                            ArrayList<RightIconData> rightIconList4 = toolbarData.getRightIconList();
                            Intrinsics.checkNotNull(rightIconList4);
                            if (rightIconList4.get(i).isSearchConfigured()) {
                                ArrayList<RightIconData> rightIconList5 = toolbarData.getRightIconList();
                                Intrinsics.checkNotNull(rightIconList5);
                                // All search icons share one field, so with several search icons
                                // the hint of the last one in the list is the one shown.
                                txtAutoComplete.setHint(rightIconList5.get(i).getSearchViewHint());
                                int index = i;
                                tvRightIcon.setOnClickListener(view -> onSearchOpenClick(txtAutoComplete, activity, rlToolbarComponent, rlToolbarSearchComponent, toolbarData, index, view));
                                ToolbarBinderHelper toolbarBinderHelper = ToolbarBinder.companion;
                                ArrayList<RightIconData> rightIconList6 = toolbarData.getRightIconList();
                                Intrinsics.checkNotNull(rightIconList6);
                                // Each search icon sets the initial mode in turn, so the last
                                // search-configured icon decides it. Starting active binds that
                                // icon's query listener here; otherwise onSearchOpenClick binds it.
                                toolbarBinderHelper.toggleSearchMode(rightIconList6.get(i).isSearchActive(), rlToolbarComponent, rlToolbarSearchComponent);
                                if (rightIconList6.get(i).isSearchActive()) {
                                    bindQueryListener(rightIconList6.get(i).getQueryListener(), txtAutoComplete);
                                }
                            } else {
                                ArrayList<RightIconData> rightIconList7 = toolbarData.getRightIconList();
                                Intrinsics.checkNotNull(rightIconList7);
                                // A null listener leaves the cell with no click handler.
                                tvRightIcon.setOnClickListener(rightIconList7.get(i).getRightIconListener());
                            }
                        }
                        // Cells are added in list order, so the list order is the left-to-right
                        // order in the row.
                        llRightIcon.addView(inflatedCellView);
                    }
                }
                // These handlers close over this bind's field and panels; a later bind replaces
                // them.
                tvSearchCancelIcon.setOnClickListener(view -> onSearchCancelClick(txtAutoComplete, activity, rlToolbarComponent, rlToolbarSearchComponent, view));
                tvSearchClearIcon.setOnClickListener(view -> onSearchClearClick(txtAutoComplete, view));
            }

            /**
             * Chooses the alternate icon when the toggle is on and the base icon otherwise, then
             * draws that choice onto the same view.
             */
            private final void applyNextIcon(RightIconData baseIcon, TextView tvRightIcon) {
                bindRightIcon(tvRightIcon, baseIcon.isNextIconEnabled() ? baseIcon.getNextIcon() : baseIcon);
            }

            /**
             * Routes the field's text changes to the given listener through the single shared
             * watcher. The watcher is removed before being added again because a TextView keeps
             * every added watcher in a list, so repeated opens would otherwise fire onQueryChanged
             * several times per edit.
             */
            private final void bindQueryListener(RightIconQueryListener queryListener, AutoCompleteTextView autoCompleteView) {
                SearchTextWatcher watcher = SearchTextWatcher.instance;
                autoCompleteView.removeTextChangedListener(watcher);
                watcher.setQueryListener(queryListener);
                autoCompleteView.addTextChangedListener(watcher);
                // The editor-action handler captures this listener directly, so submit goes to it
                // even if the shared watcher's listener is later changed.
                autoCompleteView.setOnEditorActionListener((view, actionId, event) -> onEditorAction(autoCompleteView, queryListener, view, actionId, event));
            }

            /**
             * Copies one icon's text, accessibility importance, content description and text size
             * onto the view. A null data reaches the not-null check and throws there, before the
             * description or size are set.
             */
            public final void bindRightIcon(TextView textView, RightIconData data) {
                Intrinsics.checkNotNullParameter(textView, "tvRightIcon");
                textView.setText(data == null ? null : data.getRightIconText());
                Integer importance = data == null ? null : Integer.valueOf(data.getImportance());
                Intrinsics.checkNotNull(importance);
                textView.setImportantForAccessibility(importance.intValue());
                textView.setContentDescription(data.getRightIconAccessibilityText());
                // The int overload of setTextSize treats the value as scaled pixels (sp).
                textView.setTextSize(data.getTextSize());
            }
        }

        public final int getImportance() {
            return importance;
        }

        public final String getRightIconText() {
            return rightIconText;
        }

        public final String getSearchViewHint() {
            return searchViewHint;
        }

        public final boolean isNextIconCreated() {
            return nextIconCreated;
        }

        public final boolean isNextIconEnabled() {
            return nextIconEnabled;
        }

        public final boolean isSearchConfigured() {
            return searchConfigured;
        }

        public final boolean isSearchActive() {
            return searchActive;
        }

        public final String getRightIconAccessibilityText() {
            return rightIconAccessibilityText;
        }

        public final View.OnClickListener getRightIconListener() {
            return rightIconListener;
        }

        public final RightIconQueryListener getQueryListener() {
            return queryListener;
        }

        public final RightIconData getNextIcon() {
            return nextIcon;
        }

        public final int getTextSize() {
            return textSize;
        }
    }

    /**
     * Mutable builder for one toolbar's look and behaviour. Each with-method sets fields and
     * returns this, and the bind methods only read it. Nothing is validated against the layout, so
     * ids and resource values must fit the views they are applied to.
     */
    public static final class ToolbarData {

        private boolean leftIconVisible;

        private String leftIconText;

        private View.OnClickListener leftIconListener;

        private int leftIconImportance;

        private String leftIconAccessibilityText;

        private int leftIconTextSize;

        private boolean leftHeaderVisible;

        private int leftHeaderImportance;

        private String leftHeaderText;

        private boolean rightIconsEnabled;

        private ArrayList<RightIconData> rightIconList;

        private String toolbarAccessibilityText;

        private int toolbarImportance;

        /**
         * backgroundColor holds a resource id passed to setBackgroundResource or
         * ContextCompat.getDrawable, while textColor holds a resolved color value passed straight
         * to setTextColor; swapping the two kinds of value breaks rendering.
         */
        private int backgroundColor;
        private int textColor;
        /**
         * When true, the binders paint the background resource onto greetingGradientView in the
         * activity instead of painting only the app bar.
         */
        private boolean gradientBackground;

        private View.OnClickListener toolbarClickListener;

        private boolean centerVisible;
        private int centerImportance;
        private String centerText;
        /**
         * Elevation in pixels, applied to the app bar after binding.
         */
        private float elevation;

        /**
         * The context is only used to resolve the theme's toolbarControllerColor attribute into
         * the initial text color.
         */
        public ToolbarData(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Default background is the toolbar_background_color resource id, which is why
            // getBackgroundColor returns ids.
            backgroundColor = R.color.toolbar_background_color;
            textColor = ColorHelper.INSTANCE.getColorFromAttr(context, R.attr.toolbarControllerColor);
            leftIconText = "";
            // The left icon, left header, center text
            // and app bar stay hidden from accessibility unless a caller passes another value.
            leftIconImportance = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
            leftIconAccessibilityText = "";
            // Default left icon size is the int_20 integer resource, but withLeftIcon falls back
            // to int_15 when no size is given, so calling it changes the size even if the caller
            // never passes one.
            leftIconTextSize = StringResources.Companion.getInteger(R.integer.int_20);

            leftHeaderImportance = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
            leftHeaderText = "";
            toolbarImportance = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
            toolbarAccessibilityText = "";

            centerImportance = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
            centerText = "";

            // Elevation is on by default; resetElevation sets it to 0 to remove the shadow.
            elevation = ThemeHelper.INSTANCE.getDimensionPx(R.dimen.margin_8dp);
        }

        /**
         * Bit 1 is not tested, so the icon text is always required. Example: mask 28 keeps the
         * listener, sets importance to IMPORTANT_FOR_ACCESSIBILITY_NO, the accessibility text to
         * empty and the size to the int_12 integer resource.
         */
        public static /* synthetic */ ToolbarData withRightIcon$default(ToolbarData toolbarData, String str, View.OnClickListener onClickListener, int i, String str2, int i2, int i3, Object obj) {
            if ((i3 & 2) != 0) {
                onClickListener = null;
            }
            if ((i3 & 4) != 0) {
                i = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
            }
            if ((i3 & 8) != 0) {
                str2 = "";
            }
            if ((i3 & 16) != 0) {
                // Right icons added through this path default to the int_12 integer resource,
                // while RightIconData's own defaults use int_15.
                i2 = StringResources.Companion.getInteger(R.integer.int_12);
            }
            return toolbarData.withRightIcon(str, onClickListener, i, str2, i2);
        }

        /**
         * Same mask scheme as withRightIcon$default, but the default size is the int_15 integer
         * resource; mask 16 changes only the size.
         */
        public static /* synthetic */ ToolbarData withLeftIcon$default(ToolbarData toolbarData, String str, View.OnClickListener onClickListener, int i, String str2, int i2, int i3, Object obj) {
            if ((i3 & 2) != 0) {
                onClickListener = null;
            }
            if ((i3 & 4) != 0) {
                i = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
            }
            if ((i3 & 8) != 0) {
                str2 = "";
            }
            if ((i3 & 16) != 0) {
                i2 = StringResources.Companion.getInteger(R.integer.int_15);
            }
            return toolbarData.withLeftIcon(str, onClickListener, i, str2, i2);
        }

        /**
         * With bit 2 set the toolbar becomes important for accessibility, so screen readers
         * announce the given text.
         */
        public static /* synthetic */ ToolbarData withToolbarAccessibilityText$default(ToolbarData toolbarData, String str, int i, int i2, Object obj) {
            if ((i2 & 2) != 0) {
                i = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
            }
            return toolbarData.withToolbarAccessibilityText(str, i);
        }

        /**
         * With bit 2 set the center text stays hidden from accessibility.
         */
        public static /* synthetic */ ToolbarData withCenterText$default(ToolbarData toolbarData, String str, int i, int i2, Object obj) {
            if ((i2 & 2) != 0) {
                i = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
            }
            return toolbarData.withCenterText(str, i);
        }

        /**
         * Thin alias that forwards arguments and mask unchanged.
         */
        public static ToolbarData withLeftIconDefault$default(ToolbarData t, String s, View.OnClickListener l, int i, String s2, int i2, int mask, Object o) {
            return withLeftIcon$default(t, s, l, i, s2, i2, mask, o);
        }

        public static ToolbarData withCenterTextDefault$default(ToolbarData t, String s, int i, int mask, Object o) {
            return withCenterText$default(t, s, i, mask, o);
        }

        public static ToolbarData withToolbarAccessibilityTextDefault$default(ToolbarData t, String s, int i, int mask, Object o) {
            return withToolbarAccessibilityText$default(t, s, i, mask, o);
        }

        public static ToolbarData withElevationDefaults$default(ToolbarData t, float f, int mask, Object o) {
            return withElevation$default(t, f, mask, o);
        }

        /**
         * Bit 1 replaces the passed value with the margin_8dp dimension in pixels, matching the
         * constructor's default.
         */
        public static /* synthetic */ ToolbarData withElevation$default(ToolbarData toolbarData, float f, int i, Object obj) {
            if ((i & 1) != 0) {
                f = ThemeHelper.INSTANCE.getDimensionPx(R.dimen.margin_8dp);
            }
            return toolbarData.withElevation(f);
        }

        /**
         * Mask 16 fills in only the text size, so this gives the int_15 integer resource as size.
         */
        public final ToolbarData withLeftIcon(String leftIconText, View.OnClickListener leftIconListener, int leftIconImportance, String leftIconAccessibilityText) {
            return withLeftIcon$default(this, leftIconText, leftIconListener, leftIconImportance, leftIconAccessibilityText, 0, 16, null);
        }

        /**
         * Mask 28 keeps the listener and defaults importance, accessibility text and size. Like
         * every withRightIcon overload, it replaces any earlier right-icon list with a single
         * entry.
         */
        public final ToolbarData withRightIcon(String rightIconText, View.OnClickListener rightIconListener) {
            return withRightIcon$default(this, rightIconText, rightIconListener, 0, null, 0, 28, null);
        }

        public final ToolbarData withCenterText(String centerText) {
            return withCenterText(centerText, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        /**
         * Mask 16 defaults only the size, to the int_12 integer resource.
         */
        public final ToolbarData withRightIcon(String rightIconText, View.OnClickListener rightIconListener, int rightIconImportance, String rightIconAccessibilityText) {
            return withRightIcon$default(this, rightIconText, rightIconListener, rightIconImportance, rightIconAccessibilityText, 0, 16, null);
        }

        /**
         * Chains through withLeftHeaderText into the two-argument form, so the header shows but
         * stays hidden from accessibility.
         */
        public final ToolbarData withLeftHeader(String leftHeaderText) {
            return withLeftHeaderText(leftHeaderText);
        }

        public final ToolbarData withLeftHeaderText(String leftHeaderText) {
            return withLeftHeader(leftHeaderText, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        /**
         * Mask 1 restores the default margin_8dp elevation.
         */
        public final ToolbarData withElevation() {
            return withElevation$default(this, 0f, 1, null);
        }

        /**
         * Labels the whole app bar and makes it important for accessibility.
         */
        public final ToolbarData withAccessibilityLabel(String text) {
            return withToolbarAccessibilityText(text, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        /**
         * Shows the title as center text, which stays hidden from accessibility, and labels the
         * app bar with it, so a screen reader reads the title once through the bar.
         */
        public final ToolbarData withTitle(String title) {
            return withCenterText(title).withAccessibilityLabel(title);
        }

        /**
         * Only flips visibility; text, listener and accessibility values are kept, so the icon can
         * be hidden and shown again without resetting them.
         */
        public final ToolbarData withLeftIconVisible(boolean enabled) {
            leftIconVisible = enabled;
            return this;
        }

        /**
         * Sets every left-icon field and makes the icon visible.
         */
        public final ToolbarData withLeftIcon(String leftIconText, View.OnClickListener leftIconListener, int leftIconImportance, String leftIconAccessibilityText, int leftIconTextSize) {
            Intrinsics.checkNotNullParameter(leftIconText, "leftIconText");
            Intrinsics.checkNotNullParameter(leftIconAccessibilityText, "leftIconAccessibilityText");
            leftIconVisible = true;
            this.leftIconText = leftIconText;
            this.leftIconListener = leftIconListener;
            this.leftIconImportance = leftIconImportance;
            this.leftIconAccessibilityText = leftIconAccessibilityText;
            this.leftIconTextSize = leftIconTextSize;


            return this;
        }

        /**
         * Makes the header visible; the binders use the header text as its content description
         * too.
         */
        public final ToolbarData withLeftHeader(String leftHeaderText, int leftHeaderImportance) {
            Intrinsics.checkNotNullParameter(leftHeaderText, "leftHeaderText");
            leftHeaderVisible = true;
            this.leftHeaderImportance = leftHeaderImportance;
            this.leftHeaderText = leftHeaderText;
            return this;
        }

        /**
         * Stores the caller's list itself, so later changes to it are seen at the next bind. The
         * flag stays true even for an empty list, which leaves an empty right-icon row visible.
         */
        public final ToolbarData withRightIcons(ArrayList<RightIconData> rightIconList) {
            Intrinsics.checkNotNullParameter(rightIconList, "rightIconList");
            rightIconsEnabled = true;
            this.rightIconList = rightIconList;
            return this;
        }

        /**
         * Wraps a single icon in a new list and replaces any previous list through withRightIcons.
         */
        public final ToolbarData withRightIcon(String rightIconText, View.OnClickListener rightIconListener, int rightIconImportance, String rightIconAccessibilityText, int rightIconTextSize) {
            Intrinsics.checkNotNullParameter(rightIconText, "rightIconText");
            Intrinsics.checkNotNullParameter(rightIconAccessibilityText, "rightIconAccessibilityText");

            ArrayList<RightIconData> rightIconDataList = new ArrayList<>();
            rightIconDataList.add(new RightIconData(rightIconText, rightIconListener, rightIconImportance, rightIconAccessibilityText, rightIconTextSize));

            return withRightIcons(rightIconDataList);
        }

        /**
         * Makes the center text visible with the given importance; the binders also use it as
         * content description.
         */
        public final ToolbarData withCenterText(String centerText, int centerImportance) {
            Intrinsics.checkNotNullParameter(centerText, "centerText");
            centerVisible = true;
            this.centerText = centerText;
            this.centerImportance = centerImportance;
            return this;
        }

        public final ToolbarData withToolbarAccessibilityText(String toolBarAccessibilityText) {
            return withToolbarAccessibilityText(toolBarAccessibilityText, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        /**
         * Overwrites the toolbar-level label and importance together.
         */
        public final ToolbarData withToolbarAccessibilityText(String toolBarAccessibilityText, int toolBarImportance) {
            Intrinsics.checkNotNullParameter(toolBarAccessibilityText, "toolBarAccessibilityText");
            toolbarAccessibilityText = toolBarAccessibilityText;
            toolbarImportance = toolBarImportance;
            return this;
        }

        /**
         * Expects a resource id, not a color value, because binders pass it to resource-based
         * setters.
         */
        public final ToolbarData withBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public final ToolbarData withTextColor(int color) {
            textColor = color;
            return this;
        }

        public final int getBackgroundColor() {
            return backgroundColor;
        }

        public final int getTextColor() {
            return textColor;
        }

        /**
         * Needs an activity layout holding greetingGradientView, since the binders look it up and
         * paint it when this is on.
         */
        public final ToolbarData withGradientBackground(boolean enabled) {
            gradientBackground = enabled;
            return this;
        }

        public final boolean isGradientBackground() {
            return gradientBackground;
        }

        /**
         * Rejects null, unlike the icon listeners; without this call the binders pass null to the
         * toolbar, which clears any earlier handler.
         */
        public final ToolbarData withToolbarClickListener(View.OnClickListener toolBarClickListener) {
            Intrinsics.checkNotNullParameter(toolBarClickListener, "toolBarClickListener");
            toolbarClickListener = toolBarClickListener;
            return this;
        }

        public final View.OnClickListener getToolbarClickListener() {
            return toolbarClickListener;
        }

        public final int getCenterImportance() {
            return centerImportance;
        }

        public final String getCenterText() {
            return centerText;
        }

        public final boolean isCenterVisible() {
            return centerVisible;
        }

        /**
         * Read only when the posted runnable runs after binding, so a change made before that
         * moment still takes effect.
         */
        public final ToolbarData withElevation(float elevation) {
            this.elevation = elevation;
            return this;
        }

        public final ToolbarData resetElevation() {
            elevation = 0f;
            return this;
        }

        public final float getElevation() {
            return elevation;
        }

        /**
         * Reports whether withRightIcons was called, not whether the list has entries.
         */
        public final boolean hasRightIcons() {
            return rightIconsEnabled;
        }

        public final String getLeftHeaderText() {
            return leftHeaderText;
        }

        public final int getLeftHeaderImportance() {
            return leftHeaderImportance;
        }

        public final String getLeftIconAccessibilityText() {
            return leftIconAccessibilityText;
        }

        public final View.OnClickListener getLeftIconListener() {
            return leftIconListener;
        }

        public final int getLeftIconImportance() {
            return leftIconImportance;
        }

        public final String getLeftIconText() {
            return leftIconText;
        }

        public final int getLeftIconTextSize() {
            return leftIconTextSize;
        }

        public final boolean isLeftIconVisible() {
            return leftIconVisible;
        }

        public final boolean isLeftHeaderVisible() {
            return leftHeaderVisible;
        }

        public final ArrayList<RightIconData> getRightIconList() {
            return rightIconList;
        }

        public final int getToolbarImportance() {
            return toolbarImportance;
        }

        public final String getToolbarAccessibilityText() {
            return toolbarAccessibilityText;
        }
    }

    /**
     * Holds the binding logic behind ToolbarBinder's static methods; it keeps no fields of its
     * own.
     */
    public static final class ToolbarBinderHelper {

        private ToolbarBinderHelper() {
        }

        public ToolbarBinderHelper(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds a greeting from the signed-in account, preferring the full name and falling back
         * to the last name.
         */
        public final String getWelcomeText() {
            DateUtils.INSTANCE.getCurrentCalendar();
            String name = "";
            User account = SessionManager.INSTANCE.getAccount();
            String fullName = account == null ? null : account.getFullName();
            if (fullName == null) {
                fullName = "";
            }
            // A blank full name, including one missing or absent because no one is signed in,
            // moves to the last name; if that is also missing, the name stays empty.
            if (ViewUtilsKt.isBlank(fullName)) {
                User account2 = SessionManager.INSTANCE.getAccount();
                String lastName = account2 == null ? null : account2.getLastName();
                if (lastName != null) {
                    name = lastName;
                }
            } else {
                name = fullName;
            }


            // With full name blank and last name missing, the result is "Welcome, " with nothing
            // after the comma.
            return "Welcome, " + name;
        }

        public final int getGradientDrawable(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The hour of day is read, but the same gradient is returned at all times.
            DateUtils.INSTANCE.getCurrentCalendar().get(Calendar.HOUR_OF_DAY);
            return R.drawable.swg_dashboard_gradient;

        }

        /**
         * Same binding steps as bindToolbar, but toolbar views are searched for under the given
         * view. greetingGradientView is still looked up in the activity, and in gradient mode the
         * app bar's own background is cleared instead of being set.
         */
        public final void bindToolbarView(Activity activity, ToolbarData toolbarData, View view) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(toolbarData, "toolbarData");
            Intrinsics.checkNotNullParameter(view, "view");
            ThemeHelper themeHelper = ThemeHelper.INSTANCE;
            // The status bar is styled from the same background resource id before any view is
            // touched.
            themeHelper.setStatusBarStyle(activity, toolbarData.getBackgroundColor());
            LinearLayout llRightIcon = (LinearLayout) view.findViewById(R.id.llRightIcon);
            AppBarLayout mAppBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);

            View rlToolbarComponent = view.findViewById(R.id.rlToolbarComponent);
            View rlToolbarSearchComponent = view.findViewById(R.id.rlToolbarSearchComponent);
            TextView tvSearchCancelIcon = (TextView) view.findViewById(R.id.tvSearchCancelIcon);
            TextView tvSearchClearIcon = (TextView) view.findViewById(R.id.tvSearchClearIcon);
            AutoCompleteTextView txtAutoComplete = (AutoCompleteTextView) view.findViewById(R.id.txtAutoComplete);
            Toolbar toolBar = (Toolbar) view.findViewById(R.id.toolbar);
            Intrinsics.checkNotNullExpressionValue(rlToolbarComponent, "rlToolbarComponent");
            Intrinsics.checkNotNullExpressionValue(rlToolbarSearchComponent, "rlToolbarSearchComponent");
            // Resets to the normal row first; right-icon binding below may switch back to search
            // mode for an icon marked active.
            toggleSearchMode(false, rlToolbarComponent, rlToolbarSearchComponent);
            // In gradient mode the app bar is made transparent so the gradient painted on
            // greetingGradientView shows behind it.
            if (toolbarData.isGradientBackground()) {
                mAppBarLayout.setBackground(null);
                activity.findViewById(R.id.greetingGradientView).setBackgroundResource(toolbarData.getBackgroundColor());
            } else {
                mAppBarLayout.setBackgroundResource(toolbarData.getBackgroundColor());
            }
            mAppBarLayout.setImportantForAccessibility(toolbarData.getToolbarImportance());
            mAppBarLayout.setContentDescription(toolbarData.getToolbarAccessibilityText());
            TextView tvLeftIcon = (TextView) view.findViewById(R.id.tvLeftIcon);
            TextView tvLeftHeader = (TextView) view.findViewById(R.id.tvLeftHeaderText);
            TextView tvCenterHeaderText = (TextView) view.findViewById(R.id.tvCenterHeaderText);
            tvLeftIcon.setTextSize(toolbarData.getLeftIconTextSize());
            tvLeftIcon.setTextColor(toolbarData.getTextColor());
            tvLeftHeader.setTextColor(toolbarData.getTextColor());
            tvCenterHeaderText.setTextColor(toolbarData.getTextColor());
            txtAutoComplete.setTextColor(toolbarData.getTextColor());
            txtAutoComplete.setHintTextColor(toolbarData.getTextColor());
            tvSearchCancelIcon.setTextColor(toolbarData.getTextColor());
            tvSearchClearIcon.setTextColor(toolbarData.getTextColor());
            Intrinsics.checkNotNullExpressionValue(txtAutoComplete, "txtAutoComplete");
            themeHelper.tintCursor(txtAutoComplete, toolbarData.getTextColor());
            tvLeftIcon.setVisibility(toolbarData.isLeftIconVisible() ? View.VISIBLE : View.GONE);
            if (toolbarData.isLeftIconVisible()) {
                tvLeftIcon.setText(toolbarData.getLeftIconText());
                tvLeftIcon.setOnClickListener(toolbarData.getLeftIconListener());
                tvLeftIcon.setImportantForAccessibility(toolbarData.getLeftIconImportance());
                tvLeftIcon.setContentDescription(toolbarData.getLeftIconAccessibilityText());
            }
            tvLeftHeader.setVisibility(toolbarData.isLeftHeaderVisible() ? View.VISIBLE : View.GONE);
            if (toolbarData.isLeftHeaderVisible()) {
                tvLeftHeader.setText(toolbarData.getLeftHeaderText());
                tvLeftHeader.setImportantForAccessibility(toolbarData.getLeftHeaderImportance());
                tvLeftHeader.setContentDescription(toolbarData.getLeftHeaderText());
            }
            tvCenterHeaderText.setVisibility(toolbarData.isCenterVisible() ? View.VISIBLE : View.GONE);
            if (toolbarData.isCenterVisible()) {
                tvCenterHeaderText.setText(toolbarData.getCenterText());
                tvCenterHeaderText.setImportantForAccessibility(toolbarData.getCenterImportance());
                tvCenterHeaderText.setContentDescription(toolbarData.getCenterText());
            }
            // Clears cells from any earlier bind so rebinding the same layout does not stack
            // icons; the row stays hidden unless right icons were configured.
            llRightIcon.removeAllViews();
            llRightIcon.setVisibility(View.GONE);
            if (toolbarData.hasRightIcons()) {
                RightIconData.RightIconBinder rightIconBinder = RightIconData.companion;
                Intrinsics.checkNotNullExpressionValue(llRightIcon, "llRightIcon");
                Intrinsics.checkNotNullExpressionValue(tvSearchCancelIcon, "tvSearchCancelIcon");
                Intrinsics.checkNotNullExpressionValue(tvSearchClearIcon, "tvSearchClearIcon");
                rightIconBinder.bindToolbar(activity, llRightIcon, rlToolbarComponent, rlToolbarSearchComponent, tvSearchCancelIcon, tvSearchClearIcon, txtAutoComplete, toolbarData);
                llRightIcon.setVisibility(View.VISIBLE);
            }
            // A null click listener here removes any handler set by an earlier bind.
            toolBar.setOnClickListener(toolbarData.getToolbarClickListener());
            // Elevation is applied from a runnable queued on the app bar, so it runs after this
            // method returns and reads the elevation the data holds at that point.
            mAppBarLayout.post(() -> toolbarOnPostAfterEdit(mAppBarLayout, toolbarData));
        }

        /**
         * Throws from the not-null check when the current layout has no view with this id.
         */
        public final AutoCompleteTextView findSearchView(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            View viewById = activity.findViewById(R.id.txtAutoComplete);
            Intrinsics.checkNotNullExpressionValue(viewById, "activity.findViewById(R.id.txtAutoComplete)");
            return (AutoCompleteTextView) viewById;
        }

        /**
         * Binds a toolbar found directly in the activity's layout. Each visible part gets its
         * text, listener and accessibility values, hidden parts are set to GONE, right icons are
         * rebuilt, and elevation is applied afterwards.
         */
        public final void bindToolbar(Activity activity, ToolbarData toolbarData) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(toolbarData, "toolbarData");
            ThemeHelper themeHelper = ThemeHelper.INSTANCE;
            themeHelper.setStatusBarStyle(activity, toolbarData.getBackgroundColor());
            LinearLayout llRightIcon = (LinearLayout) activity.findViewById(R.id.llRightIcon);
            AppBarLayout mAppBarLayout = (AppBarLayout) activity.findViewById(R.id.appBarLayout);
            View rlToolbarComponent = activity.findViewById(R.id.rlToolbarComponent);
            View rlToolbarSearchComponent = activity.findViewById(R.id.rlToolbarSearchComponent);
            TextView tvSearchCancelIcon = (TextView) activity.findViewById(R.id.tvSearchCancelIcon);
            TextView tvSearchClearIcon = (TextView) activity.findViewById(R.id.tvSearchClearIcon);
            AutoCompleteTextView txtAutoComplete = (AutoCompleteTextView) activity.findViewById(R.id.txtAutoComplete);
            Toolbar toolBar = (Toolbar) activity.findViewById(R.id.toolbar);
            Intrinsics.checkNotNullExpressionValue(rlToolbarComponent, "rlToolbarComponent");
            Intrinsics.checkNotNullExpressionValue(rlToolbarSearchComponent, "rlToolbarSearchComponent");
            toggleSearchMode(false, rlToolbarComponent, rlToolbarSearchComponent);
            // Here gradient mode paints the background resource both on the app bar, loaded as a
            // drawable, and on greetingGradientView, so the resource must be one
            // ContextCompat.getDrawable can load.
            if (toolbarData.isGradientBackground()) {
                mAppBarLayout.setBackground(ContextCompat.getDrawable(activity, toolbarData.getBackgroundColor()));
                activity.findViewById(R.id.greetingGradientView).setBackgroundResource(toolbarData.getBackgroundColor());
            } else {
                mAppBarLayout.setBackgroundResource(toolbarData.getBackgroundColor());
            }
            mAppBarLayout.setImportantForAccessibility(toolbarData.getToolbarImportance());
            mAppBarLayout.setContentDescription(toolbarData.getToolbarAccessibilityText());
            TextView tvLeftIcon = (TextView) activity.findViewById(R.id.tvLeftIcon);
            TextView tvLeftHeader = (TextView) activity.findViewById(R.id.tvLeftHeaderText);
            TextView tvCenterHeaderText = (TextView) activity.findViewById(R.id.tvCenterHeaderText);
            tvLeftIcon.setTextSize(toolbarData.getLeftIconTextSize());
            tvLeftIcon.setTextColor(toolbarData.getTextColor());
            tvLeftHeader.setTextColor(toolbarData.getTextColor());
            tvCenterHeaderText.setTextColor(toolbarData.getTextColor());
            txtAutoComplete.setTextColor(toolbarData.getTextColor());
            txtAutoComplete.setHintTextColor(toolbarData.getTextColor());
            tvSearchCancelIcon.setTextColor(toolbarData.getTextColor());
            tvSearchClearIcon.setTextColor(toolbarData.getTextColor());
            Intrinsics.checkNotNullExpressionValue(txtAutoComplete, "txtAutoComplete");
            themeHelper.tintCursor(txtAutoComplete, toolbarData.getTextColor());
            tvLeftIcon.setVisibility(toolbarData.isLeftIconVisible() ? View.VISIBLE : View.GONE);
            if (toolbarData.isLeftIconVisible()) {
                tvLeftIcon.setText(toolbarData.getLeftIconText());
                tvLeftIcon.setOnClickListener(toolbarData.getLeftIconListener());
                tvLeftIcon.setImportantForAccessibility(toolbarData.getLeftIconImportance());
                tvLeftIcon.setContentDescription(toolbarData.getLeftIconAccessibilityText());
            }
            tvLeftHeader.setVisibility(toolbarData.isLeftHeaderVisible() ? View.VISIBLE : View.GONE);
            if (toolbarData.isLeftHeaderVisible()) {
                tvLeftHeader.setText(toolbarData.getLeftHeaderText());
                tvLeftHeader.setImportantForAccessibility(toolbarData.getLeftHeaderImportance());
                tvLeftHeader.setContentDescription(toolbarData.getLeftHeaderText());
            }
            tvCenterHeaderText.setVisibility(toolbarData.isCenterVisible() ? View.VISIBLE : View.GONE);
            if (toolbarData.isCenterVisible()) {
                tvCenterHeaderText.setText(toolbarData.getCenterText());
                tvCenterHeaderText.setImportantForAccessibility(toolbarData.getCenterImportance());
                tvCenterHeaderText.setContentDescription(toolbarData.getCenterText());
            }
            llRightIcon.removeAllViews();
            llRightIcon.setVisibility(View.GONE);
            if (toolbarData.hasRightIcons()) {
                RightIconData.RightIconBinder rightIconBinder = RightIconData.companion;
                Intrinsics.checkNotNullExpressionValue(llRightIcon, "llRightIcon");
                Intrinsics.checkNotNullExpressionValue(tvSearchCancelIcon, "tvSearchCancelIcon");
                Intrinsics.checkNotNullExpressionValue(tvSearchClearIcon, "tvSearchClearIcon");
                rightIconBinder.bindToolbar(activity, llRightIcon, rlToolbarComponent, rlToolbarSearchComponent, tvSearchCancelIcon, tvSearchClearIcon, txtAutoComplete, toolbarData);
                llRightIcon.setVisibility(View.VISIBLE);
            }
            toolBar.setOnClickListener(toolbarData.getToolbarClickListener());
            // Same deferred elevation step as in bindToolbarView.
            mAppBarLayout.post(() -> toolbarOnPost(mAppBarLayout, toolbarData));
        }

        /**
         * Keeps the two panels mutually exclusive: exactly one of the normal row and the search
         * panel is visible after each call.
         */
        public final void toggleSearchMode(boolean active, View rlToolbarComponent, View rlToolbarSearchComponent) {
            Intrinsics.checkNotNullParameter(rlToolbarComponent, "rlToolbarComponent");
            Intrinsics.checkNotNullParameter(rlToolbarSearchComponent, "rlToolbarSearchComponent");
            if (active) {
                rlToolbarComponent.setVisibility(View.GONE);
                rlToolbarSearchComponent.setVisibility(View.VISIBLE);
            } else {
                rlToolbarComponent.setVisibility(View.VISIBLE);
                rlToolbarSearchComponent.setVisibility(View.GONE);
            }
        }

        /**
         * Identical to toolbarOnPost; each bind method queues its own one.
         */
        private static final void toolbarOnPostAfterEdit(AppBarLayout mAppBarLayout, ToolbarData toolbarData) {
            ViewCompat.setElevation(mAppBarLayout, toolbarData.getElevation());
        }

        private static final void toolbarOnPost(AppBarLayout mAppBarLayout, ToolbarData toolbarData) {
            ViewCompat.setElevation(mAppBarLayout, toolbarData.getElevation());
        }
    }

    /**
     * Second name for the same helper instance; it must stay below Companion, or static
     * initialization would copy a null reference.
     */
    public static final ToolbarBinderHelper companion = Companion;

    /**
     * Single text watcher shared by every search field. Because both the instance and its listener
     * are static, only one query listener is active at a time across all toolbars, and binding a
     * new one replaces the old.
     */
    public static final class SearchTextWatcher implements TextWatcher {

        public static final SearchTextWatcher instance = new SearchTextWatcher();

        /**
         * Static, so it is shared with any code that reaches the watcher, not tied to one field.
         */
        private static RightIconData.RightIconQueryListener queryListener;

        private SearchTextWatcher() {
        }

        public final RightIconData.RightIconQueryListener getQueryListener() {
            return queryListener;
        }

        /**
         * Passing null silences text-change callbacks without detaching the watcher from the
         * field.
         */
        public final void setQueryListener(RightIconData.RightIconQueryListener listener) {
            queryListener = listener;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Read into a local once so a listener cleared during the callback does not cause a
            // null call here.
            RightIconData.RightIconQueryListener listener = queryListener;
            if (listener == null) return;
            // Always reports the whole current text, not the changed range; for example, typing
            // "b" after "a" sends "ab".
            String value = s == null ? null : s.toString();
            if (value == null) {
                value = "";
            }
            listener.onQueryChanged(value);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
