// Stand-in for the favourite button library: the button type and the callback its users implement.
package com.github.ivbaranov.mfb;

public class MaterialFavoriteButton {

    /** Told whenever the favourite state changes. */
    public interface OnFavoriteChangeListener {
        void onFavoriteChanged(MaterialFavoriteButton button, boolean favorite);
    }
}
