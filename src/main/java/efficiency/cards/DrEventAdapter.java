/*
 * Renders VehicleEvent rows in a delegated RecyclerView list. isForViewType claims positions
 * holding a DrEventItem, and onCreateViewHolder inflates dr_event_item_cell through a lazily
 * created DrEventModule. onBindViewHolder passes the item and the adapter's click listener to
 * DrEventViewHolder, which forwards them to the module. One module instance serves every holder
 * this adapter creates, so its view fields hold whichever row was bound last and are refreshed at
 * the start of each bind. Tapping a card reports that row's VehicleEvent to the listener given at
 * construction.
 */
package efficiency.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.swg.R;

import java.util.List;

import app.savings.VehicleEvent;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter delegate that shows a demand response event card for each {@link DrEventModule.DrEventItem}.
 */
public final class DrEventAdapter extends AdapterDelegate<List<? extends ListItem>> {

    /**
     * Callback for card taps; it receives the VehicleEvent captured when the tapped row was last
     * bound.
     */
    public interface DrEventClickListener {

        void onEventClick(VehicleEvent vehicleEvent);

    }

    private final DrEventAdapter.DrEventClickListener clickListener;
    /**
     * The listener must be non-null; the check fails at construction rather than on the first tap.
     */
    public DrEventAdapter(DrEventAdapter.DrEventClickListener eventClickListener) {
        super();

        Intrinsics.checkNotNullParameter(eventClickListener, "eventClickListener");
        clickListener = eventClickListener;
    }


    /**
     * Built on the first getModule call and reused afterwards, so every holder from this adapter
     * shares one module and its view fields.
     */
    private final Lazy<DrEventAdapter.DrEventModule> moduleLazy = LazyKt.lazy(DrEventAdapter.DrEventModule::new);

    private DrEventAdapter.DrEventModule getModule() {
        return moduleLazy.getValue();
    }

    /**
     * Both getModule calls return the same instance, so the holder is paired with the module that
     * inflated its view.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");;
        DrEventAdapter.DrEventModule module = getModule();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        View view = module.createView(inflater, parent);
        DrEventAdapter.DrEventModule module1 = getModule();
        return new DrEventAdapter.DrEventViewHolder(view, module1);
    }

    /**
     * True only when the element at position is a DrEventItem; a null element fails instanceof and
     * gives false, and a position outside a standard list throws from get.
     */
    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");;
        return items.get(position) instanceof DrEventAdapter.DrEventModule.DrEventItem ;
    }

    /**
     * The casts hold only when the holder came from onCreateViewHolder above and the item passed
     * isForViewType; any other pairing throws ClassCastException.
     */
    @Override
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");;
        Intrinsics.checkNotNullParameter(holder, "holder");;
        Intrinsics.checkNotNullParameter(payloads, "payloads");;
        ((DrEventAdapter.DrEventViewHolder) holder).bind((DrEventAdapter.DrEventModule.DrEventItem ) items.get(position),
                clickListener);
    }

    /**
     * Inflates and fills event cards. bindViews overwrites its view fields on every bind, so
     * between binds they point at the last row drawn rather than at any one holder.
     */
    public static final class DrEventModule extends BaseModule {

        private TextView titleView;

        private TextView dateView;

        private TextView curtailmentView;

        private TextView moreView;

        private View rootView;

        public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");;
            // Passing parent with attachToRoot false gives the card the parent's layout params
            // while leaving attachment to the RecyclerView.
            View view = layoutInflater.inflate(R.layout.dr_event_item_cell, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R\u2026item_cell, parent, false)");
            return view;
        }


        /**
         * Must run before bind reads any field; findViewById returns null for an id missing from
         * the layout, which is why bind null-checks each view.
         */
        private final void bindViews(View itemView) {
            this.rootView = itemView;
            this.titleView = (TextView) itemView.findViewById(R.id.lblTitle);
            this.dateView = (TextView) itemView.findViewById(R.id.tvEventDate);
            this.curtailmentView = (TextView) itemView.findViewById(R.id.tvCurtailment);
            this.moreView = (TextView) itemView.findViewById(R.id.icMore);
            ViewUtilsKt.applyForegroundStyle(itemView);
        }

        /**
         * Fills one card: the title shows the manufacturer, the date line a resource string, a
         * space and the model, and the curtailment line a resource string, a space and the license
         * plate. Example: a string "Date" and model "X1" give "Date X1".
         */
        public final void bind(View itemView, DrEventAdapter.DrEventModule.DrEventItem data,
                               DrEventAdapter.DrEventClickListener eventClickListener) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");;
            Intrinsics.checkNotNullParameter(data, "data");;
            Intrinsics.checkNotNullParameter(eventClickListener, "eventClickListener");;
            this.bindViews(itemView);
            VehicleEvent event = data.getEvent();
            TextView titleView = this.titleView;
            if (titleView != null) {
                titleView.setText(event.getManufacturer());
            }

            TextView dateView = this.dateView;
            if (dateView != null) {
                dateView.setText(StringResources.Companion.getString(R.string.ML_DR_Event_Date) +" "+event.getModel());
            }

            TextView curtailView = this.curtailmentView;
            if (curtailView != null) {
                curtailView.setText(StringResources.Companion.getString(R.string.ML_DR_Curtailment)+" "+event.getLicensePlateNumber());
            }

            // The lambda captures the local event, not a module field, so binding another row
            // later cannot change what this card reports.
            View root = this.rootView;
            if (root != null) {
                root.setOnClickListener((v) -> {
                   eventClickListener.onEventClick(event);
                });
            }

        }

       /**
        * List element wrapping one VehicleEvent; the constructor rejects null, so equals and
        * hashCode can use the event directly.
        */
       public static final class DrEventItem  implements ListItem {

           private VehicleEvent event;

           public DrEventItem(VehicleEvent data) {
               Intrinsics.checkNotNullParameter(data, "data");;
               this.event = data;
           }

           public VehicleEvent getEvent() {
               return this.event;
           }

           /**
            * Two items are equal when they are the same object or both wrap events that areEqual
            * reports equal.
            */
           public boolean equals(Object o) {
               if (this == o) {
                   return true;
               } else if (!(o instanceof DrEventAdapter.DrEventModule.DrEventItem)) {
                   return false;
               } else {
                   DrEventAdapter.DrEventModule.DrEventItem that = (DrEventAdapter.DrEventModule.DrEventItem)o;
                   return Intrinsics.areEqual(this.event, that.event);
               }
           }

           /**
            * Matches equals because both depend only on the event.
            */
           public int hashCode() {
               return this.event.hashCode();
           }



           /**
            * Produces "ModuleData(data=" followed by the event's own toString and a closing
            * parenthesis.
            */
           public String toString() {
               return "ModuleData(data=" + this.event + ')';
           }
       }

    }

    /**
     * Keeps the shared module and forwards binding to it along with this holder's own itemView.
     */
    public static final class DrEventViewHolder extends BaseViewHolder {


        private final DrEventAdapter.DrEventModule module;

        public DrEventViewHolder(View itemView, DrEventAdapter.DrEventModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");;
            Intrinsics.checkNotNullParameter(module, "module");;
           this.module = module;
        }

        /**
         * Passing this holder's itemView makes the module re-point its fields at this row before
         * it writes any text.
         */
        public final void bind(DrEventAdapter.DrEventModule.DrEventItem data, DrEventAdapter.DrEventClickListener eventClickListener) {
            Intrinsics.checkNotNullParameter(data, "data");;
            Intrinsics.checkNotNullParameter(eventClickListener, "eventClickListener");;
            DrEventAdapter.DrEventModule module = this.module;
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            module.bind(itemView, data, eventClickListener);
        }
    }
}
