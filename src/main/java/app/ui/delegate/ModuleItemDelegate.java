/*
 * Renders ListItem rows that are ModuleData as a row of three texts. The delegate claims a
 * position when its item is ModuleData, inflates the row layout through one lazily made
 * ModuleView, and wraps the view in a ModuleViewHolder. Binding passes the item to the holder,
 * which hands it, along with its item view, to that same ModuleView to fill in icon text, title
 * and subtitle.
 */
package app.ui.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.swg.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class ModuleItemDelegate extends AdapterDelegate<List<? extends ListItem>> {
   /**
    * One ModuleView per delegate, built by ModuleViewFactory on first use and then shared by every
    * holder this delegate creates.
    */
   private final Lazy<ModuleView> delegate = LazyKt.lazy(ModuleViewFactory.INSTANCE);

   private final ModuleView getModule() {
      return this.delegate.getValue();
   }

   @Override
   protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      ModuleView module = this.getModule();
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
      View view = module.createView(inflater, parent);
      return new ModuleViewHolder(view, this.getModule());
   }

   @Override
   protected boolean isForViewType(List<? extends ListItem> items, int position) {
      Intrinsics.checkNotNullParameter(items, "items");
      // Only the item's class decides; every ModuleData uses the same row layout.
      return items.get(position) instanceof ModuleView.ModuleData;
   }

   /**
    * Both casts assume the manager routes here only positions this delegate claimed and holders it
    * created; any other pairing throws ClassCastException.
    */
   @Override
   protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
      Intrinsics.checkNotNullParameter(items, "items");
      Intrinsics.checkNotNullParameter(holder, "holder");
      Intrinsics.checkNotNullParameter(payloads, "payloads");
      ((ModuleViewHolder)holder).bind((ModuleView.ModuleData)items.get(position));
   }

   /**
    * Keeps the module so bind can pass its own itemView to it.
    */
   public static final class ModuleViewHolder extends BaseViewHolder {
      private final ModuleView module;

      public ModuleViewHolder(View itemView, ModuleView module) {
         super(itemView, module);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
         Intrinsics.checkNotNullParameter(module, "module");
         this.module = module;
      }

      public final void bind(ModuleView.ModuleData data) {
         Intrinsics.checkNotNullParameter(data, "data");
         ModuleView module = this.module;
         View itemView = this.itemView;
         Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
         module.bind(data, itemView);
      }
   }

   /**
    * One instance serves every holder of the delegate, so its text view fields point at whichever
    * row was bound last; bind looks them up again before writing, so each row gets its own text.
    */
   public static final class ModuleView extends BaseModule {
      private TextView iconTextView;
      private TextView titleView;
      private TextView subTitleView;

      private final void bindViews(View itemView) {
         // findViewById returns null when the row has no view with that id.
         this.iconTextView = (TextView)itemView.findViewById(R.id.iconText);
         this.titleView = (TextView)itemView.findViewById(R.id.tvTitle);
         this.subTitleView = (TextView)itemView.findViewById(R.id.tvSubTitle);
      }

      public final void bind(ModuleData data, View itemView) {
         Intrinsics.checkNotNullParameter(data, "data");
         Intrinsics.checkNotNullParameter(itemView, "itemView");
         this.bindViews(itemView);
         TextView textView = this.iconTextView;
         // The null checks let a layout that lacks one of the ids still bind the other texts.
         if (textView != null) {
            textView.setText(data.getIconText());
         }

         textView = this.titleView;
         if (textView != null) {
            textView.setText(data.getTitle());
         }

         textView = this.subTitleView;
         if (textView != null) {
            textView.setText(data.getSubTitle());
         }

      }

      public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
         Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
         // With attachToRoot false, parent supplies only layout parameters; the row is not added
         // to it here.
         View view = layoutInflater.inflate(R.layout.list_item_view, parent, false);
         Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R\u2026item_view, parent, false)");
         return view;
      }

      /**
       * Immutable row data; all three strings are checked non-null at construction, which lets
       * hashCode call them without null checks.
       */
      public static final class ModuleData implements ListItem {
         private final String iconText;
         private final String subTitle;
         private final String title;

         public ModuleData(String iconText, String title, String subTitle) {
            Intrinsics.checkNotNullParameter(iconText, "iconText");
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(subTitle, "subTitle");
            this.iconText = iconText;
            this.title = title;
            this.subTitle = subTitle;
         }

         public final String getIconText() {
            return this.iconText;
         }

         public final String getSubTitle() {
            return this.subTitle;
         }

         public final String getTitle() {
            return this.title;
         }

         @Override
         public boolean equals(Object other) {
            if (this == other) {
               return true;
            } else if (!(other instanceof ModuleData)) {
               return false;
            } else {
               ModuleData data = (ModuleData)other;
               if (!Intrinsics.areEqual(this.iconText, data.iconText)) {
                  return false;
               } else if (!Intrinsics.areEqual(this.title, data.title)) {
                  return false;
               } else {
                  return Intrinsics.areEqual(this.subTitle, data.subTitle);
               }
            }
         }

         @Override
         public int hashCode() {
            // Example: if the three strings hash to 97, 98 and 99, the result is (97*31+98)*31+99
            // = 96354; large values wrap around in int arithmetic.
            return (this.iconText.hashCode() * 31 + this.title.hashCode()) * 31 + this.subTitle.hashCode();
         }

         @Override
         public String toString() {
            return "ModuleData(iconText=" + this.iconText + ", title=" + this.title + ", subTitle=" + this.subTitle + ")";
         }
      }
   }
}
