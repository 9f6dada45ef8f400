// Stand-in for kotlin.coroutines.Continuation (used only as a type).
package w2;

public interface d_2<T> {
}
