/*
 * Computes the convex hull of map coordinates, treating latitude as the first axis and longitude
 * as the second. computeHull copies any List into an ArrayList and hands it to the companion's
 * convexHull. That method sorts a clone, builds lower and upper chains that keep only strict left
 * turns, and joins them into one counter-clockwise ring with no repeated end points.
 */
package geometry2;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConvexHull {
    public static final Companion Companion = new Companion(null);

    /** The Kotlin callers' name for Companion.convexHull. */
    public static ArrayList<LatLng> computeHull(java.util.List<LatLng> points) {
        // The copy lets callers pass any List implementation, since convexHull takes an ArrayList.
        return Companion.convexHull(new ArrayList<>(points));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Orders points by m, then by n for points with equal m.
         */
        private static final class PointComparator implements Comparator<LatLng> {
            public PointComparator() {
            }

            @Override // java.util.Comparator
            public int compare(LatLng o1, LatLng o2) {
                Intrinsics.checkNotNullParameter(o1, "o1");
                Intrinsics.checkNotNullParameter(o2, "o2");

                // Here latitude is m and longitude is n; points equal in both sort next to each
                // other, and the turn test later drops the duplicates because their cross product
                // is zero.
                int byM = Double.compare(o1.latitude, o2.latitude);
                return byM != 0 ? byM : Double.compare(o1.longitude, o2.longitude);

            }
        }

        // True when start -> middle -> end turns counter-clockwise (positive cross product).
        private final boolean isLeftTurn(LatLng start, LatLng middle, LatLng end) {
            Intrinsics.checkNotNull(middle);
            double middleM = middle.latitude;
            Intrinsics.checkNotNull(start);
            double deltaM = middleM - start.latitude;
            Intrinsics.checkNotNull(end);
            double endN = end.longitude;
            double startN = start.longitude;
            // This is the cross product of (middle - start) and (end - start), with m as x and n
            // as y; a result of zero, from collinear or repeated points, does not count as a left
            // turn.
            return (deltaM * (endN - startN)) - ((middle.longitude - startN) * (end.latitude - start.latitude)) > 0.0d;
        }

        // Monotone chain: builds the lower and the upper hull from the points sorted by m.
        public final ArrayList<LatLng> convexHull(ArrayList<LatLng> latLongList) {
            Intrinsics.checkNotNullParameter(latLongList, "latLongList");
            // Sorting a clone leaves the caller's list in its original order.
            ArrayList sorted = (ArrayList) latLongList.clone();
            Collections.sort(sorted, new PointComparator());
            int size = sorted.size();
            // At least two points are required, because with fewer, get(1) throws.
            int lowerSize = 2;
            LatLng[] lowerHull = new LatLng[size];


            lowerHull[0] = (LatLng) sorted.get(0);
            lowerHull[1] = (LatLng) sorted.get(1);
            for (int index = 2; index < size; index++) {
                lowerHull[lowerSize] = (LatLng) sorted.get(index);
                int top = lowerSize + 1;
                // While the last three entries fail to turn left, the newest point slides down
                // over the middle one, which drops collinear points lying between hull corners.
                // For A(0,0), D(1,-1), B(1,1), C(2,0) in sorted order, adding C after A, D, B
                // removes B and leaves A, D, C.
                while (top > 2 && !isLeftTurn(lowerHull[top - 3], lowerHull[top - 2], lowerHull[top - 1])) {
                    lowerHull[top - 2] = lowerHull[top - 1];

                    top--;
                }
                lowerSize = top;
            }

            LatLng[] upperHull = new LatLng[size];


            upperHull[0] = (LatLng) sorted.get(size - 1);
            upperHull[1] = (LatLng) sorted.get(size - 2);
            int upperSize = 2;
            // Walks back from the third-largest point to index 0 under the same rule; for the
            // example, the upper chain ends as C, B, A.
            for (int index = size - 3; -1 < index; index--) {
                upperHull[upperSize] = (LatLng) sorted.get(index);
                int top = upperSize + 1;
                while (top > 2 && !isLeftTurn(upperHull[top - 3], upperHull[top - 2], upperHull[top - 1])) {
                    upperHull[top - 2] = upperHull[top - 1];
                    top--;
                }
                upperSize = top;
            }

            // The lower chain goes first, including its last entry, which is always the largest
            // sorted point.
            ArrayList<LatLng> hull = new ArrayList<>();
            for (int index = 0; index < lowerSize; index++) {
                LatLng point = lowerHull[index];
                Intrinsics.checkNotNull(point);
                hull.add(point);
            }

            // Skips upper[0] and the last upper entry, which are the largest and smallest points
            // already held by the lower chain; the example yields A, D, C, B.
            for (int index = 1; index < upperSize - 1; index++) {
                LatLng point = upperHull[index];
                Intrinsics.checkNotNull(point);
                hull.add(point);
            }


            return hull;
        }
    }
}
