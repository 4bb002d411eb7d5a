/*
 * Defines three user type constants, qq, imei and guid, with index and value 0 to 2. Each fills
 * its slot of the three-entry ordinalTable, and toString returns names such as EUSERQQ.
 */
package MTT;

/**
 * 用户类型
 */
public final class EUserType {

	private static EUserType[] ordinalTable = new EUserType[3];

	public static final EUserType qq = new EUserType(0, 0, "EUSERQQ");

	public static final EUserType imei = new EUserType(1, 1, "EUSERIMEI");

	public static final EUserType guid = new EUserType(2, 2, "EUSERGUID");

	private String name = new String();

	private int value;

	private EUserType(int index, int value, String name) {
		this.name = name;
		this.value = value;
		ordinalTable[index] = this;
	}

	@Override
	public String toString() {
		return name;
	}

}
