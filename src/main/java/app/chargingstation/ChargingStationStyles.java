/*
 * Maps a station's numeric type to its marker icon and color, and turns a running counter into a
 * station type. Types 1 through 4 each have their own drawable and color; any other value falls
 * back to the type 1 style.
 */
package app.chargingstation;

import android.content.Context;

import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.swg.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Responsible for the style (icon and color) for each type of charging station.
 */
public final class ChargingStationStyles {
  /**
   * Stateless singleton; all methods depend only on their arguments and resources.
   */
  public static final ChargingStationStyles INSTANCE = new ChargingStationStyles();

  private ChargingStationStyles() {
  }

  public final int getIconRes(ChargingStation chargingStation) {
    Intrinsics.checkNotNullParameter(chargingStation, "chargingStation");
    int stationType = chargingStation.getStationType();
    if (stationType == 1) {
      return R.drawable.ic_cs_1;
    }
    if (stationType == 2) {
      return R.drawable.ic_cs_2;
    }
    if (stationType == 3) {
      return R.drawable.ic_cs_3;
    }
    if (stationType != 4) {
      return R.drawable.ic_cs_1;
    }
    return R.drawable.ic_cs_4;
  }

  public final int getColorRes(ChargingStation chargingStation) {
    Intrinsics.checkNotNullParameter(chargingStation, "chargingStation");
    Context context = GlobalAccess.getAppContext();
    int stationType = chargingStation.getStationType();
    int colorRes;
    if (stationType == 1) {
      colorRes = R.color.cs_type_1;
    } else if (stationType == 2) {
      colorRes = R.color.cs_type_2;
    } else if (stationType == 3) {
      colorRes = R.color.cs_type_3;
    } else if (stationType != 4) {
      colorRes = R.color.cs_type_1;
    } else {
      colorRes = R.color.cs_type_4;
    }
    // Returns the resolved color value, not the resource id.
    return context.getColor(colorRes);
  }

  public final int getRotatingIndex(int i) {
    // Cycles through 1 to 4: i values of 0, 5, 6 and 7 give 1, 2, 3 and 4. For a negative i the
    // Java remainder is zero or negative, e.g. -1 % 4 is -1, which falls through to 1, so the
    // result is always one of the four types.
    int i2 = i % 4;
    if (i2 == 0) {
      return 1;
    }
    if (i2 == 1) {
      return 2;
    }
    if (i2 != 2) {
      return i2 != 3 ? 1 : 4;
    }
    return 3;
  }
}
