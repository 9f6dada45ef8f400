// Stand-in for kotlinx.coroutines.Waiter (used only as a type).
package m3;

public interface h2_2 {
}
