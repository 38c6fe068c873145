// Stand-in for the image-loading library's disk cache strategies.
package i.d.a.m.v;

public class k_2 {
    public static final k_2 b = new k_2();
}
