package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.AdActivity;

/** Stand-in for the ad network SDK's full-screen reward video screen (see AdActivity). */
public class RewardVideoActivity extends AdActivity {
}
