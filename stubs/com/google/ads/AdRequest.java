// Stand-in for the ad service's request: the game's ads are not served here.
package com.google.ads;

public class AdRequest {
}
