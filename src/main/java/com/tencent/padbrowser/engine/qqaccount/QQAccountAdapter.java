/*
 * Feeds the drop-down of QQAccountInputEditText with the account names that UserManager reports as
 * visible. Each row is built in code from an avatar, the name and a DeleteButton. The button
 * records its row position and shares one AccountClickListener, which calls removeAccount.
 * removeAccount hides the user in UserManager, reloads the list and asks the text field to refresh
 * its state.
 */
package com.tencent.padbrowser.engine.qqaccount;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.setting.UserManager;

import java.util.ArrayList;

/**
 * This is an adapter class to display the previously login QQ account
 * information.
 * 
 */

public class QQAccountAdapter extends BaseAdapter implements Filterable {

	/** the view id of the account avatar */
	private static int iconViewId = 10001;

	/** the view id of the account name */
	private static int textViewId = 10002;

	/** the view id of the delete button */
	private static int deleteViewId = 10003;

	/**
	 * Package-visible so AccountClickListener can bounds-check and read names. It holds String
	 * names and is replaced, not edited, on every reload.
	 */
	ArrayList accounts = new ArrayList();
	private Context context;
	private UserManager userManager;
	private QQAccountInputEditText inputEditText;
	private AccountFilter accountFilter;
	/**
	 * One listener serves every row, and rows are told apart through DeleteButton.position.
	 */
	private AccountClickListener clickListener = new AccountClickListener(this);

	public QQAccountAdapter(Context ctx, QQAccountInputEditText textView) {
		context = ctx;
		inputEditText = textView;
		// Requires the AppEngine singleton to already provide a UserManager.
		userManager = AppEngine.getInstance().getUserManager();
		accounts = userManager.getVisibleUsers();
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they shift after a removal.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String accountInfo = (String) accounts.get(position);
		// A new row is built on every call and convertView is not reused, so the fixed child ids
		// 10001 to 10003 only need to be unique within one row.
		View view = createItemView(context);

		// default selected background color.
		view.setBackgroundResource(R.drawable.default_selected_bg);

		// set the icon for each account item.
		ImageView iconView = (ImageView) view.findViewById(iconViewId);
		Bitmap filePath = userManager.getUserIcon(accountInfo);
		iconView.setBackgroundDrawable(new BitmapDrawable(filePath));

		// set the account number on the list item.
		TextView qqText = (TextView) view.findViewById(textViewId);
		qqText.setText(accountInfo);

		// set the delete button for the list item.
		DeleteButton deleteButton = (DeleteButton) view
				.findViewById(deleteViewId);
		deleteButton.setBackgroundResource(R.drawable.del_btn);
		// Set on every getView call so that a click reports the row's current position.
		deleteButton.position = position;
		deleteButton.setOnClickListener(clickListener);
		return view;
	}

	@Override
	public Filter getFilter() {
		// Created on first request and returned on every later call.
		if (accountFilter == null) {
			accountFilter = new AccountFilter(this);
		}
		return accountFilter;
	}

	/**
	 * Order matters. The drop-down is dismissed before the list changes, and the list is reloaded
	 * from UserManager rather than edited in place. Only after notifyDataSetChanged does onTextSet
	 * see the new count. For example, removing "12345" while the field shows "12345" leaves one
	 * fewer row and clears the field.
	 */
	void removeAccount(String name) {
		inputEditText.dismissDropDown();
		userManager.hideUser(name);
		accounts = userManager.getVisibleUsers();
		notifyDataSetChanged();
		inputEditText.onTextSet(name);
	}

	private View createItemView(Context context) {
		Resources res = context.getResources();
		// The row height comes from the suggestionHeight dimension, and the width fills the list.
		int padding = res.getDimensionPixelSize(R.dimen.suggestionHeight);
		RelativeLayout root = new RelativeLayout(context);
		root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				padding));
		int margin = res.getDimensionPixelSize(R.dimen.suggestion_layout_margin);

		ImageView icon = new ImageView(context);
		icon.setId(iconViewId);
		int iconSide = res.getDimensionPixelSize(R.dimen.avatar_side);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSide,
				iconSide);
		// The icon is a square avatar_side pixels wide, centred vertically with equal margins on
		// both sides.
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconParams.leftMargin = margin;
		iconParams.rightMargin = margin;
		root.addView(icon, iconParams);

		TextView text = new TextView(context);
		text.setId(textViewId);
		text.setTextAppearance(this.context, android.R.style.TextAppearance_Small);
		// Set after setTextAppearance so that this opaque gray overrides the appearance's text
		// color.
		text.setTextColor(0xFF888888);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// RIGHT_OF refers to the icon's id, so the icon must carry iconViewId for the name to sit
		// beside it.
		textParams.addRule(RelativeLayout.RIGHT_OF, iconViewId);
		root.addView(text, textParams);

		DeleteButton deleteButton = new DeleteButton(this, context);
		deleteButton.setId(deleteViewId);
		int deleteSide = res.getDimensionPixelSize(R.dimen.delete_side);
		RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(deleteSide, deleteSide);
		deleteParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The delete button is pinned to the right edge and centred vertically.
		deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		deleteParams.leftMargin = margin;
		deleteParams.rightMargin = margin;
		root.addView(deleteButton, deleteParams);
		return root;
	}

}
