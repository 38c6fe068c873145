// Stand-in for the favourite button library: the button and the callback its users implement.
package i.h.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class a extends ImageButton {

    /** Told whenever the favourite state changes. */
    public interface d {
        void onFavoriteChanged(a button, boolean favorite);
    }

    public a(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
