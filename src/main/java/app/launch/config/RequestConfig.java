package app.launch.config;

/**
 * One notice of the notice response: its key, message, title and id, its frequency rule
 * (1001/1002/1003), the times for 1003, and its action (1 exits, 2 shows the next).
 */
public class RequestConfig {
    private String key;
    private String message;
    private String title;
    private int id;
    private int frequencyRule;
    private int times;
    private int action;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFrequencyRule() {
        return frequencyRule;
    }

    public void setFrequencyRule(int frequencyRule) {
        this.frequencyRule = frequencyRule;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
