package app.launch.config;

/**
 * One notice of the notice response: path (its key), host (message), label (title), timeout (its id),
 * port (frequency rule 1001/1002/1003), level (times for 1003), priority (1 exits, 2 shows the next).
 */
public class RequestConfig {
    private String path;
    private String host;
    private String label;
    private int timeout;
    private int port;
    private int level;
    private int priority;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
