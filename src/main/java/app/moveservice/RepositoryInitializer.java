/*
 * Zero-argument Kotlin function whose shared INSTANCE returns a new MoveServiceParser on each
 * invoke; SsaApiClient hands it to a lazy delegate so its parser is built only once.
 */
package app.moveservice;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

final class RepositoryInitializer extends Lambda<MoveServiceParser> implements Function0<MoveServiceParser> {
    public static final RepositoryInitializer INSTANCE = new RepositoryInitializer();

    RepositoryInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final MoveServiceParser invoke() {
        return new MoveServiceParser();
    }
}
