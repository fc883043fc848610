package app.model3;

/**
 * One aggregated like entry kept in preferences by AggregateUtil: index (resource id), count
 * (likes), label (resource name), checked (sorted last).
 */
public class SelectOption {
    private int index;
    private int count;
    private String label;
    private boolean checked;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
