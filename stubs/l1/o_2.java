// Stand-in: Gson's com.google.gson.JsonIOException under the short name the code catches (l1.o_2).
// Gson's class is final, so f_2's Gson throws this one in its place.
package l1;

import com.google.gson.JsonParseException;

public class o_2 extends JsonParseException {
    public o_2(Throwable cause) {
        super(cause);
    }
}
