// Stand-in: Gson's com.google.gson.GsonBuilder under the short name the code calls (l1.f_2).
// b() = create(); the Gson it gives has g = fromJson and r = toJson, and throws Gson's
// JsonSyntaxException / JsonIOException as their short-named stand-ins s_2 / o_2.
package l1;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;

public class f_2 {
    private final GsonBuilder builder = new GsonBuilder();

    public G b() {
        return new G(builder.create());
    }

    public static class G {
        private final Gson gson;

        G(Gson gson) {
            this.gson = gson;
        }

        public <T> T g(Reader reader, Class<T> type) {
            try {
                return gson.fromJson(reader, type);
            } catch (JsonSyntaxException e) {
                throw new s_2(e);
            }
        }

        public String r(Object object) {
            try {
                return gson.toJson(object);
            } catch (JsonIOException e) {
                throw new o_2(e);
            }
        }
    }
}
