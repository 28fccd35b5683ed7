package app.download.task;

public class TaskInfo {
    public int retryCount;
    public int priority;
    public String name;
    public long id;
    
    public TaskInfo(long id, int priority, String name) {
        this.id = id;
        this.priority = priority;
        this.name = name;
    }

    public TaskInfo(long id, int priority, int retryCount, int dummy) {
        this.id = id;
        this.priority = priority;
        this.retryCount = retryCount;
    }

    public TaskInfo(long id, int priority, int retryCount, long dummy) {
        this.id = id;
        this.priority = priority;
        this.retryCount = retryCount;
    }

    public TaskInfo(long id, int priority, int retryCount, String dummy) {
        this.id = id;
        this.priority = priority;
    }


    public int getRetryCount() {
        return retryCount;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public long getId() {
        return id;
    }
}
