/*
 * Defines two data format constants, item and directory, with toString returning the name.
 */
package MTT;

/**
 * 数据格式
 */
public final class EDataType {

	private static EDataType[] ordinalTable = new EDataType[2];

	/**
	 * 元素
	 */
	public static final EDataType item = new EDataType(0, 1, "ITEM");

	/**
	 * 目录
	 */
	public static final EDataType dir = new EDataType(1, 2, "DIR");

	private String name = new String();

	private int value;

	/**
	 * Index and value differ by one: item sits in slot 0 with value 1, and dir in slot 1 with
	 * value 2.
	 */
	private EDataType(int index, int value, String name) {
		this.name = name;
		this.value = value;
		ordinalTable[index] = this;
	}

	@Override
	public String toString() {
		return name;
	}

}
