/*
 * Defines launcher layout messages in the protocol buffer nano wire format. A LauncherItem records
 * one placed item: kind, grid cell, screen, container, orientation, package, title, intent, span
 * and flags. WorkspaceScreens holds a repeated list of LauncherItem as field 1. LauncherItem
 * writes only fields that differ from its reset defaults and computes its size with the same
 * tests, so the library's cached size matches the bytes. Parsing loops over tags until readTag
 * yields 0 and merges into the existing object, so parseFrom and parseFromReader start from a
 * fresh instance.
 */
package app.defaulthome;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Protocol buffer messages describing launcher items.
 */
public interface LauncherProto {
    /**
     * Plain int codes with no wire handling of their own; messages keep such codes in int fields,
     * and mergeFrom stores only values within each field's accepted range.
     */
    interface ContainerMode {
        int DEFAULT = 0;
        int HIDDEN = 1;
    }

    interface Direction {
        int NORTH = 0;
        int EAST = 1;
        int SOUTH = 2;
        int WEST = 3;
    }

    interface Corner {
        int TOP_LEFT = 0;
        int TOP_RIGHT = 1;
        int BOTTOM_LEFT = 2;
        int BOTTOM_RIGHT = 3;
    }

    final class LauncherItem extends MessageNano {
        /**
         * Shared zero-length array, created on first request; volatile so the double-checked lock
         * in emptyArray publishes it to every thread.
         */
        private static volatile LauncherItem[] cachedArray;

        public static LauncherItem[] emptyArray() {
            if (cachedArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    // The second null check inside the lock keeps two racing threads from each
                    // creating an array.
                    if (cachedArray == null) {
                        cachedArray = new LauncherItem[0];
                    }
                }
            }
            return cachedArray;
        }
        // enum {NONE = 0; APP = 1; SHORTCUT = 2;}
        public int type;
        public int cellX;
        public int cellY;
        public int screenId;
        public int containerType;
        public int orientation;
        public String packageName;
        public String title;
        public String intentUri;
        /**
         * Spans default to 1, not 0, so a one-cell item writes nothing for fields 10 and 11 and
         * reads back as 1.
         */
        public int spanX;
        public int spanY;
        public int flags;

        public LauncherItem() {
            reset();
        }

        /**
         * Restores every field to the value writeTo treats as absent; cachedSize -1 marks the
         * serialized size as not yet computed, so the library recomputes it on next use.
         */
        public LauncherItem reset() {
            type = 0;
            cellX = 0;
            cellY = 0;
            screenId = 0;
            containerType = 0;
            orientation = 0;
            packageName = "";
            title = "";
            intentUri = "";
            spanX = 1;
            spanY = 1;
            flags = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes each field under its number only when it differs from its reset default; for
         * example cellX 3 goes out as tag 16 then 3, while cellX 0 writes nothing. The string
         * fields must be non-null, since each is compared with equals.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            if (cellX != 0) {
                output.writeInt32(2, cellX);
            }
            if (cellY != 0) {
                output.writeInt32(3, cellY);
            }
            if (screenId != 0) {
                output.writeInt32(4, screenId);
            }
            if (containerType != 0) {
                output.writeInt32(5, containerType);
            }
            if (orientation != 0) {
                output.writeInt32(6, orientation);
            }
            if (!packageName.equals("")) {
                output.writeString(7, packageName);
            }
            if (!title.equals("")) {
                output.writeString(8, title);
            }
            if (!intentUri.equals("")) {
                output.writeString(9, intentUri);
            }
            if (spanX != 1) {
                output.writeInt32(10, spanX);
            }
            if (spanY != 1) {
                output.writeInt32(11, spanY);
            }
            if (flags != 0) {
                output.writeInt32(12, flags);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo test for test; if a condition here drifts from its counterpart, the size
         * cached for a nested write, as WorkspaceScreens does, would disagree with the bytes
         * actually written.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (cellX != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, cellX);
            }
            if (cellY != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, cellY);
            }
            if (screenId != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, screenId);
            }
            if (containerType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, containerType);
            }
            if (orientation != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, orientation);
            }
            if (!packageName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, packageName);
            }
            if (!title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, title);
            }
            if (!intentUri.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, intentUri);
            }
            if (spanX != 1) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, spanX);
            }
            if (spanY != 1) {
                size += CodedOutputByteBufferNano.computeInt32Size(11, spanY);
            }
            if (flags != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(12, flags);
            }
            return size;
        }

        /**
         * Each tag is field number times 8 plus wire type, so 8 is field 1 as a varint and 58 is
         * field 7 (56) plus length-delimited type 2. Fields absent from the input keep their
         * current values, so calling this on a used object merges rather than replaces.
         */
        public LauncherItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the buffer or the current limit, which ends
                    // this message.
                    case 0:
                        return this;
                    default:
                        // Unrecognized tags are skipped; a false result stops parsing and returns
                        // what has been read so far.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8: {
                        int value = input.readInt32();
                        // Only item types 0 to 2 are stored; a read value such as 5 is consumed
                        // and discarded, leaving type unchanged.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2: {
                                type = value;
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                    case 16: {
                        cellX = input.readInt32();
                        break;
                    }
                    case 24: {
                        cellY = input.readInt32();
                        break;
                    }
                    case 32: {
                        screenId = input.readInt32();
                        break;
                    }
                    case 40: {
                        int value = input.readInt32();
                        // Values 0 through 3 are accepted; anything else is read past and leaves
                        // containerType as it was.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3: {
                                containerType = value;
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                    case 48: {
                        int value = input.readInt32();
                        // Same rule for orientation: 0 to 3 kept, other values dropped.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3: {
                                orientation = value;
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                    case 58:
                        packageName = input.readString();
                        break;
                    case 66:
                        title = input.readString();
                        break;
                    case 74:
                        intentUri = input.readString();
                        break;
                    // Spans are stored without a range check, unlike the enumerated fields, so
                    // whatever int the input holds, including 0 or negatives, ends up here.
                    case 80:
                        spanX = input.readInt32();
                        break;
                    case 88:
                        spanY = input.readInt32();
                        break;
                    case 96: {
                        int value = input.readInt32();
                        // flags accepts only 0 or 1; a value such as 2 is consumed and ignored.
                        switch (value) {
                            case 0:
                            case 1: {
                                flags = value;
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Throws InvalidProtocolBufferNanoException for malformed bytes; because the instance is
         * fresh, absent fields read back as the reset defaults.
         */
        public static LauncherItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LauncherItem(), data);
        }

        /**
         * Consumes from the reader until tag 0 or an unskippable tag, so the caller decides where
         * this message's input ends.
         */
        public static LauncherItem parseFromReader(CodedInputByteBufferNano input) throws IOException {
            return new LauncherItem().mergeFrom(input);
        }

        /**
         * Delegates to mergeFrom and returns the same instance typed as MessageNano.
         */
        public MessageNano mergeFromReader(CodedInputByteBufferNano input) throws IOException {
            return mergeFrom(input);
        }

        public interface ItemType {
            int NONE = 0;
            int APP = 1;
            int SHORTCUT = 2;
        }
    }

    /**
     * Carries LauncherItem entries as repeated field 1, each written as a length-delimited nested
     * message under tag 10.
     */
    final class WorkspaceScreens extends MessageNano {
        private static volatile WorkspaceScreens[] cachedArray;

        public static WorkspaceScreens[] emptyArray() {
            if (cachedArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (cachedArray == null) {
                        cachedArray = new WorkspaceScreens[0];
                    }
                }
            }
            return cachedArray;
        }
        /**
         * Defaults to the shared empty array rather than null; null entries are skipped both when
         * writing and when sizing.
         */
        public LauncherItem[] items;

        public WorkspaceScreens() {
            reset();
        }

        public WorkspaceScreens reset() {
            // Reuses the shared empty array so reset allocates nothing; with length zero it can
            // never hold entries.
            items = LauncherItem.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Non-null items go out in array order, each with its cached size as the length
            // prefix.
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    LauncherItem element = items[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // computeMessageSize also stores each item's size in its cachedSize, which writeTo
            // then reads for the length prefixes, so sizing should come before writing.
            int size = super.computeSerializedSize();
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    LauncherItem element = items[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        public WorkspaceScreens mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 10: {
                        // grow the array by the run of consecutive entries with this tag
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // Existing items are kept and the newly parsed ones appended after them.
                        int i = items == null ? 0 : items.length;
                        LauncherItem[] newArray = new LauncherItem[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(items, 0, newArray, 0, i);
                        }
                        // With 2 existing items and 3 consecutive entries, newArray has 5 slots:
                        // slots 2 and 3 are read here, each followed by consuming the next tag,
                        // known to be 10; slot 4 is read below without consuming a tag, so the
                        // outer loop reads whatever follows.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new LauncherItem();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new LauncherItem();
                        input.readMessage(newArray[i]);
                        // items is replaced only after every entry parsed; an IOException midway
                        // leaves the old array in place.
                        items = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Throws InvalidProtocolBufferNanoException for malformed bytes; the fresh instance starts
         * with an empty items array.
         */
        public static WorkspaceScreens parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WorkspaceScreens(), data);
        }

        /**
         * Reads items from the reader until tag 0 or an unskippable tag.
         */
        public static WorkspaceScreens parseFromReader(CodedInputByteBufferNano input) throws IOException {
            return new WorkspaceScreens().mergeFrom(input);
        }

        /**
         * Delegates to mergeFrom and returns the same instance typed as MessageNano.
         */
        public MessageNano mergeFromReader(CodedInputByteBufferNano input) throws IOException {
            return mergeFrom(input);
        }
    }
}
