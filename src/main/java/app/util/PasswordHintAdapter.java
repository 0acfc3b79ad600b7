/*
 * RecyclerView adapter that shows one row per password rule, each with a status icon and hint
 * text. Rows are inflated from password_hint_item_view, and each position's PasswordHint goes to
 * the holder's bind. The item count reads the same list, so the list must not be null.
 */
package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.hint.PasswordHint;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.swg.R;

import java.util.ArrayList;

public final class PasswordHintAdapter extends RecyclerView.Adapter<PasswordHintAdapter.HintViewHolder> {
    private ArrayList<PasswordHint> hints;

    public final class HintViewHolder extends RecyclerView.ViewHolder {
        private final IconTextView iconStatus;
        private final TextView hintText;

        public HintViewHolder(View itemView) {
            super(itemView);
            this.iconStatus = (IconTextView) itemView.findViewById(R.id.icStatus);
            this.hintText = (TextView) itemView.findViewById(R.id.tvPasswordHint);
        }

        /**
         * A valid hint gets the valid colour and the check glyph; an invalid one gets the invalid
         * colour and the cross glyph. Each view is skipped if findViewById returned null because
         * its id is missing from the row layout.
         */
        public final void bind(PasswordHint passwordHint) {
            TextView textView = this.iconStatus;
            if (textView != null) {
                textView.setTextColor(passwordHint.isValid() ? ColorHelper.INSTANCE.getColor(R.color.password_valid) : ColorHelper.INSTANCE.getColor(R.color.password_invalid));
            }
            TextView textView2 = this.iconStatus;
            if (textView2 != null) {
                textView2.setText(passwordHint.isValid() ? R.string.scm_check : R.string.scm_cross_icon);
            }
            TextView textView3 = this.hintText;
            if (textView3 == null) {
                return;
            }
            textView3.setText(passwordHint.getHint());
        }
    }

    public PasswordHintAdapter(ArrayList<PasswordHint> hints) {
        this.hints = hints;
    }

    @Override
    public void onBindViewHolder(HintViewHolder holder, int position) {
        holder.bind(this.hints.get(position));
    }

    @Override
    public HintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.password_hint_item_view, parent, false);
        return new HintViewHolder(inflate);
    }

    /**
     * Replaces the list without notifying the adapter, so the caller must call a notify method
     * such as notifyDataSetChanged before the rows refresh.
     */
    public final void setHints(ArrayList<PasswordHint> hints) {
        this.hints = hints;
    }

    @Override
    public int getItemCount() {
        return this.hints.size();
    }
}
