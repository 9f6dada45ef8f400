package app.sync;

import m3.h2_2;

/**
 * Immutable holder for one waiter; the field is final and public.
 */
final class WaiterHolder
    {
    public final h2_2 waiter;

    public WaiterHolder(h2_2 waiter) {
        this.waiter = waiter;
    }

    @Override
    public java.lang.String toString() {
        return "WaiterEB(" + this.waiter + ')';
    }

}
