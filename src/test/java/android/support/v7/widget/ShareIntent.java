package android.support.v7.widget;

import android.content.Context;
import android.content.Intent;

/** Reads the intent that a ShareActionProvider with the default history shares. */
public class ShareIntent {

	public static Intent of(Context context) {
		return ActivityChooserModel.get(context, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME)
				.getIntent();
	}
}
