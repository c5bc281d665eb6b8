// Stand-in for the ad service's banner view: an empty banner-sized view, no ads are served here.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    private final AdSize size_;

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        size_ = size;
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (size_.width_ * density), widthMeasureSpec),
                resolveSize((int) (size_.height_ * density), heightMeasureSpec));
    }
}
