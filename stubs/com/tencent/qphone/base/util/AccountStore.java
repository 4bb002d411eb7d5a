// The login service stand-in's own state: the accounts of its data file (qphone.txt) and the signed-in sessions.
package com.tencent.qphone.base.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;

class AccountStore {
	private static AccountStore instance;

	/** uin -> {uin, password, nick name, verify code} */
	private final HashMap accounts = new HashMap();
	/** uin -> session id */
	private final HashMap sessions = new HashMap();
	/** uins that passed the password and wait for their verify code */
	private final HashSet awaitingCode = new HashSet();
	private final SecureRandom random = new SecureRandom();
	final byte[] verifyImage;

	static synchronized AccountStore get() {
		if (instance == null) {
			instance = new AccountStore();
		}
		return instance;
	}

	private AccountStore() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					AccountStore.class.getResourceAsStream("qphone.txt"), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.split("\\|", -1);
				if (!line.startsWith("#") && f.length >= 5 && "account".equals(f[0])) {
					accounts.put(f[1], new String[] { f[1], f[2], f[3], f[4] });
				}
			}
			in.close();
			InputStream img = AccountStore.class.getResourceAsStream("verify.png");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = img.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			img.close();
			verifyImage = out.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException("login stand-in data missing", e);
		}
	}

	synchronized String[] find(String uin) {
		return (String[]) accounts.get(uin);
	}

	synchronized boolean passwordMatches(String[] account, byte[] md5Password) {
		return java.util.Arrays.equals(MD5.toMD5Byte(account[1]), md5Password);
	}

	synchronized boolean needsCode(String[] account) {
		return account[3].length() > 0;
	}

	synchronized void setAwaitingCode(String uin, boolean waiting) {
		if (waiting) {
			awaitingCode.add(uin);
		} else {
			awaitingCode.remove(uin);
		}
	}

	synchronized boolean isAwaitingCode(String uin) {
		return awaitingCode.contains(uin);
	}

	synchronized String openSession(String uin) {
		byte[] b = new byte[8];
		random.nextBytes(b);
		String sid = hex(b);
		sessions.put(uin, sid);
		return sid;
	}

	synchronized String session(String uin) {
		return (String) sessions.get(uin);
	}

	synchronized void closeSession(String uin) {
		sessions.remove(uin);
		awaitingCode.remove(uin);
	}

	synchronized byte[] randomBytes(int n) {
		byte[] b = new byte[n];
		random.nextBytes(b);
		return b;
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			sb.append(String.format("%02x", b[i] & 0xff));
		}
		return sb.toString();
	}
}
