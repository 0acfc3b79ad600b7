package resources;

import com.pelnelio.swg.R;

/** Drawables shown while a thumbnail loads or when it fails. */
public final class Placeholders {
    public static final int image = R.drawable.placeholder;
}
