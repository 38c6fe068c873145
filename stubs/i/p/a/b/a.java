// Stand-in for the file picker's composite filter: accepts a file only when every filter in the list accepts it.
package i.p.a.b;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.ArrayList;

public class a implements FileFilter, Serializable {

    private static final long serialVersionUID = 1L;

    private final ArrayList<FileFilter> filters;

    public a(ArrayList<FileFilter> filters) {
        this.filters = filters;
    }

    @Override
    public boolean accept(File file) {
        for (FileFilter filter : filters) {
            if (!filter.accept(file)) {
                return false;
            }
        }
        return true;
    }
}
