// Stand-in for kotlin.Unit (used only as a type).
package t2;

public final class q_2 {
    private q_2() {
    }
}
