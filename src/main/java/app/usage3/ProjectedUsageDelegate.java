/*
 * Renders ProjectedUsageData items of a RecyclerView list as a cell holding one progress bar.
 * isForViewType claims items of that type, and onCreateViewHolder inflates the cell through a
 * lazily built ProjectedUsageModule and wraps it in a ProjectedUsageViewHolder. onBindViewHolder
 * hands the item to that holder, which forwards it to the module's bind. One module is created per
 * delegate and shared by every holder it creates, so the module's rootView points at whichever
 * cell was bound last. The item's data string and the listener reach bind, but what is drawn does
 * not depend on them.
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

public final class ProjectedUsageDelegate extends AdapterDelegate<List<? extends ListItem>> {
   /**
    * Filled on the first getModule call by ProjectedUsageModuleFactory and reused after that.
    */
   private final Lazy moduleLazy;
   /**
    * Passed on unchanged to each bind, where it is accepted as nullable.
    */
   private ProjectedUsageDelegate.ProjectedUsageListener listener;

   public ProjectedUsageDelegate(ProjectedUsageDelegate.ProjectedUsageListener listener) {
      this.listener = listener;
      this.moduleLazy = LazyKt.lazy(ProjectedUsageModuleFactory.INSTANCE);
   }

   private final ProjectedUsageDelegate.ProjectedUsageModule getModule() {
      return (ProjectedUsageDelegate.ProjectedUsageModule)this.moduleLazy.getValue();
   }

   /**
    * position must be a valid index into items, because get throws otherwise.
    */
   @Override
   protected boolean isForViewType(@NotNull List<? extends ListItem> items, int position) {
      Intrinsics.checkNotNullParameter(items, "items");
      return items.get(position) instanceof ProjectedUsageDelegate.ProjectedUsageModule.ProjectedUsageData;
   }

   /**
    * The two casts rely on isForViewType having matched this position and on the holder having
    * come from onCreateViewHolder. Any other item or holder type throws ClassCastException.
    */
   @Override
   protected void onBindViewHolder(@NotNull List<? extends ListItem> items, int position, @NotNull RecyclerView.ViewHolder holder, @NotNull List<Object> payloads) {
      Intrinsics.checkNotNullParameter(items, "items");
      Intrinsics.checkNotNullParameter(holder, "holder");
      Intrinsics.checkNotNullParameter(payloads, "payloads");
      ((ProjectedUsageDelegate.ProjectedUsageViewHolder)holder).bind((ProjectedUsageDelegate.ProjectedUsageModule.ProjectedUsageData)items.get(position), this.listener);
   }

   /**
    * Both getModule calls return the same lazy instance, so the inflated view and its holder are
    * tied to the shared module.
    */
   @NotNull
   @Override
   protected RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view = this.getModule().createView(LayoutInflater.from(parent.getContext()), parent);
      return new ProjectedUsageDelegate.ProjectedUsageViewHolder(view, this.getModule());
   }

   public interface ProjectedUsageListener {
   }

   public static final class ProjectedUsageModule extends BaseModule {
      private View rootView;

      /**
       * Stores view as rootView, then gives ThemeHelper.initProgressBar the projected_usage color,
       * the layProgress child and the value 10. This runs on every bind, so the bar is set up
       * again each time a cell is rebound.
       */
      private final void bindViews(View view) {
         this.rootView = view;
         ThemeHelper themeHelper = ThemeHelper.INSTANCE;
         int color = ColorHelper.INSTANCE.getColor(R.color.projected_usage);
         View root = this.rootView;
         themeHelper.initProgressBar(color, root != null ? root.findViewById(R.id.layProgress) : null, 10);
      }

      /**
       * itemView must be non-null; the Kotlin check throws before bindViews runs otherwise.
       */
      public final void bind(@NotNull View itemView, @NotNull ProjectedUsageDelegate.ProjectedUsageModule.ProjectedUsageData data, @Nullable ProjectedUsageDelegate.ProjectedUsageListener listener) {
         Intrinsics.checkNotNullParameter(itemView, "itemView");
         Intrinsics.checkNotNullParameter(data, "data");
         this.bindViews(itemView);
      }

      /**
       * Inflates usage_projected_usage_cell with attachToRoot false, so the RecyclerView attaches
       * the view itself later. group only supplies the layout parameters.
       */
      @NotNull
      public View createView(@NotNull LayoutInflater layoutInflater, ViewGroup group) {
         Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
         View view = layoutInflater.inflate(R.layout.usage_projected_usage_cell, group, false);
         Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…sage_cell, parent, false)");
         return view;
      }

      /**
       * List item for this cell type. Equality, hashing and toString depend only on the data
       * string, so two items with the same string are equal.
       */
      public static final class ProjectedUsageData implements ListItem {
         @NotNull
         private String data;

         public ProjectedUsageData(@NotNull String data) {
            Intrinsics.checkNotNullParameter(data, "data");
            this.data = data;
         }

         /**
          * The same instance is equal at once. Otherwise other must be this class and hold equal
          * data.
          */
         @Override
         public boolean equals(@Nullable Object other) {
            if(this != other) {
               if(!(other instanceof ProjectedUsageDelegate.ProjectedUsageModule.ProjectedUsageData)) {
                  return false;
               }

               ProjectedUsageDelegate.ProjectedUsageModule.ProjectedUsageData that = (ProjectedUsageDelegate.ProjectedUsageModule.ProjectedUsageData)other;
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
            StringBuilder text = new StringBuilder();
            text.append("ModuleData(data=");
            text.append(this.data);
            text.append(')');
            return text.toString();
         }
      }
   }

   /**
    * Keeps the module it was created with and binds its own itemView through it.
    */
   public static final class ProjectedUsageViewHolder extends BaseViewHolder {
      private final ProjectedUsageDelegate.ProjectedUsageModule module;

      public ProjectedUsageViewHolder(@NotNull View itemView, @NotNull ProjectedUsageDelegate.ProjectedUsageModule module) {
         super(itemView, (BaseModule)module);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
         Intrinsics.checkNotNullParameter(module, "module");
         this.module = module;
      }

      public final void bind(@NotNull ProjectedUsageDelegate.ProjectedUsageModule.ProjectedUsageData data, @Nullable ProjectedUsageDelegate.ProjectedUsageListener listener) {
         Intrinsics.checkNotNullParameter(data, "data");
         ProjectedUsageDelegate.ProjectedUsageModule module = this.module;
         View itemView = this.itemView;
         Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
         module.bind(itemView, data, listener);
      }
   }
}
