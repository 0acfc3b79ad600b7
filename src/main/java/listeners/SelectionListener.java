package listeners;

/** Told which position of a single-choice list is selected. */
public interface SelectionListener {
    void onItemSelected(int which);
}
