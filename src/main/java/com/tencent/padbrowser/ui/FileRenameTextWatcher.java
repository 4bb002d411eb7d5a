/*
 * Clears the rename dialog's error message as the user types.
 */
package com.tencent.padbrowser.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import com.tencent.padbrowser.R;

import com.tencent.padbrowser.R;

class FileRenameTextWatcher implements TextWatcher 
{
	
	FileRenameTextWatcher(FileMenuItemListener fmil, MttSubDialog d)
	{
		parent = fmil;
		dialog = d;
	}
	
	final FileMenuItemListener parent;
	final MttSubDialog dialog;
	
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		// INVISIBLE rather than GONE keeps the line's space, so the dialog does not change size
		// while typing.
		dialog.findViewById(R.id.error_message).setVisibility(View.INVISIBLE);
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{
	}
	
	public void afterTextChanged(Editable e) 
	{
	}

}
