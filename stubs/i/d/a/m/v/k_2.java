// Stand-in for the image-loading library's disk cache strategy: whether fetched images are kept on disk.
package i.d.a.m.v;

public class k_2 {
    /** Keep the fetched data in the app's cache folder and reuse it for the same URL. */
    public static final k_2 b = new k_2(true);

    public final boolean a;

    private k_2(boolean keepData) {
        this.a = keepData;
    }
}
