/*
 * Parallel icon and text arrays for a menu. The constructor replaces the four-entry defaults with
 * empty arrays of length len.
 */
package com.zenvivel.rings.linggan.widget;

/**
 * 菜单显示的内容，参数为要显示的数量。itemIcons和itemTexts为菜单的icon和text。
 *
 */

public class MenuItems {

	public int[] itemIcons = {1, 1, 1, 1};
	public String[] itemTexts = {"菜单选项", "菜单选项", "菜单选项", "菜单选项"};

	/**
	 * New entries start as 0 icons and null texts until the caller fills them.
	 */
	public MenuItems(int len) {
		itemIcons = new int[len];
		itemTexts = new String[len];
	}

}
