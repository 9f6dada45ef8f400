// Stand-in for androidx.work.impl.utils.futures.SettableFuture; t() is create(), p() is set(),
// q() is setException().
package androidx.work.impl.utils.futures;

import java.util.concurrent.CompletableFuture;

import async.AsyncResult;

public final class d_2<V> extends CompletableFuture<V> implements AsyncResult<V> {
    public static <V> d_2<V> t() {
        return new d_2<>();
    }

    public boolean p(V value) {
        return complete(value);
    }

    public boolean q(Throwable throwable) {
        return completeExceptionally(throwable);
    }
}
