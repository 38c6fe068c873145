// Stand-in for the favourite button: a star image button whose click toggles a favourite state and tells a listener.
package i.h.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class a extends ImageButton {

    /** Told whenever the favourite state changes. */
    public interface d {
        void onFavoriteChanged(a button, boolean favorite);
    }

    private boolean favorite;
    private d listener;

    public a(Context context) {
        super(context);
        showState();
    }

    public a(Context context, AttributeSet attrs) {
        super(context, attrs);
        showState();
    }

    public boolean isFavorite() {
        return favorite;
    }

    /** Sets the state; the listener is called only when it changes. */
    public void setFavorite(boolean favorite) {
        if (this.favorite == favorite) {
            return;
        }
        this.favorite = favorite;
        showState();
        if (listener != null) {
            listener.onFavoriteChanged(this, favorite);
        }
    }

    public void setOnFavoriteChangeListener(d listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        setFavorite(!favorite);
        return super.performClick();
    }

    private void showState() {
        setImageResource(favorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }
}
