package app.sync;

/**
 * Element-typed channel contract; DefaultImpls supplies the default-argument form of close.
 */
public interface SendChannel<E>
     {
    void onClose(e3.l_2<? super java.lang.Throwable, t2.q_2> _function);

    boolean close(java.lang.Throwable cause);

    Object send(E element);

    Object sendSuspend(E element, w2.d_2<? super t2.q_2> continuation);

    boolean isClosedForSend();

    final class DefaultImpls {
        /**
         * Bit 0 of i marks cause as omitted, so it becomes null; a non-null obj is always
         * rejected.
         */
        public static boolean close(SendChannel channel, java.lang.Throwable cause, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            }
            if ((i & 1) != 0) {
                cause = null;
            }
            return channel.close(cause);
        }
    }
}
