// Stand-in for the tips library's dismiss listener.
package s.a.a.a.h;

import android.view.View;

public interface a {
    void onDismiss(View view);
}
