// Stand-in for commons-io's stream helpers: hands on to IOUtils.
package r.a.a.a;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class c {
    public static byte[] b(InputStream in) throws IOException {
        return IOUtils.toByteArray(in);
    }

    public static void a(InputStream in, OutputStream out) throws IOException {
        IOUtils.copy(in, out);
    }
}
