/*
 * The app's hook that receives each location as a LocationInfo.
 */
package com.renletro.callback;

import com.renletro.bean.LocationInfo;

public interface LocationCallback {
	void onLocation(LocationInfo info);
}
