// Stand-in for the tips library's placement setting: auto puts the tip below its target, or above when it does not fit.
package s.a.a.a.g;

public enum b {
    auto
}
