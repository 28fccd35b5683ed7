/*
 * Finds the ZIP end-of-central-directory record at the tail of a file and reads the central
 * directory's offset and size from it. findEndRecord reads a tail window into a little-endian
 * buffer, and locateEocdOffset scans it backwards for a signature whose comment-length field
 * reaches exactly to the end. The returned slice feeds getCentralDirOffset and getCentralDirSize,
 * while its file offset feeds hasZip64Locator, which checks the 20 bytes just before the record.
 */
package com.vivo.mobilead.antifraud.celllocation.zip;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.crypto.StringDecoder;

public final class EocdLocator {
    private static final int EOCD_MIN_SIZE = 22;
    private static final int CENTRAL_DIR_SIZE_OFFSET = 12;
    private static final int CENTRAL_DIR_OFFSET_OFFSET = 16;
    private static final int COMMENT_LENGTH_OFFSET = 20;
    private static final int MAX_COMMENT_LENGTH = 65535;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    // Compared against a big-endian readInt(), hence "PK\6\7" in byte order
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;

    private static final int ZIP64_LOCATOR_SIZE = 20;

    public static long getCentralDirOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        // The value is returned as a long through readUint32, so offsets from 2^31 up to 2^32-1
        // stay positive instead of wrapping negative.
        return readUint32(eocd, eocd.position() + CENTRAL_DIR_OFFSET_OFFSET);
    }

    public static Pair<ByteBuffer, Long> findEndRecord(RandomAccessFile raf)
            throws IOException {
        if (raf.length() < EOCD_MIN_SIZE) {
            return null;
        }

        // The first pass assumes no archive comment and reads only the last 22 bytes; only if that
        // fails is the full 65535-byte comment range read.
        Pair<ByteBuffer, Long> result = searchEndRecord(raf, 0);
        if (result != null) {
            return result;
        }

        return searchEndRecord(raf, MAX_COMMENT_LENGTH);
    }
    private static Pair<ByteBuffer, Long> searchEndRecord(RandomAccessFile raf, int maxCommentSize)
            throws IOException {
        if ((maxCommentSize < 0) || (maxCommentSize > MAX_COMMENT_LENGTH)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 192) + maxCommentSize);
        }
        long rafLength = raf.length();
        if (rafLength < EOCD_MIN_SIZE) {
            return null;
        }

        // The window is the record plus up to maxCommentSize bytes, clipped to the file; e.g. a
        // 100-byte file searched with 65535 gives min(65535, 78) + 22 = 100, the whole file, so
        // the int cast never exceeds 65557.
        ByteBuffer buf = ByteBuffer.allocate((int) Math.min(maxCommentSize, rafLength - EOCD_MIN_SIZE) + EOCD_MIN_SIZE);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        long bufOffsetInFile = rafLength - buf.capacity();
        raf.seek(bufOffsetInFile);
        raf.readFully(buf.array(), buf.arrayOffset(), buf.capacity());

        int eocdInBuf = locateEocdOffset(buf);
        if (eocdInBuf == -1) {
            return null;
        }

        ((Buffer) buf).position(eocdInBuf);
        // slice makes the record start at index 0, so the field offsets apply directly, but it
        // also resets the byte order to big-endian, which the next line undoes.
        ByteBuffer eocd = buf.slice();
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        long eocdOffsetInFile = bufOffsetInFile + eocdInBuf;
        return Pair.create(eocd, eocdOffsetInFile);
    }

    public static final boolean hasZip64Locator(RandomAccessFile raf, long eocdOffsetInFile)
            throws IOException {
        long locatorOffsetInFile = eocdOffsetInFile - ZIP64_LOCATOR_SIZE;
        // A record starting less than 20 bytes into the file leaves no room for a locator before
        // it.
        if (locatorOffsetInFile < 0) {
            return false;
        }

        raf.seek(locatorOffsetInFile);
        int sig = raf.readInt();
        return sig == ZIP64_LOCATOR_SIGNATURE;
    }
    public static long getCentralDirSize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUint32(eocd, eocd.position() + CENTRAL_DIR_SIZE_OFFSET);
    }

    private static int readUint16(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    private static long readUint32(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0xffffffffL;
    }

    private static int locateEocdOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        int capacity = eocd.capacity();
        if (capacity < EOCD_MIN_SIZE) {
            return -1;
        }
        int maxCommentSize = capacity - EOCD_MIN_SIZE;
        int maxCommentStart = Math.min(maxCommentSize, MAX_COMMENT_LENGTH);
        // i is the candidate comment length, and a signature only counts if its comment-length
        // field equals i, so the comment ends exactly at the buffer end, which is the file end;
        // e.g. with capacity 100, i = 8 tests a record at 70 whose field must read 8.
        for (int i = 0; i <= maxCommentStart; i++) {
            int eocdStart = maxCommentSize - i;
            int signature = eocd.getInt(eocdStart);
            if (signature != EOCD_SIGNATURE) {
                continue;
            }

            int commentLength = readUint16(eocd, eocdStart + COMMENT_LENGTH_OFFSET);
            if (commentLength == i) {
                return eocdStart;
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer buffer) {
        // The field readers use absolute gets in the buffer's own order, and ZIP fields are
        // little-endian, so any other order would misread every value.
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 230));
        }
    }
}
