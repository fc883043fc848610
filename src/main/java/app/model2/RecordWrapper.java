/*
 * Adds a Record reference to a PositionedItem; the reference stays null until setRecord runs.
 */
package app.model2;

import app.model.data.PositionedItem;

public class RecordWrapper extends PositionedItem {

    private Record record;

    public void setRecord(Record record) {
        this.record = record;
    }

    public Record getRecord() {
        return record;
    }

}
