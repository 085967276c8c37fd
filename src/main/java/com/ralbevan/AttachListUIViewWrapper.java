/*
 * Pairs a row view with its context, but both getters return null, so callers get no icon or label
 * view from it.
 */
package com.ralbevan;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AttachListUIViewWrapper {
	View view ;
	
	Context context ;
	public AttachListUIViewWrapper(View view, Context context){
		this.view = view ;
		this.context = context;
	}
	
	public ImageView getIcon(){
		return null ;
	}
	
	public TextView getLabel(){
		return null ;	
	}
}
