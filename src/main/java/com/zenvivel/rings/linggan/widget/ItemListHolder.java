/*
 * Mutable holder that pairs a video list with a selected position, starting with an empty list and
 * selectedIndex -1.
 */
package com.zenvivel.rings.linggan.widget;

import com.velrario.app.linggan.model.VideoInfo;

import java.util.LinkedList;

/**
 * 保存一个列表和其中选中的位置。
 *
 */

public class ItemListHolder {
    public LinkedList<VideoInfo> items = null;
    public int selectedIndex = -1;

    public ItemListHolder() {
        items = new LinkedList<VideoInfo>();
    }
}
