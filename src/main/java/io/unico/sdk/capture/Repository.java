/*
 * Declares a repository that is bound to a TaskHost, fed FocusRequest items, refreshed, enabled or
 * disabled, cleared and queried for readiness. Its state comes from a suspending load that returns
 * RepositoryState.
 */
package io.unico.sdk.capture;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Repository {

    public abstract void bind(@NotNull TaskHost activity);

    public abstract void setEnabled(boolean enabled);

    public abstract void add(@NotNull FocusRequest item);

    public abstract void refresh();

    @NotNull
    public abstract List<String> names();

    public abstract void clear();

    public abstract boolean isReady();

    @Nullable
    public abstract Object load(@NotNull Continuation<? super RepositoryState> continuation);

    /**
     * Holds static default bodies for interface members, and callers pass the repository in as
     * root.
     */
    final class Defaults {
        @NotNull
        public static List<String> names(@NotNull Repository root) {
            // The default ignores root and returns Kotlin's empty, read-only list.
            return CollectionsKt.emptyList();
        }
    }
}
