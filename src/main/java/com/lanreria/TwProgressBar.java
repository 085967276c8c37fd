/*
 * A bare View that only stores a max and a progress value; nothing here draws them or checks that
 * progress stays within max.
 */
package com.lanreria;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TwProgressBar extends View {
	int max;
	int progress;
	public TwProgressBar(Context context) {
	    super(context);
	}

	public TwProgressBar(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	public TwProgressBar(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	public void setMax(int max){
		this.max = max;
	}

	public void setProgress(int progress){
		this.progress = progress;
	}
}
