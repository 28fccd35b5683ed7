/*
 * Holds one download task's id, state, progress and path; WorkScheduler receives instances from
 * the event bus and hands each to the callback registered under its id.
 */
package app.download.task;

public class TaskInfo {
    public int progress;
    public int state;
    public String path;
    public long id;
    
    public TaskInfo(long id, int state, String path) {
        this.id = id;
        this.state = state;
        this.path = path;
    }

    /**
     * Only id, state and progress are stored here, so path stays null.
     */
    public TaskInfo(long id, int state, int progress, int percent) {
        this.id = id;
        this.state = state;
        this.progress = progress;
    }

    public TaskInfo(long id, int state, int progress, long filePointer) {
        this.id = id;
        this.state = state;
        this.progress = progress;
    }

    /**
     * Only id and state are stored; progress stays 0 and path null.
     */
    public TaskInfo(long id, int state, int taskId, String message) {
        this.id = id;
        this.state = state;
    }


    public int getProgress() {
        return progress;
    }

    public String getPath() {
        return path;
    }

    public int getState() {
        return state;
    }

    public long getId() {
        return id;
    }
}
