/*
 * Shows a list of service orders in a RecyclerView, with one row per order inflated from
 * request_tracker_list_cell. The constructor keeps the caller's list itself, so getItemCount and
 * onBindViewHolder read whatever that list holds when the RecyclerView asks. The owner must notify
 * or replace the adapter after changing the list. Each RequestViewHolder looks up its row views
 * once. Its bind method fills them from one ServiceOrder, choosing the title, the schedule rows,
 * the time text, the status text and the status colour from the order's fields.
 */
package app.registration3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.ArrayList;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import app.util.DateUtils;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import app.model.ServiceOrder;

public final class RequestTrackerAdapter extends RecyclerView.Adapter<RequestTrackerAdapter.RequestViewHolder> {

    private final Context context;
    /**
     * Shared with the owner, not copied: the row count and the bound data follow this list as it
     * changes.
     */
    private final ArrayList<ServiceOrder> requestTrackerList;
    private LayoutInflater inflater;

    public RequestTrackerAdapter(Context mContext, ArrayList<ServiceOrder> requestTrackerList) {
        context = mContext;
        this.requestTrackerList = requestTrackerList;
        inflater = LayoutInflater.from(mContext);
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public void onBindViewHolder(@NotNull RequestViewHolder holder, int position) {
        // The position comes straight from the RecyclerView, so it must be in range of the list.
        // bind receives it but does not read it.
        holder.bind(requestTrackerList.get(position), position);
    }

    @NotNull
    @Override
    public RequestViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself. The
        // parent is still passed so that the layout params of the cell's root apply.
        return new RequestViewHolder(inflater.inflate(R.layout.request_tracker_list_cell, parent, false));
    }

    @Override
    public int getItemCount() {
        return requestTrackerList.size();
    }

    public final class RequestViewHolder extends RecyclerView.ViewHolder {
        private final SCMTextView titleText;
        private final LinearLayout statusLayout;
        private final SCMTextView statusText;
        private final SCMTextView serviceAddressText;
        private final SCMTextView scheduledDateText;
        private final SCMTextView scheduledTimeText;
        private final RelativeLayout scheduledTimeLayout;
        private final View scheduledDateDivider;

        /**
         * Runs once per inflated row. The views found here are reused for every order later bound
         * into this holder.
         */
        public RequestViewHolder(View itemView) {
            super(itemView);

                titleText = itemView.findViewById(R.id.tvTitleRequest);
                statusLayout = itemView.findViewById(R.id.llStatus);
                statusText = itemView.findViewById(R.id.tv_status);
                serviceAddressText = itemView.findViewById(R.id.tvServiceAddressValue);
                scheduledDateText = itemView.findViewById(R.id.tvScheduledDateValue);
                scheduledDateDivider = itemView.findViewById(R.id.scheduled_date_divider);
                scheduledTimeLayout = itemView.findViewById(R.id.scheduled_time_rl);
                scheduledTimeText = itemView.findViewById(R.id.tvScheduledTimeValue);

        }

        public final void bind(ServiceOrder requestTrackerData, int position) {
            // Order types are compared ignoring case. "MVIN" or "mvin" gives the start title and
            // shows the divider and the time row, while "MVOT" gives the stop title and hides
            // both.
            if (StringsKt.equals(requestTrackerData.getOrderType(), "MVIN", true)) {
                titleText.setText("Start Service Request");
                ViewUtilsKt.show(scheduledDateDivider);
                ViewUtilsKt.show(scheduledTimeLayout);
            } else if (StringsKt.equals(requestTrackerData.getOrderType(), "MVOT", true)) {
                titleText.setText("Stop Service Request");
                ViewUtilsKt.hide(scheduledDateDivider);
                ViewUtilsKt.hide(scheduledTimeLayout);
            }
            serviceAddressText.setText(requestTrackerData.toString());
            // Mask 8 leaves the last flag of the conversion at its default value.
            scheduledDateText.setText(DateUtils.convertDateFormatDefaults(DateUtils.INSTANCE, requestTrackerData.getServiceOrderScheduledFrom(), "yyyyMMdd", StringResources.Companion.getDisplayDateFormat(), false, 8, null));
            // Business-hours orders show a fixed all-day label instead of a time converted from
            // the order's HHmmss value to hh:mm aa.
            if (requestTrackerData.isBusinessHours()) {
                if (scheduledTimeText != null) {
                    scheduledTimeText.setText("All Day / No Specific Time");
                }
            } else {
                scheduledTimeText.setText(DateUtils.convertDateFormatDefaults(DateUtils.INSTANCE, requestTrackerData.getServiceOrderScheduledTimeFrom(), "HHmmss", "hh:mm aa", false, 8, null));
            }
            // The description is written first and may be replaced below, because a status code of
            // CRTD in any case shows PENDING instead. The status layout is shown only when the
            // description is not blank, so a CRTD order with a blank description keeps PENDING
            // hidden.
            statusText.setText(requestTrackerData.getServiceOrderStatusDescription());
            if (ViewUtilsKt.isNotBlank(requestTrackerData.getServiceOrderStatusDescription())) {
                if (statusLayout != null) {
                    ViewUtilsKt.show(statusLayout);
                }
            } else {
                if (statusLayout != null) {
                    ViewUtilsKt.hide(statusLayout);
                }
            }
            if (StringsKt.equals(requestTrackerData.getServiceOrderStatusCode(), "CRTD", true)) {
                statusText.setText("PENDING");
            }

            // The background is set on every bind: blue only for COMP, and yellow for any other
            // code including null. A recycled row therefore never keeps the previous order's
            // colour.
            if (StringsKt.equals(requestTrackerData.getServiceOrderStatusCode(), "COMP", true)) {
                statusLayout.setBackground(getContext().getDrawable(R.drawable.status_bg_blue));
            } else {
                statusLayout.setBackground(getContext().getDrawable(R.drawable.status_bg_yellow));
            }

        }
    }
}
