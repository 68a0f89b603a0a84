// Stand-in for Google Play services' ads AdView (not served here): a plain grey banner that shows
// no ad; a click on it tells its listener onAdLeftApplication, as a click on a real ad does.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize size = AdSize.BANNER;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFFBDBDBD);
        setOnClickListener(v -> {
            if (listener != null) listener.onAdLeftApplication();
        });
    }

    public void setAdSize(AdSize size) { this.size = size; }
    public void setAdUnitId(String id) {}
    public void loadAd(AdRequest request) {}
    public void setAdListener(AdListener listener) { this.listener = listener; }
    public void pause() {}
    public void resume() {}
    public void destroy() {}

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (size.width * density), widthSpec),
                resolveSize((int) (size.height * density), heightSpec));
    }
}
