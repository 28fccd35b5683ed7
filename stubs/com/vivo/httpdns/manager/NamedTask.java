package com.vivo.httpdns.manager;

/** Stand-in for the HTTP-DNS library's task: runs runTask() on a thread named after the task while it runs. */
public abstract class NamedTask implements Runnable {

    private final String name;

    public NamedTask(String name, Object[] args) {
        this.name = args == null || args.length == 0 ? String.valueOf(name) : String.format(String.valueOf(name), args);
    }

    public abstract void runTask();

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String old = thread.getName();
        thread.setName(name);
        try {
            runTask();
        } finally {
            thread.setName(old);
        }
    }
}
