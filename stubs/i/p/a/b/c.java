// Stand-in for the file picker's name-pattern filter: folders pass, files only when their name matches.
package i.p.a.b;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.regex.Pattern;

public class c implements FileFilter, Serializable {

    private static final long serialVersionUID = 1L;

    private final Pattern pattern;
    private final boolean directoriesFilter;

    /** When directoriesFilter is true, folders must match the pattern too. */
    public c(Pattern pattern, boolean directoriesFilter) {
        this.pattern = pattern;
        this.directoriesFilter = directoriesFilter;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory() && !directoriesFilter) {
            return true;
        }
        return pattern.matcher(file.getName()).matches();
    }
}
