// Stand-in for the ad SDK's internal request mapper: binds a request to the app context before it is sent.
package i.j.b.b.i.a;

import android.content.Context;

public class cr2 {
    public static final cr2 a = new cr2();

    public i1 a(Context context, i1 request) {
        Context app = context.getApplicationContext();
        request.b = (app != null) ? app : context;
        return request;
    }
}
