/*
 * Hands out one shared SchedulerProvider that supplies RxJava schedulers: the io pool for blocking
 * work and the Android main thread for UI work. The instance is built on the first
 * Companion.getInstance call through kotlin lazy, whose default mode synchronizes that first
 * creation, and each later call returns the same object.
 */
package app.scheduler;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SchedulerProvider {
	public static final Companion Companion = new Companion(null);
	/**
	 * Holds InstanceFactory until the first getValue call, then the cached provider.
	 */
	private static final Lazy<SchedulerProvider> lazyInstance;

	public static final Lazy getLazyInstance() {
		return lazyInstance;
	}

	public static final class Companion {

		private Companion() {
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}

		public final SchedulerProvider getInstance() {
			return (SchedulerProvider) SchedulerProvider.getLazyInstance().getValue();
		}
	}

	public io.reactivex.Scheduler getIoScheduler() {
		io.reactivex.Scheduler io2 = io.reactivex.schedulers.Schedulers.io();
		// Throws if the library returns null, so callers never receive a null scheduler.
		Intrinsics.checkNotNullExpressionValue(io2, "io()");
		return io2;
	}

	public io.reactivex.Scheduler getMainThreadScheduler() {
		io.reactivex.Scheduler mainThread = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
		Intrinsics.checkNotNullExpressionValue(mainThread, "mainThread()");
		return mainThread;
	}

	static {
		lazyInstance = LazyKt.lazy(InstanceFactory.INSTANCE);
	}

	private SchedulerProvider() {
	}

	public SchedulerProvider(DefaultConstructorMarker defaultConstructorMarker) {
		this();
	}

	static final class InstanceFactory extends Lambda<SchedulerProvider> implements Function0<SchedulerProvider> {
		public static final InstanceFactory INSTANCE = new InstanceFactory();

		InstanceFactory() {
			super(0);
		}

		@Override // kotlin.jvm.functions.Function0
		public final SchedulerProvider invoke() {
			// Called at most once, by the lazy holder, to build the single instance.
			return new SchedulerProvider(null);
		}
	}
}
