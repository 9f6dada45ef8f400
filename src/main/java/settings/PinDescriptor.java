/*
 * Holds a digit count and shows it as its display name: 4 gives "4".
 */
package settings;

/** A PIN mode from 2: a PIN of that many digits. */
public class PinDescriptor {
    private final int digits;

    public PinDescriptor(int digits) {
        this.digits = digits;
    }

    public String getDisplayName() {
        return String.valueOf(digits);
    }
}
