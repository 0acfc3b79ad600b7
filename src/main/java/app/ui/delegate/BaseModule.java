package app.ui.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Builds and fills the views of one row type for its AdapterDelegate. */
public abstract class BaseModule {
    /** Inflates the row; only modules whose delegate asks for it provide one. */
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        throw new UnsupportedOperationException(getClass().getName() + " builds no view");
    }

    public View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
        return createView(layoutInflater, parent);
    }

    public View inflateCellView(LayoutInflater layoutInflater, ViewGroup parent) {
        return createView(layoutInflater, parent);
    }
}
