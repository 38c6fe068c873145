// Stand-in for the file picker's hidden-file filter: rejects hidden files and folders.
package i.p.a.b;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;

public class b implements FileFilter, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean accept(File file) {
        return !file.isHidden();
    }
}
