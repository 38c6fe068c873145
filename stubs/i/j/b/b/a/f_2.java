// Stand-in for the ad SDK's ad request, built from its nested builder.
package i.j.b.b.a;

public class f_2 {
    public f_2(a builder) {
        if (builder == null) throw new NullPointerException("builder");
    }

    /** Builder of an ad request; the stand-in needs no options. */
    public static class a {
    }
}
