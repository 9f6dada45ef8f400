// Stand-in: Gson's com.google.gson.stream.JsonWriter under the short name the code calls (t1.c_2);
// each short-named method hands on to the JsonWriter method named beside it.
package t1;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;

public class c_2 extends JsonWriter {
    public c_2(Writer out) {
        super(out);
    }

    public c_2 q(String name) throws IOException { name(name); return this; }

    public void d() throws IOException { beginArray(); }

    public void e() throws IOException { beginObject(); }

    public void h() throws IOException { endArray(); }

    public void i() throws IOException { endObject(); }

    public c_2 D() throws IOException { nullValue(); return this; }

    public void W(Boolean value) throws IOException { value(value); }

    public void X(Number value) throws IOException { value(value); }

    public void Y(String value) throws IOException { value(value); }
}
