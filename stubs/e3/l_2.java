// Stand-in for kotlin.jvm.functions.Function1 (used only as a type).
package e3;

public interface l_2<P1, R> {
}
