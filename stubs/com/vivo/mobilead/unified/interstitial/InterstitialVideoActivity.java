package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.AdActivity;

/** Stand-in for the ad network SDK's full-screen interstitial screen (see AdActivity). */
public class InterstitialVideoActivity extends AdActivity {
}
