/*
 * Defines two app category constants, each stored in ordinalTable at its index, with toString
 * returning the name.
 */
package MTT;

/**
 * 应用分类
 */
public final class EAppType {

	private static EAppType[] ordinalTable = new EAppType[2];

	/**
	 * Index 0 but value 1, so the slot and the value differ by one.
	 */
	public static final EAppType bm = new EAppType(0, 1, "BM");

	public static final EAppType quickLink = new EAppType(1, 2, "QUICKLINK");

	private String name = new String();

	private int value;

	private EAppType(int index, int value, String name) {
		this.name = name;
		this.value = value;
		ordinalTable[index] = this;
	}

	@Override
	public String toString() {
		return name;
	}

}
