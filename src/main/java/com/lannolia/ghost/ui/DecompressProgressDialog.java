/*
 * Shows a horizontal progress dialog running from 0 to 100 that back presses and outside touches
 * cannot dismiss. Its only exit is the negative button, which finishes the hosting XWalkActivity.
 */
package com.lannolia.ghost.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.xwalk.core.XWalkActivity;

public class DecompressProgressDialog extends ProgressDialog {
	
	XWalkActivity mXWalkActivity;
	public DecompressProgressDialog(Context context){
		super(context);
		// The cast throws ClassCastException unless the dialog is built from an XWalkActivity.
		mXWalkActivity = (XWalkActivity) context;
		setMessage("正在为第一次加载做准备...");
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setIndeterminate(false);
		setButton(ProgressDialog.BUTTON_NEGATIVE, 
				"取消", negativeListener);
		setMax(100);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener is already set when
	 * setButton reads it.
	 */
	OnClickListener negativeListener = new OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
        	if(mXWalkActivity != null)
        		mXWalkActivity.finish();
        }
    };
}
