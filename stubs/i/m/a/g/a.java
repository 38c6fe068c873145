// Stand-in for the download library's call: the URL being fetched.
package i.m.a.g;

public class a {
    public final String a;

    public a(String url) {
        this.a = url;
    }
}
