package app.analytics.state;

public class SessionState {
    public static SessionState instance = null;

    public static SessionState getInstance() {
        if(instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

    public long timestamp = 0L;



}
