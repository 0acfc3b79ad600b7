/*
 * View holder base for module-built rows; it checks that the item view is non-null and hands it to
 * RecyclerView.ViewHolder.
 */
package app.ui.delegate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class BaseViewHolder extends RecyclerView.ViewHolder {
   public BaseViewHolder(View itemView, BaseModule module) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
   }

   // Default-arguments constructor: bit 2 of the mask leaves the module out.
   public BaseViewHolder(View itemView, BaseModule module, int mask, DefaultConstructorMarker marker) {
      // Example: mask 2 or 3 passes null on, while mask 0 or 1 keeps the given module.
      this(itemView, (mask & 2) != 0 ? null : module);
   }
}
