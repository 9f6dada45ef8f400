/*
 * Checks the static default-argument helper for SendChannel.close against a hand-written channel
 * that records the cause it was closed with.
 */
package app.sync;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SendChannelTest {
    private Throwable closedWith;

    private final SendChannel<String> channel = new SendChannel<String>() {
        public void onClose(kotlin.jvm.functions.Function1<? super Throwable, kotlin.Unit> f) { }
        public boolean close(Throwable cause) { closedWith = cause; return true; }
        public Object send(String e) { return null; }
        public Object sendSuspend(String e, kotlin.coroutines.Continuation<? super kotlin.Unit> c) { return null; }
        public boolean isClosedForSend() { return false; }
    };

    @Test
    public void defaultCloseDropsOmittedCause() {
        Throwable cause = new RuntimeException();
        // Mask 0 passes the given cause through; mask 1 marks cause as omitted, so the default,
        // null here, replaces it.
        SendChannel.DefaultImpls.close(channel, cause, 0, null);
        assertSame(cause, closedWith);
        SendChannel.DefaultImpls.close(channel, cause, 1, null);
        assertNull(closedWith);
    }

    @Test(expected = UnsupportedOperationException.class)
    public void defaultCloseRejectsSuperCall() {
        // A non-null last argument stands for a super call, which the helper refuses.
        SendChannel.DefaultImpls.close(channel, null, 0, new Object());
    }
}
