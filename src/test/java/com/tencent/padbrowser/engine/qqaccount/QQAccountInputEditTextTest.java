/*
 * Checks how the account input field reports text changes, shows its drop-down button and clears a
 * removed account. newField installs a listener that appends every replaced text to one list, and
 * the tests read its last entry after each change.
 */
package com.tencent.padbrowser.engine.qqaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QQAccountInputEditTextTest {

	/**
	 * Collects each text passed to the replace listener, in order.
	 */
	private final List<String> replaced = new ArrayList<String>();

	private QQAccountInputEditText newField() {
		QQAccountInputEditText field = new QQAccountInputEditText(RuntimeEnvironment.getApplication());
		field.setTextReplaceListener(new QQAccountInputEditText.OnTextReplaceListener() {
			public void onTextReplaced(CharSequence text) {
				replaced.add(text.toString());
			}
		});
		return field;
	}

	@Test
	public void typedAccountReachesTheReplaceListener() {
		QQAccountInputEditText field = newField();
		field.setText("10001");
		assertEquals("10001", replaced.get(replaced.size() - 1));
	}

	@Test
	public void dropDownButtonShowsOnlyWithRememberedAccounts() {
		QQAccountInputEditText field = newField();
		field.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1));
		// Index 2 of getCompoundDrawables is the right-hand drawable; with an empty adapter there
		// is none.
		assertNull(field.getCompoundDrawables()[2]);
		ArrayAdapter<String> accounts = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1);
		accounts.add("10001");
		field.setAdapter(accounts);
		// One remembered account is enough for the drop-down drawable to appear.
		assertNotNull(field.getCompoundDrawables()[2]);
	}

	@Test
	public void removedAccountIsClearedFromTheFieldOnlyWhenItIsShown() {
		QQAccountInputEditText field = newField();
		field.setText(" 10001 ");
		// A different account leaves the field unchanged.
		field.onTextSet("10002");
		assertEquals(" 10001 ", field.getText().toString());
		// The shown text matches once its surrounding spaces are ignored, so the field is cleared
		// and the listener receives "".
		field.onTextSet("10001");
		assertEquals("", field.getText().toString());
		assertEquals("", replaced.get(replaced.size() - 1));
	}
}
