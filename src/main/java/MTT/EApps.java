/*
 * Defines the bookmark and browser-settings app identifiers as two constants whose index and value
 * are equal (0 and 1). Each is stored in ordinalTable at its index, and toString returns the
 * uppercase name.
 */
package MTT;

/**
 * 系统分类应用标识
 */
public final class EApps {

	private static EApps[] ordinalTable = new EApps[2];

	/**
	 * 书签
	 */
	public static final EApps bookmark = new EApps(0, 0, "P_BOOKMARK");

	/**
	 * 浏览器配置 
	 */
	public static final EApps browserSet = new EApps(1, 1, "P_BROWSERSET");

	private String name = new String();

	private int value;

	private EApps(int index, int value, String name) {
		this.name = name;
		this.value = value;
		ordinalTable[index] = this;
	}

	@Override
	public String toString() {
		return name;
	}

}
