/*
 * Defines four operation kinds (add, edit, delete, no change) as constants numbered 0 to 3, with
 * equal index and value. Each is stored in the four-slot ordinalTable, and toString returns the
 * uppercase name.
 */
package MTT;

/**
 * 操作类型
 */
public final class EOperate {

	private static EOperate[] ordinalTable = new EOperate[4];

	/**
	 * 增加
	 */
	public static final EOperate add = new EOperate(0, 0, "ADD");

	/**
	 * 编辑
	 */
	public static final EOperate edit = new EOperate(1, 1, "EDIT");

	/**
	 * 删除
	 */
	public static final EOperate del = new EOperate(2, 2, "DEL");

	/**
	 * 无修改
	 */
	public static final EOperate noChange = new EOperate(3, 3, "NOCHANGE");

	private String name = new String();

	private int value;

	private EOperate(int index, int value, String name) {
		this.name = name;
		this.value = value;
		ordinalTable[index] = this;
	}

	@Override
	public String toString() {
		return name;
	}

}
