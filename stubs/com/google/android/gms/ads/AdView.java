// Stand-in for the Google Mobile Ads banner view, which is not served in this form: an empty view
// group that never loads an ad, so it takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad is ever fetched or shown. */
	public void loadAd(AdRequest request) {
	}
}
