// Stand-in for the favourite button library: the button and the callback its users implement.
package com.github.ivbaranov.mfb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MaterialFavoriteButton extends ImageButton {

    /** Told whenever the favourite state changes. */
    public interface OnFavoriteChangeListener {
        void onFavoriteChanged(MaterialFavoriteButton button, boolean favorite);
    }

    public MaterialFavoriteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
