/*
 * Click listener that captures a search field, an activity, the open and clear icons, toolbar data
 * and an icon index when it is created. On each click it forwards all of them, with the clicked
 * view, to RightIconBinder.onSearchOpenClick, so the values are fixed for the listener's lifetime.
 */
package com.pelnelio.scm.application.baseview;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;

public final class DropdownClickListener implements View.OnClickListener {
    public final AutoCompleteTextView searchView;
    public final Activity activity;
    public final View openIcon;
    public final View clearIcon;
    public final ToolbarBinder.ToolbarData toolbarData;
    public final int iconIndex;

    public DropdownClickListener(AutoCompleteTextView searchView, Activity activity, View openIcon, View clearIcon, ToolbarBinder.ToolbarData toolbarData, int iconIndex) {
        this.searchView = searchView;
        this.activity = activity;
        this.openIcon = openIcon;
        this.clearIcon = clearIcon;
        this.toolbarData = toolbarData;
        this.iconIndex = iconIndex;
    }

    @Override
    public final void onClick(View view) {
        ToolbarBinder.RightIconData.RightIconBinder.onSearchOpenClick(this.searchView, this.activity, this.openIcon, this.clearIcon, this.toolbarData, this.iconIndex, view);
    }
}
