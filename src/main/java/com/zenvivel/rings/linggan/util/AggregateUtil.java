/*
 * Builds a list of SelectOption entries from records in the "linggan" shared preferences, writes
 * that list back and returns it sorted. loadEntries reads a count plus three keys per position and
 * puts the entries in a map keyed by their index. saveEntries rewrites the same keys from position
 * 0 and stores the new count.
 */
package com.zenvivel.rings.linggan.util;

import android.content.SharedPreferences;
import android.util.Log;

import com.zenvivel.rings.linggan.global.UIApplication;

import app.model3.MediaInfo;
import app.model3.SelectOption;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AggregateUtil {
	public static  List<SelectOption> aggregate(List<MediaInfo>  list ){
		List<SelectOption> ret = new LinkedList<>();
		// Entries with the same stored index collapse to one, and the last one read wins. Stored
		// indices 5, 3, 5 give a map of two, and saving then stores num 2 under positions 0 and 1.
		// The list follows HashMap value order, not stored order.
		Map<Integer, SelectOption> habitMap  = loadEntries();
		for (SelectOption selectOption : habitMap.values()) {
			ret.add(selectOption);
		}
		saveEntries(ret);
		// 可以直接针对List排序了
		Collections.sort(ret, new EntryComparator());
		return ret;
	}

	private static  void saveEntries(List<SelectOption>  entries){
		SharedPreferences share =  UIApplication.instance.getApplicationContext().getSharedPreferences("linggan",32768);
		SharedPreferences.Editor editor = share.edit();
        editor.putInt("AggregateUtil_num",entries.size());
		for (int i = 0; i < entries.size(); i++) {
			SelectOption selectOption  = entries.get(i);
			editor.putInt("AggregateUtil_ZanAggEntity_res_id_" + i, selectOption.getIndex());
			editor.putInt("AggregateUtil_ZanAggEntity_zan_num_" + i, selectOption.getCount());
			editor.putString("AggregateUtil_ZanAggEntity_res_name_" + i, selectOption.getLabel());
		}
		editor.commit();
		Log.d("applog","save"+entries.size());
	}

	private static  Map<Integer, SelectOption> loadEntries(){
		Log.d("applog","load");
		Map<Integer,SelectOption> ret = new HashMap();
		SharedPreferences share =  UIApplication.instance.getApplicationContext().getSharedPreferences("linggan",32768);
		int num = share.getInt("AggregateUtil_num",0);
		for (int i = 0; i < num; i++) {
			SelectOption selectOption = new SelectOption();
			selectOption.setIndex( share.getInt("AggregateUtil_ZanAggEntity_res_id_" + i, 0));
			selectOption.setCount(share.getInt("AggregateUtil_ZanAggEntity_zan_num_" + i, 0));
			selectOption.setLabel(share.getString("AggregateUtil_ZanAggEntity_res_name_" + i, ""));
			selectOption.setChecked(false);
			ret.put(selectOption.getIndex(), selectOption);
		}
		Log.d("applog","size=="+num);
		return ret;
	}

	private static class EntryComparator implements Comparator<SelectOption> {

		@Override
		public int compare(SelectOption lhs, SelectOption rhs) {
			// 选中的项排在后面
			if (lhs.isChecked() == rhs.isChecked()) {
				// Collections.sort is stable, so equal entries keep their order. Since loadEntries
				// marks every entry unchecked, the sort leaves the list as built.
				return 0;
			}
			if (lhs.isChecked()) {
				return 1;
			}else {
				return -1;
			}
		}
	}

}
