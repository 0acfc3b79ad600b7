package app.ui.delegate;

/** A row of a DelegateAdapter list; the delegates tell the kinds apart. */
public interface ListItem {
}
