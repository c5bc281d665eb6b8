// Stand-in for the ad service's banner size: the game's ads are not served here.
package com.google.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width_;
    final int height_;

    AdSize(int width, int height) {
        width_ = width;
        height_ = height;
    }
}
