package app.media;

import android.content.Context;

import f.d0.w;
import h.k.b.d.a.c;

public final class ContextInitializer extends c {

    public final Context context;

    public ContextInitializer(Context context) {
        this.context = context;
    }

    @Override
    public void G() {
        w.c(context);
    }

}
