/*
 * Buffers log calls in memory and writes them in batches to one file, with all file work done on a
 * single-thread executor. Each level method wraps its arguments in a WriteTask. That task checks
 * the file, adds a LogEntry to pendingEntries, and then either flushes at once when maxCount
 * entries are waiting or schedules one delayed message on a main-looper handler. When that message
 * fires, it calls flushPending, which hands a FlushTask back to the executor, so the handler
 * itself does no writing. WriteTask, FlushTask and DeleteTask share pendingEntries and logFile and
 * run one at a time in submission order.
 */
package com.vivo.httpdns.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public final class LogWriter {
    /**
     * Target file. If it is null, or the path exists but is not a regular file, the next WriteTask
     * turns logging off.
     */
    private File logFile;

    private String tag;

    /**
     * Threshold in bytes, checked at each flush. At or above it the file is truncated instead of
     * appended to. The default is 5 * 1024 * 1024 = 5,242,880.
     */
    private long maxSize = defaultMaxSize;

    /**
     * Number of waiting entries that forces an immediate flush instead of waiting for the timer.
     */
    private int maxCount = 32;

    private ExecutorService executor;

    /**
     * WriteTask clears this when the file cannot be used. While it is false, enqueue drops every
     * call until setEnabled turns it back on.
     */
    private boolean enabled = true;

    /**
     * Delay in milliseconds, 60,000 by default, between the first unflushed entry and the timed
     * flush.
     */
    private long flushInterval = 60 * 1000;
    private static final long defaultMaxSize = 5 * 1024 * 1024;

    public class FlushTask implements Runnable {
        @Override
        public void run() {
            // The count is read once, so the loop writes exactly the entries present now.
            // WriteTask runs on the same executor thread, so it cannot add entries in the
            // meantime.
            int size = getPendingEntries().size();
            if (size > 0) {
                PrintWriter writer = null;
                try {
                    writer = new PrintWriter(
                            new FileOutputStream(logFile, logFile.length() < maxSize));
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, Locale.CHINA);
                    for (int i = 0; i < size; ++i) {
                        LogEntry entry = (LogEntry) getPendingEntries().get(i);
                        long timestamp = entry.timestamp;
                        // Each line holds the formatted time, the process id and this writer's
                        // tag. Then come entry.tag (the level string), entry.message (the caller's
                        // tag) and entry.detail (the caller's message), joined by the separator
                        // constants.
                        writer.write(simpleDateFormat.format(new Date(timestamp))
                                + dateSeparator + Process.myPid()
                                + pidSeparator + tag
                                + tagSeparator + entry.tag
                                + entryTagSeparator + entry.message
                                + messageSeparator + entry.detail);
                        writer.write(entryEnd);
                        // Any stack trace is printed after entryEnd, so it sits under its own
                        // entry.
                        if (entry.throwable != null) {
                            entry.throwable.printStackTrace(writer);
                        }
                        // Flushing after each entry pushes every finished entry to the file even
                        // if a later one throws.
                        writer.flush();
                    }
                    // Reached only when every entry in the batch was written; the whole batch is
                    // then dropped from memory.
                    getPendingEntries().clear();
                } catch (Exception e) {
                    // Entries stay pending when writing fails
                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }
            }
        }
    }

    public class WriteTask implements Runnable {
        private LogEntry entry;

        /**
         * Arguments shift by one when stored: level becomes LogEntry.tag, tag becomes message, and
         * message becomes detail. The entry is built on the calling thread, so its timestamp is
         * the time of the call.
         */
        public WriteTask(String level, String tag, String message, Throwable throwable) {
            this.entry = new LogEntry(level, tag, message, throwable);
        }

        @Override
        public void run() {
            // The file is checked on every call. A null file, a path that is not a regular file,
            // or a createNewFile that fails or throws turns logging off.
            if (logFile == null) {
                enabled = false;
            } else if (logFile.exists()) {
                if (!logFile.isFile()) {
                    enabled = false;
                }
            } else {
                try {
                    if (!logFile.exists() && !logFile.createNewFile()) {
                        enabled = false;
                    }
                } catch (Exception e) {
                    enabled = false;
                }
            }
            if (!enabled) {
                return;
            }
            getPendingEntries().add(entry);
            // With maxCount at 32, the 32nd waiting entry triggers a synchronous flush here. The
            // queued timer message is removed first because this flush already covers the batch.
            if (getPendingEntries().size() >= maxCount) {
                if (getHandler() != null) {
                    getHandler().removeMessages(WRITE_MESSAGE);
                }
                FlushTask flush = new FlushTask();
                flush.run();
            } else {
                // The handler is created lazily on the executor thread but bound to the main
                // looper, so its messages are handled on the main thread.
                if (getHandler() == null) {
                    setHandler(new MainHandler(LogWriter.this));
                }
                // At most one timer message is queued at a time, so a burst of entries shares one
                // flush, scheduled flushInterval after the first of them.
                if (!getHandler().hasMessages(WRITE_MESSAGE)) {
                    Message msg = getHandler().obtainMessage(WRITE_MESSAGE);
                    getHandler().sendMessageDelayed(msg, flushInterval);
                }
            }
        }
    }

    /**
     * One logging call. The timestamp is taken at construction, so lines show when logging was
     * requested, not when they were written.
     */
    public static class LogEntry {
        private long timestamp;

        private String tag;

        private String message;

        private String detail;

        private Throwable throwable;

        public LogEntry(String tag, String message, String detail, Throwable throwable) {
            timestamp = System.currentTimeMillis();
            this.tag = tag;
            this.message = message;
            this.detail = detail;
            this.throwable = throwable;
        }
    }

    private final LinkedList<LogEntry> pendingEntries = new LinkedList<>();

    public LogWriter(File file, String tag) {
        logFile = file;
        this.tag = tag;
        // One core thread, one maximum thread and an unbounded queue: tasks run one at a time in
        // submission order, and submission is never refused for lack of space.
        executor = new ThreadPoolExecutor(
                1,
                1,
                60,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Checked on the caller's thread, so calls made after the file was found unusable create no
     * task at all.
     */
    private void enqueue(String level, String tag, String message, Throwable throwable) {
        if (!enabled) {
            return;
        }
        WriteTask task = new WriteTask(level, tag, message, throwable);
        executor.execute(task);
    }

    /**
     * Takes effect at the next flush. It only decides between appending and truncating.
     */
    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setFlushInterval(long millis) {
        flushInterval = millis;
    }

    public void verbose(String tag, String message) {
        enqueue(verboseLevel, tag, message, null);
    }

    /**
     * Queued behind earlier write and flush tasks, so those run first and the file is removed
     * afterwards. The next WriteTask creates the file again.
     */
    public void deleteLogFile() {
        DeleteTask task = new DeleteTask();
        executor.execute(task);
    }

    /**
     * Called by MainHandler from the main thread; the actual writing happens on the executor.
     */
    public void flushPending() {
        FlushTask task = new FlushTask();
        executor.execute(task);
    }

    public void info(String tag, String message) {
        enqueue(infoLevel, tag, message, null);
    }

    public void verbose(String tag, String message, Throwable throwable) {
        enqueue(verboseThrowableLevel, tag, message, throwable);
    }

    public void debug(String tag, String message) {
        enqueue(debugLevel, tag, message, null);
    }

    public void info(String tag, String message, Throwable throwable) {
        enqueue(infoThrowableLevel, tag, message, throwable);
    }

    public void warning(String tag, String message) {
        enqueue(warningLevel, tag, message, null);
    }

    public void debug(String tag, String message, Throwable throwable) {
        enqueue(debugThrowableLevel, tag, message, throwable);
    }

    public void error(String tag, String message) {
        enqueue(errorLevel, tag, message, null);
    }

    public void warning(String tag, String message, Throwable throwable) {
        enqueue(warningThrowableLevel, tag, message, throwable);
    }

    public void error(String tag, String message, Throwable throwable) {
        enqueue(errorThrowableLevel, tag, message, throwable);
    }

    /**
     * Deletes only an existing regular file. A false return from delete prints deleteFailedMessage
     * to standard output, and exceptions are ignored.
     */
    public class DeleteTask implements Runnable {
        @Override
        public void run() {
            if (logFile != null && logFile.exists() && logFile.isFile()) {
                try {
                    if (!logFile.delete()) {
                        System.out.println(deleteFailedMessage);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    private static final String labelOne = StringDecoder.decodeString(new byte[]{-57},145);

    private static final String labelTwo = StringDecoder.decodeString(new byte[]{96},36);

    private static final String labelThree = StringDecrypter.decryptString(new byte[]{},24);

    private static final String labelFour = StringDecoder.decodeString(new byte[]{-45},132);

    private static final String labelFive = StringDecoder.decodeString(new byte[]{-73},242);

    /**
     * Each level constant is passed to WriteTask as its level and ends up in LogEntry.tag, which
     * is written right after tagSeparator.
     */
    private static final String verboseLevel = StringDecoder.decodeString(new byte[]{108},40);

    private static final String infoLevel = StringDecoder.decodeString(new byte[]{55},114);

    private static final String debugLevel = StringDecrypter.decryptString(new byte[]{},246);

    private static final String warningThrowableLevel = StringDecoder.decodeString(new byte[]{11},66);

    private static final String errorLevel = StringDecrypter.decryptString(new byte[]{},115);

    private static final String debugThrowableLevel = StringDecrypter.decryptString(new byte[]{},38);

    private static final String errorThrowableLevel = StringDecoder.decodeString(new byte[]{-7},174);

    private static final String infoThrowableLevel = StringDecrypter.decryptString(new byte[]{},137);

    /**
     * FlushTask concatenates these separators in a fixed order between the fields of each line.
     */
    private static final String dateSeparator = StringDecoder.decodeString(new byte[]{74},106);

    private static final String pidSeparator = StringDecoder.decodeString(new byte[]{121},86);

    private static final String deleteFailedMessage = StringDecrypter.decryptString(new byte[]{},4);

    private static final String tagSeparator = StringDecrypter.decryptString(new byte[]{},199);

    private static final String entryTagSeparator = StringDecoder.decodeString(new byte[]{51},28);

    private static final String messageSeparator = StringDecrypter.decryptString(new byte[]{},160);

    private static final String datePattern = StringDecrypter.decryptString(new byte[]{},3);

    private static final String verboseThrowableLevel = StringDecrypter.decryptString(new byte[]{},44);

    private static final String warningLevel = StringDecoder.decodeString(new byte[]{-82},231);

    private static final String entryEnd = StringDecrypter.decryptString(new byte[]{},10);
    /**
     * The only message code. The hasMessages check in WriteTask keeps at most one such message
     * queued.
     */
    private static final int WRITE_MESSAGE = 1;
    private Handler handler;

    /**
     * The weak reference lets a LogWriter be collected while a delayed message is still queued. In
     * that case the message does nothing.
     */
    public static class MainHandler extends Handler {

        private WeakReference<LogWriter> logRef;

        public MainHandler(LogWriter log) {
            super(Looper.getMainLooper());
            logRef = new WeakReference<>(log);
        }

        @Override
        public void handleMessage(Message msgObj) {
            if (msgObj.what == WRITE_MESSAGE) {
                LogWriter log = logRef.get();
                if (log != null) {
                    log.flushPending();
                }
            } else {
                super.handleMessage(msgObj);
            }
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public Handler setHandler(Handler handlerParams) {
        handler = handlerParams;
        return handlerParams;
    }

    /**
     * The only shown way to turn logging back on after WriteTask has turned it off.
     */
    public static boolean setEnabled(LogWriter logWriter, boolean enableFlag) {
        logWriter.enabled = enableFlag;
        return enableFlag;
    }

    public static String getTag(LogWriter logWriter) {
        return logWriter.tag;
    }

    public static File getFile(LogWriter logFile) {
        return logFile.logFile;
    }

    public static boolean isEnabled(LogWriter logWriter) {
        return logWriter.enabled;
    }

    public LinkedList getPendingEntries() {
        return pendingEntries;
    }

    public static int getMaxCount(LogWriter logWriter) {
        return logWriter.maxCount;
    }

    public static long getFlushInterval(LogWriter flushInterval) {
        return flushInterval.flushInterval;
    }

    public static long getMaxSize(LogWriter maxSize) {
        return maxSize.maxSize;
    }
}
