/*
 * Builds a new Typeface on each call from the regular font file in the app assets, using the
 * stored context's asset manager.
 */
package app.media;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {

    public Context context;
    public String boldFontName="JosefinSans-Bold.ttf";
    public String regularFontName="JosefinSans-Regular.ttf";

    public FontLoader(Context context) {
        this.context = context;
    }

    public Typeface createRegularTypeface(){
        return  Typeface.createFromAsset(context.getAssets(), regularFontName);
    }

}
