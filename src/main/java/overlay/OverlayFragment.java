package overlay;

/** A fragment that can hold an overlay (a sheet, a map layer) which takes the back press while it is shown. */
public interface OverlayFragment {
    boolean isOverlayEnabled();
}
