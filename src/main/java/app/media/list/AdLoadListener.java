package app.media.list;

import app.util.AppUtils;

/**
 * The adapter argument is not kept, and a failure only builds a log string.
 */
public class AdLoadListener extends h.k.b.d.a.c {

    public AdLoadListener(VideoListAdapter2 adapter) {
    }

    @Override
    public void a(h.k.b.d.a.m_2 error) {
        AppUtils.newStringBuilder("onAdFailedToLoad: ").append(error.b).toString();
    }

    @Override
    public void J() {

    }
}
