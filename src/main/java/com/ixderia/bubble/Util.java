/*
 * Looks up shop items in a fixed table keyed by id string. Every getter scans the table linearly
 * and throws IllegalArgumentException for an id that is not in it.
 */
package com.ixderia.bubble;

public class Util {
	// 商品表: 编号, 名称, 描述, 价格(分), 与 PayID 的各项一致
	private static final String[][] ITEMS = {
		{"101", "一键强化", "一键强化,仅需X.XX元", "1000"},
		{"103", "金币礼包", "金币礼包,立刻获得960金币,仅需X.XX元", "600"},
		{"105", "复活大礼包", "领取复活礼包,仅需X.XX元", "1000"},
		{"110", "一键强化", "一键强化,仅需X.XX元", "1000"},
		{"111", "Boss支援礼包", "领取Boss支援礼包,仅需X.XX元", "1000"},
		{"112", "超值大礼包", "领取超值大礼包,仅需X.XX元", "1600"},
		{"113", "十连抽", "十连抽,仅需X.XX元", "1000"},
	};

	private static String[] getItem(String index) {
		for (String[] item : ITEMS) {
			if (item[0].equals(index)) {
				return item;
			}
		}
		throw new IllegalArgumentException("no item " + index);
	}

	/**
	 * Turns the number into its decimal string and returns the table's id, so the only extra
	 * effect is a throw for unlisted ids such as 104.
	 */
	public static String getIndexByNumber(int number) {
		return getItem(Integer.toString(number))[0];
	}

	public static int getMoneyByIndex(String index) {
		// Integer division by 100 drops any remainder: 1600 gives 16, and a price like 650 would
		// give 6.
		return Integer.parseInt(getItem(index)[3]) / 100;
	}

	public static String getNameByIndex(String index) {
		return getItem(index)[1];
	}

	public static String getRewardByIndex(String index) {
		return getItem(index)[2];
	}
}
