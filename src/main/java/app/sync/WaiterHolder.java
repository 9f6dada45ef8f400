/*
 * Wraps one kotlinx Waiter in a final field; toString prints it as WaiterEB(waiter).
 */
package app.sync;

import kotlinx.coroutines.Waiter;

final class WaiterHolder
    {
    public final Waiter waiter;

    public WaiterHolder(Waiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public java.lang.String toString() {
        return "WaiterEB(" + this.waiter + ')';
    }

}
