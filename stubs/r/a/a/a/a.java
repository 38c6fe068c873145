// Stand-in for commons-io's file helpers: hands on to FileUtils.
package r.a.a.a;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class a {
    /** Copies src to dest, making dest's parent folders. */
    public static void a(File src, File dest) throws IOException {
        FileUtils.copyFile(src, dest);
    }
}
