package com.tencent.padbrowser.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Forwards before and after edits to the field. onTextChanged is left empty because only the state
 * before and after each edit is needed.
 */
public class AutoCompleteEditText$MyWatcher implements TextWatcher {
    final AutoCompleteEditText editText;

    protected AutoCompleteEditText$MyWatcher(AutoCompleteEditText
      autocompleteedittext) {
	editText = autocompleteedittext;
    }

    @Override
    public void afterTextChanged(Editable editable) {
	editText.doAfterTextChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i,
      int j, int k) {
	editText.doBeforeTextChanged();
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j,
      int k) {
    }
}
