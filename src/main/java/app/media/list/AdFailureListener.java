package app.media.list;

import app.util.AppUtils;
import h.k.b.d.a.c;
import h.k.b.d.a.m_2;

public class AdFailureListener extends c {


    /**
     * The adapter argument is not kept; neither callback touches adapter state.
     */
    public AdFailureListener(ThumbnailAdsAdapter thumbnailAdsAdapter) {

    }

    @Override
    public void J() {

    }

    @Override
    public void a(m_2 i) {
        String message = AppUtils.newLogBuilder("onAdFailedToLoad: ").append(i.b).toString();

    }
}
