// Stand-in for Crashlytics' controller: owns the background worker that records reports.
package i.j.d.r.f.g;

public class r_2 {
    public final f_2 d_4 = new f_2();
}
