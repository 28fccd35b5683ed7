/*
 * A plain mutable holder of a long timestamp and a string label, with getters and setters and no
 * validation.
 */
package app.data.transfer;

public class Payload {

    public long timestamp;
    public String label;

    public void setLabel(String label) {
        this.label = label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLabel() { return label; }
}
