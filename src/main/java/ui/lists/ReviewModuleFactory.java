/*
 * Shared zero-argument function whose INSTANCE creates a new ReviewModule per call;
 * ReviewAdapter's lazy delegate calls it once, on the first getModule.
 */
package ui.lists;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ReviewModuleFactory extends Lambda<ReviewAdapter.ReviewModule> implements Function0<ReviewAdapter.ReviewModule> {
    public static final ReviewModuleFactory INSTANCE = new ReviewModuleFactory();

    ReviewModuleFactory() {
        super(0);
    }

    @Override
    public final ReviewAdapter.ReviewModule invoke() {
        return new ReviewAdapter.ReviewModule();
    }
}
