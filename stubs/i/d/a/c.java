// Stand-in for the image-loading library's entry point: hands out request managers bound to an activity.
package i.d.a;

import android.app.Activity;
import android.content.Context;

public class c {
    /** Gives request managers for activities. */
    public final Retriever l;

    private c(Context appContext) {
        this.l = new Retriever(appContext);
    }

    /** A loader bound to the context's application. */
    public static c b(Context context) {
        Context app = context.getApplicationContext();
        return new c((app != null) ? app : context);
    }

    public static class Retriever {
        private final Context appContext;

        Retriever(Context appContext) {
            this.appContext = appContext;
        }

        public RequestManager c(Activity activity) {
            return new RequestManager(appContext, activity);
        }
    }

    public static class RequestManager {
        private final Context appContext;
        private final Activity activity;

        RequestManager(Context appContext, Activity activity) {
            this.appContext = appContext;
            this.activity = activity;
        }

        /** Starts a request for an animated image; its first frame is shown. */
        public h_2 asGif() {
            return new h_2(appContext, activity);
        }
    }
}
