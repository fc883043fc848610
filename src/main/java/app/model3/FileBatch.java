/*
 * Groups VideoInfo entries under an id and a name, filled from an IndexedGroup, with a total that
 * is set separately.
 */
package app.model3;

import java.util.LinkedList;

import app.model.data.indexed.IndexedGroup;
import com.velrario.app.linggan.model.VideoInfo;

public class FileBatch {
    private int id;
    private String name;
    private LinkedList<VideoInfo> files = new LinkedList<VideoInfo>();
    private int total;

    /**
     * Copies the group's index and label, marks each item in place with setTop(isTop) and appends
     * it. Earlier entries are kept, so calling this twice holds both groups' items. total is left
     * unchanged.
     */
    public void fillFrom(IndexedGroup eles, boolean isTop) {
        this.id = eles.getIndex();
        this.name = eles.getLabel();
        for (VideoInfo ele : eles.getItems()) {
            ele.setTop(isTop);
            files.add(ele);
        }
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public LinkedList<VideoInfo> getFiles() {
        return files;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFiles(LinkedList<VideoInfo> files) {
        this.files = files;
    }
}
