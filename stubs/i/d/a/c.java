// Stand-in for the image-loading library's entry point: hands out image requests for an activity.
package i.d.a;

import android.app.Activity;
import android.content.Context;

public class c {
    public final Retriever l = new Retriever();

    public static c b(Context context) {
        return new c();
    }

    public static class Retriever {
        public RequestManager c(Activity activity) {
            return new RequestManager();
        }
    }

    public static class RequestManager {
        /** An animated image; its first frame is shown. */
        public h_2 asGif() {
            return new h_2();
        }
    }
}
