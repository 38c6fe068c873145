// Stand-in for the layout dialog library's button style.
package i.i.a;

public enum a {
    NO_BUTTON
}
