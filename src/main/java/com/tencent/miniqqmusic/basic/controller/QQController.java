package com.tencent.miniqqmusic.basic.controller;

/**
 * Holds the logged-in user's uin; 0 while nobody is logged in.
 */
public class QQController {

	private static QQController instance = null;

	private long userId = 0L;

	public static synchronized QQController getInstance() {
		if (instance == null) {
			instance = new QQController();
		}
		return instance;
	}

	public long getUserId() {
		return userId;
	}

	/**
	 * Returns true when the user changed; a uin that is not a number counts as nobody.
	 */
	public boolean updateUser(String uin) {
		long newId = 0L;
		try {
			newId = Long.parseLong(uin);
		} catch (Exception e) {
			newId = 0L;
		}
		if (newId == userId) {
			return false;
		}
		userId = newId;
		return true;
	}
}
