/*
 * Renders one row per payment document, shown as a PDF link, in a RecyclerView list that mixes
 * item types. The adapter selects this delegate through isForViewType, and binding passes the data
 * and click listener through the holder to a module that every holder of the delegate shares. The
 * label shows the title with a (PDF) suffix and turns red with an error icon when the document's
 * priority is Y. A tap on the row passes the document to the listener.
 */
package app.billing.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.billing2.PaymentDetail;
import app.font.FontManager;
import app.font.IconDrawable;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.ColorHelper;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import kotlin.text.StringsKt;

public final class PdfItemDelegate extends AdapterDelegate<List<? extends ListItem>> {
  /**
   * May be null; taps then do nothing.
   */
  private PdfClickListener clickListener;
  /**
   * The module is created by PdfModuleFactory on first access and shared by every holder from this
   * delegate.
   */
  private final Lazy moduleLazy$delegate;

  public PdfItemDelegate(PdfClickListener clickListener) {
    this.clickListener = clickListener;
    moduleLazy$delegate = LazyKt.lazy(PdfModuleFactory.INSTANCE);
  }

  private final PdfModule getModule() {
    return (PdfModule) moduleLazy$delegate.getValue();
  }

  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    return new PdfViewHolder(getModule().inflateItem(LayoutInflater.from(parent.getContext()), parent), getModule());
  }

  @Override
  protected boolean isForViewType(List<? extends ListItem> items, int position) {
    Intrinsics.checkNotNullParameter(items, "items");
    // Must match before onBindViewHolder casts the item at this position; position has to be
    // within the list bounds.
    return items.get(position) instanceof PdfModule.PdfModuleData;
  }

  @Override
  protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder,
      List<Object> payloads) {
    Intrinsics.checkNotNullParameter(items, "items");
    Intrinsics.checkNotNullParameter(holder, "holder");
    // Payloads are not consulted, so each bind redraws the full row.
    Intrinsics.checkNotNullParameter(payloads, "payloads");
    ((PdfViewHolder) holder).bind((PdfModule.PdfModuleData) items.get(position), clickListener);
  }

  /**
   * Passes its own itemView, so the shared module rebinds to this row before filling it.
   */
  public static final class PdfViewHolder extends BaseViewHolder {
    private final PdfModule module;

    public PdfViewHolder(View itemView, PdfModule module) {
      super(itemView, module);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      Intrinsics.checkNotNullParameter(module, "module");
      this.module = module;
    }

    public final void bind(PdfModule.PdfModuleData data, PdfClickListener clickListener) {
      Intrinsics.checkNotNullParameter(data, "data");
      module.bind(itemView, data, clickListener);
    }
  }

  /**
   * Stateful binder whose two view fields are replaced on each bind.
   */
  public static final class PdfModule extends BaseModule {
    private View itemView;
    private SCMTextView labelView;

    private static final void bind$lambda$1(PdfClickListener clickListener, PdfModuleData data, View it) {
      Intrinsics.checkNotNullParameter(data, "$data");
      if (clickListener != null) {
        clickListener.onClick(data.getDocument());
      }
    }

    /**
     * Looks up the label in the given row on every bind. It sets the label to the theme color and
     * applies ViewUtilsKt.strikeThrough, then applies the foreground style to the row. bind later
     * replaces the label color according to priority.
     */
    private final void bindViews(View itemView) {
      this.itemView = itemView;
      this.labelView = itemView != null ? (SCMTextView) itemView.findViewById(R.id.tvLabel) : null;
      SCMTextView sCMTextView = this.labelView;
      if (sCMTextView != null) {
        sCMTextView.setTextColor(Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));
      }
      SCMTextView sCMTextView2 = this.labelView;
      if (sCMTextView2 != null) {
        ViewUtilsKt.strikeThrough(sCMTextView2);
      }
      View view = this.itemView;
      if (view != null) {
        ViewUtilsKt.applyForegroundStyle(view);
      }
    }

    /**
     * Binds one document in this order: label text, color, trailing icon, description and tap
     * listener. bindViews must run first because each step reads its fields.
     */
    public final void bind(View itemView, PdfModuleData data, PdfClickListener clickListener) {
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      Intrinsics.checkNotNullParameter(data, "data");
      bindViews(itemView);
      SCMTextView sCMTextView = this.labelView;
      if (sCMTextView != null) {
        // For example, the title Statement gives "Statement (PDF)".
        sCMTextView.setText(data.getDocument().getTitle() + " (PDF)");
      }
      SCMTextView sCMTextView2 = this.labelView;
      if (sCMTextView2 != null) {
        // Priority Y in any letter case makes the label red. Any other value, including null,
        // keeps the theme color.
        sCMTextView2.setTextColor(StringsKt.equals(data.getDocument().getPriority(), "Y",
            true) ? ColorHelper.INSTANCE.getColor(R.color.red) : Color.parseColor(
            ThemeHelper.INSTANCE.getThemeColor()));
      }
      SCMTextView sCMTextView3 = this.labelView;
      if (sCMTextView3 != null) {
        // Flagged documents get an error icon at the end of the label
        if (StringsKt.equals(data.getDocument().getPriority(), "Y", true)) {
          IconDrawable.Companion companion = IconDrawable.Companion;
          Context context = sCMTextView3.getContext();
          Intrinsics.checkNotNullExpressionValue(context, "tvLabel.context");
          String string = sCMTextView3.getContext().getString(R.string.scm_error_filled);
          Intrinsics.checkNotNullExpressionValue(string, "tvLabel.context.getStrin\u2026.string.scm_error_filled)");
          Typeface font = ResourcesCompat.getFont(sCMTextView3.getContext(), FontManager.INSTANCE.getDefaultFontRes());
          Intrinsics.checkNotNull(font);
          // The icon takes the label's current text color, so it must be built after the color
          // step above. The default font must resolve, or checkNotNull throws.
          IconDrawable iconDrawable = new IconDrawable(context, string, font, sCMTextView3.getCurrentTextColor());
          IconDrawable.Companion companion2 = IconDrawable.Companion;
          iconDrawable.setSize(companion2.getSmallSize());
          // setCompoundDrawables draws with the drawable's own bounds, so the bounds are first set
          // to its intrinsic size.
          iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
          sCMTextView3.setCompoundDrawables(null, null, iconDrawable, null);
        } else {
          // Clears any icon a recycled row kept from a flagged document.
          sCMTextView3.setCompoundDrawables(null, null, null, null);
        }
      }
      View view = this.itemView;
      if (view != null) {
        // The description is the bare title, without the (PDF) suffix.
        view.setContentDescription(data.getDocument().getTitle());
      }
      View view2 = this.itemView;
      if (view2 != null) {
        view2.setOnClickListener(v -> PdfModule.bind$lambda$1(clickListener, data, v));
      }
    }

    /**
     * Inflates simple_list_item without attaching it; the RecyclerView attaches it.
     */
    public View inflateItem(LayoutInflater layoutInflater, ViewGroup parent) {
      Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
      View inflate = layoutInflater.inflate(R.layout.simple_list_item, parent, false);
      Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R\u2026list_item, parent, false)");
      return inflate;
    }

    /**
     * Wraps one non-null payment detail. Equality and hash follow the wrapped detail.
     */
    public static final class PdfModuleData implements ListItem {
      private PaymentDetail document;

      public PdfModuleData(PaymentDetail data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.document = data;
      }

      public final PaymentDetail getDocument() {
        return this.document;
      }

      @Override
      public boolean equals(Object obj) {
        if (this == obj) {
          return true;
        }
        if (!(obj instanceof PdfModuleData)) {
          return false;
        }
        PdfModuleData pdfModuleData = (PdfModuleData) obj;
        return Intrinsics.areEqual(this.document, pdfModuleData.document);
      }

      @Override
      public int hashCode() {
        return this.document.hashCode();
      }

      @Override
      public String toString() {
        return "ModuleData(data=" + this.document + ")";
      }
    }
  }

  /**
   * Receives the document of the tapped row.
   */
  public interface PdfClickListener {
    void onClick(PaymentDetail paymentDetail);
  }
}
