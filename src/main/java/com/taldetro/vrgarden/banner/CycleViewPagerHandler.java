/*
 * Handler subclass that only keeps the context passed to its constructor.
 */
package com.taldetro.vrgarden.banner;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler
{
	Context context;
	public CycleViewPagerHandler(Context vpc)
	{
		this.context = vpc;
	}

}
