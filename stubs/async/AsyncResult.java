// Stand-in for com.google.common.util.concurrent.ListenableFuture (Guava).
package async;

import java.util.concurrent.Future;

public interface AsyncResult<V> extends Future<V> {
}
