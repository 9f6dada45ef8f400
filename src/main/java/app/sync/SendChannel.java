/*
 * Declares a channel that takes elements through send, or through sendSuspend, which also takes a
 * Kotlin Continuation. A channel can be closed with a Throwable cause, and onClose registers a
 * Function1 handler that receives that Throwable. DefaultImpls offers a static close for calls
 * where the cause argument is left out.
 */
package app.sync;

public interface SendChannel<E>
     {
    void onClose(kotlin.jvm.functions.Function1<? super java.lang.Throwable, kotlin.Unit> handler);

    boolean close(java.lang.Throwable cause);

    Object send(E element);

    Object sendSuspend(E element, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    boolean isClosedForSend();

    final class DefaultImpls {
        /**
         * Bit 0 of mask marks cause as omitted, so it becomes null; a non-null obj is always
         * rejected.
         */
        public static boolean close(SendChannel channel, java.lang.Throwable cause, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            }
            if ((mask & 1) != 0) {
                cause = null;
            }
            return channel.close(cause);
        }
    }
}
