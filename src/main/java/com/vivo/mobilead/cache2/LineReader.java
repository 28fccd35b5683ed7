package com.vivo.mobilead.cache2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * Reads lines from an input stream.
 * 逐行读取输入流
 *
 */
public class LineReader implements Closeable {

    private final InputStream stream;

    private final Charset charset;

    private byte[] buf;

    private int pos;

    private int end;

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    public LineReader(InputStream in, int bufferSize, Charset charset) {
        if (in == null || charset == null) {
            throw null;
        }
        if (bufferSize < 0) {
            throw new IllegalArgumentException(StringDecrypter.decrypt(new byte[]{}, 249));
        }
        if (!charset.equals(IoUtils.CHARSET)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 25));
        }
        this.stream = in;
        this.charset = charset;
        this.buf = new byte[bufferSize];
    }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"},
     * this end of line marker is not included in the result.
     * 读取一行数据，一行由\n 或者 \r\n结尾
     *
     * @return the next line from the input.
     * @throws IOException for underlying I/O problems.
     */
    public String readLine() throws IOException {
        synchronized (stream) {
            if (buf == null) {
                throw new IOException(StringDecoder.decode(new byte[]{}, 67));
            }
            // Read more data if we are at the end of the buffered data.
            if (pos >= end) {
                fillBuffer();
            }
            // Try to find LF in the buffered data and return the line if successful.
            for (int i = pos; i != end; ++i) {
                if (buf[i] == '\n') {
                    int lineEnd = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }
            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override
                public String toString() {
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.// 由于我们控制charset，所以这不会发生。
                    }
                }
            };
            while (true) {
                out.write(buf, pos, end - pos);
                // Mark unterminated line in case fillBuffer throws EOFException or
                // IOException.
                end = -1;
                fillBuffer();
                // Try to find LF in the buffered data and return the line if
                // successful.
                for (int i = pos; i != end; ++i) {
                    if (buf[i] == '\n') {
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * True if the stream has reached EOF
     * 如果流达到文件末尾返回true
     */
    public boolean isEof() {
        return end == -1;
    }

    @Override
    public void close() throws IOException {
        synchronized (stream) {
            if (buf != null) {
                buf = null;
                stream.close();
            }
        }
    }

    /**
     * Reads new input data into the buffer. Call only with pos == end or end ==
     * -1, depending on the desired outcome if the function throws.
     * 读取新的buffer消息，调用一个pos == end or end == -1，根据所需要的函数抛出结果
     */
    private void fillBuffer() throws IOException {
        int result = stream.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }
}
