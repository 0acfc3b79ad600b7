/*
 * Shows a list of ModuleInfo entries as cells inflated from cell_login_bottom_list, each with a
 * themed card background, a name and an optional icon text. The constructor stores the list and
 * derives a per-column width value from the RecyclerView width. onBindViewHolder hands each entry
 * and its position to ModuleViewHolder.bind. That attaches a click handler which forwards to
 * whatever listener was last given to setItemClickListener, since the listener is read on each
 * click.
 */
package app.prelogin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.modules.ModuleInfo;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.swg.R;

import java.util.ArrayList;

public final class ModuleListAdapter extends RecyclerView.Adapter<ModuleListAdapter.ModuleViewHolder> {
    private Context context;
    private ArrayList<ModuleInfo> moduleList;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    /**
     * Stays 0 unless the constructor received a positive width and a non-empty list.
     */
    private int spanCount;

    public interface OnItemClickListener {
        void onItemClick(ModuleInfo module, int position);
    }

    public final void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public ModuleListAdapter(Context context, ArrayList<ModuleInfo> moduleList, int recyclerViewWidth) {
        this.context = context;
        this.moduleList = moduleList;
        this.inflater = LayoutInflater.from(context);
        computeSpanCount(recyclerViewWidth);
    }

    /**
     * Divides the width by the column count, which is the list size capped at 3: a width of 900
     * with 5 modules gives 300, and with 2 modules gives 450.
     */
    private final void computeSpanCount(int parentWidth) {
        int max = 3;
        if (parentWidth <= 0) return;
        if (moduleList.size() <= 0) return;
        final int maxAllocation = moduleList.size() < max ? moduleList.size() : max;
        this.spanCount = parentWidth / maxAllocation;
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ModuleViewHolder(inflater.inflate(R.layout.cell_login_bottom_list, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return moduleList != null ? moduleList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder holder, int position) {
        holder.bind(moduleList.get(position), position);
    }

    public final class ModuleViewHolder extends RecyclerView.ViewHolder {
        private final View cellContainer;
        private final TextView nameText;
        private final IconTextView iconView;
        /**
         * Holds the ModuleBackgroundFactory result, built on first access so one drawable is made
         * per holder and reused on every rebind.
         */
        private final Lazy backgroundLazy;

        private final Drawable getBackgroundDrawable() {
            return (Drawable) backgroundLazy.getValue();
        }

        private static final void handleClick(ModuleListAdapter adapter, ModuleInfo module, int position, View view) {
            if (adapter.itemClickListener != null) {
                adapter.itemClickListener.onItemClick(module, position);
            }
        }

        public final void bind(ModuleInfo module, int position) {
            itemView.setBackground(getBackgroundDrawable());
            nameText.setText(module.getName());
            // The module's position value is used as a string resource id for the icon text; -1
            // means no icon, and the icon view may be absent from the layout.
            if (module.getPosition() != -1 && iconView != null) {
                iconView.setText(itemView.getContext().getString(module.getPosition()));
            }

            // The listener receives the position captured at bind time, not the adapter position
            // at the moment of the click.
            itemView.setOnClickListener(v -> handleClick(ModuleListAdapter.this, module, position, v));
        }

        public ModuleViewHolder(View itemView) {
            super(itemView);
            cellContainer = itemView.findViewById(R.id.cellContainer);
            nameText = itemView.findViewById(R.id.tvModuleName);
            iconView = itemView.findViewById(R.id.icon);
            backgroundLazy = LazyKt.lazy(new ModuleBackgroundFactory(itemView));
        }
    }
}
