/*
 * Renders TimeOfUseData items of a RecyclerView list as a cell with three colored progress bars.
 * The flow is isForViewType to pick the item type, onCreateViewHolder to inflate the cell through
 * a lazily created TimeOfUseModule, and onBindViewHolder to pass the item through
 * TimeOfUseViewHolder to the module's bind. One module serves every holder from the same delegate,
 * and its rootView field is overwritten on each bind. The bar colors and values are fixed in
 * bindViews, so the item's data string and the listener do not alter the cell.
 */
package app.usage3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.ColorHelper;
import app.util.ThemeHelper;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.swg.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimeOfUseDelegate extends AdapterDelegate<List<? extends ListItem>> {
   /**
    * Built once by TimeOfUseModuleFactory on first access. Later reads return the same module.
    */
   private final Lazy moduleLazy;
   /**
    * Handed to each bind as is; bind treats it as nullable.
    */
   private TimeOfUseDelegate.TimeOfUseListener listener;

   public TimeOfUseDelegate(TimeOfUseDelegate.TimeOfUseListener listener) {
      this.listener = listener;
      this.moduleLazy = LazyKt.lazy(TimeOfUseModuleFactory.INSTANCE);
   }

   private final TimeOfUseDelegate.TimeOfUseModule getModule() {
      return (TimeOfUseDelegate.TimeOfUseModule)this.moduleLazy.getValue();
   }

   /**
    * Throws if position is outside items, since get is called without a bounds check.
    */
   @Override
   protected boolean isForViewType(@NotNull List<? extends ListItem> items, int position) {
      Intrinsics.checkNotNullParameter(items, "items");
      return items.get(position) instanceof TimeOfUseDelegate.TimeOfUseModule.TimeOfUseData;
   }

   /**
    * Casts assume this delegate both matched the item and created the holder. A mismatch throws
    * ClassCastException.
    */
   @Override
   protected void onBindViewHolder(@NotNull List<? extends ListItem> items, int position, @NotNull RecyclerView.ViewHolder holder, @NotNull List<Object> payloads) {
      Intrinsics.checkNotNullParameter(items, "items");
      Intrinsics.checkNotNullParameter(holder, "holder");
      Intrinsics.checkNotNullParameter(payloads, "payloads");
      ((TimeOfUseDelegate.TimeOfUseViewHolder)holder).bind((TimeOfUseDelegate.TimeOfUseModule.TimeOfUseData)items.get(position), this.listener);
   }

   /**
    * The module from getModule inflates the view and is then shared with the new holder.
    */
   @NotNull
   @Override
   protected RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view = this.getModule().createView(LayoutInflater.from(parent.getContext()), parent);
      return new TimeOfUseDelegate.TimeOfUseViewHolder(view, this.getModule());
   }

   public interface TimeOfUseListener {
   }

   public static final class TimeOfUseModule extends BaseModule {
      private View rootView;

      /**
       * Sets rootView to the bound cell, then configures three bars in order. The on_peak color
       * with 60 goes to layProgressOnPeak1, off_peak with 30 to layProgressOnPeak2, and
       * super_off_peak with 10 to layProgressOnPeak3. Each child is looked up from rootView, which
       * bind has just set to a non-null view.
       */
      private final void bindViews(View view) {
         this.rootView = view;
         ThemeHelper themeHelper = ThemeHelper.INSTANCE;
         ColorHelper colorHelper = ColorHelper.INSTANCE;
         int onPeakColor = colorHelper.getColor(R.color.on_peak);
         View root = this.rootView;
         themeHelper.initProgressBar(onPeakColor, root != null ? root.findViewById(R.id.layProgressOnPeak1) : null, 60);
         int offPeakColor = colorHelper.getColor(R.color.off_peak);
         root = this.rootView;
         themeHelper.initProgressBar(offPeakColor, root != null ? root.findViewById(R.id.layProgressOnPeak2) : null, 30);
         int superOffPeakColor = colorHelper.getColor(R.color.super_off_peak);
         root = this.rootView;
         themeHelper.initProgressBar(superOffPeakColor, root != null ? root.findViewById(R.id.layProgressOnPeak3) : null, 10);
      }

      /**
       * A null itemView fails the Kotlin check before any bar is configured.
       */
      public final void bind(@NotNull View itemView, @NotNull TimeOfUseDelegate.TimeOfUseModule.TimeOfUseData data, @Nullable TimeOfUseDelegate.TimeOfUseListener listener) {
         Intrinsics.checkNotNullParameter(itemView, "itemView");
         Intrinsics.checkNotNullParameter(data, "data");
         this.bindViews(itemView);
      }

      /**
       * attachToRoot is false, so the returned view is not yet in group; the RecyclerView adds it.
       */
      @NotNull
      public View createView(@NotNull LayoutInflater layoutInflater, ViewGroup group) {
         Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
         View view = layoutInflater.inflate(R.layout.usage_time_of_use_cell, group, false);
         Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…_use_cell, parent, false)");
         return view;
      }

      /**
       * Item type that routes a list position to this delegate. Two items are equal when their
       * data strings are equal, and hashCode matches that.
       */
      public static final class TimeOfUseData implements ListItem {
         @NotNull
         private String data;

         public TimeOfUseData(@NotNull String data) {
            Intrinsics.checkNotNullParameter(data, "data");
            this.data = data;
         }

         /**
          * Identity short-circuits to true; otherwise the type and then the data string are
          * compared.
          */
         @Override
         public boolean equals(@Nullable Object other) {
            if(this != other) {
               if(!(other instanceof TimeOfUseDelegate.TimeOfUseModule.TimeOfUseData)) {
                  return false;
               }

               TimeOfUseDelegate.TimeOfUseModule.TimeOfUseData that = (TimeOfUseDelegate.TimeOfUseModule.TimeOfUseData)other;
               if(!Intrinsics.areEqual(this.data, that.data)) {
                  return false;
               }
            }

            return true;
         }

         @Override
         public int hashCode() {
            return this.data.hashCode();
         }

         @NotNull
         @Override
         public String toString() {
            // Produces ModuleData(data=...) with the raw data string.
            StringBuilder text = new StringBuilder();
            text.append("ModuleData(data=");
            text.append(this.data);
            text.append(')');
            return text.toString();
         }
      }
   }

   /**
    * Holds the shared module so that bind can forward the cell's itemView to it.
    */
   public static final class TimeOfUseViewHolder extends BaseViewHolder {
      private final TimeOfUseDelegate.TimeOfUseModule module;

      public TimeOfUseViewHolder(@NotNull View itemView, @NotNull TimeOfUseDelegate.TimeOfUseModule module) {
         super(itemView, (BaseModule)module);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
         Intrinsics.checkNotNullParameter(module, "module");
         this.module = module;
      }

      public final void bind(@NotNull TimeOfUseDelegate.TimeOfUseModule.TimeOfUseData data, @Nullable TimeOfUseDelegate.TimeOfUseListener listener) {
         Intrinsics.checkNotNullParameter(data, "data");
         TimeOfUseDelegate.TimeOfUseModule module = this.module;
         View itemView = this.itemView;
         Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
         module.bind(itemView, data, listener);
      }
   }
}
