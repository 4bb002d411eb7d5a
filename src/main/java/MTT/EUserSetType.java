/*
 * Defines two user setting types as constants with equal index and value, 0 and 1. The constructor
 * places each in ordinalTable at its index, and toString returns the name.
 */
package MTT;

/**
 * 用户配置设置类型
 */
public final class EUserSetType {

	private static EUserSetType[] ordinalTable = new EUserSetType[2];

	public static final EUserSetType commQbSet = new EUserSetType(0, 0, "COMMQBSET");

	public static final EUserSetType adrQbSet = new EUserSetType(1, 1, "ADRQBSET");

	private String name = new String();

	private int value;

	private EUserSetType(int index, int value, String name) {
		this.name = name;
		this.value = value;
		ordinalTable[index] = this;
	}

	@Override
	public String toString() {
		return name;
	}

}
