/*
 * Defines three protocol-buffer lite message types: a push message, the nested extra it carries,
 * and a header. Each type pairs an immutable message with a mutable builder. Data enters a message
 * in one of two ways: from a CodedInputStream through the static PARSER, which calls a private
 * parsing constructor, or from a builder whose buildPartial copies its values and presence bits
 * across. Each type tracks which fields are present in bitField0_, one bit per field, and
 * getSerializedSize and writeTo count and write only fields whose bit is set. Each type keeps a
 * shared default instance with no bits set, which serves as the empty value and as an identity
 * shortcut when merging.
 */
package com.baidu.android.pushservice.message.proto.push;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Serves only as a namespace: it declares no fields or methods of its own and groups the message
 * classes and their OrBuilder interfaces as static nested members.
 */
public final class PushProtos {

    // ----------------------------------------------
    // 消息体
    // ----------------------------------------------
    public static final class PushMessage extends GeneratedMessageLite implements PushMessageOrBuilder {
        /**
         * Used by buildPartial. The superclass takes the builder, and buildPartial then assigns
         * every field and the presence mask itself, so right after this constructor the fields
         * still hold Java defaults.
         */
        private PushMessage(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Called only from the static block to create the default instance. It assigns nothing,
         * and bitField0_ stays 0, so every has method on that instance reports false.
         */
        private PushMessage(boolean noInit) {
        }

        /**
         * Shared parser. parsePartialFrom passes the stream to the private parsing constructor,
         * which fills a fresh message. The builder's mergeFrom(CodedInputStream) also parses
         * through this object before merging the result.
         */
        public static Parser<PushMessage> PARSER = new AbstractParser<PushMessage>() {
            public PushMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new PushMessage(input, extensionRegistry);
            }
        };

        /**
         * Empty message returned by getDefaultInstance. The builder's mergeFrom compares against
         * it by identity to skip merging a message that has nothing set.
         */
        private static final PushMessage defaultInstance;

        @Override
        public Parser<PushMessage> getParserForType() {
            return PARSER;
        }

        @Override
        public PushMessage getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static PushMessage getDefaultInstance() {
            return defaultInstance;
        }

        static {
            // initFields has to follow construction because the noInit constructor assigns
            // nothing. Without it, title, content and extra would be null instead of "", "" and
            // PushExtra's default.
            defaultInstance = new PushMessage(true);
            defaultInstance.initFields();
        }

        /**
         * Sets proto defaults but leaves bitField0_ alone, so a field holding its default here
         * still reads as absent. The parsing constructor calls this first, so fields missing from
         * the input keep these values.
         */
        private void initFields() {
            msgId = 0L;
            title = "";
            extra = PushExtra.getDefaultInstance();
            timestamp = 0L;
            content = "";
            payload = ByteString.EMPTY;
        }

        /**
         * Presence mask, one bit per field in declaration order: 0x01 msgId, 0x02 title, 0x04
         * extra, 0x08 timestamp, 0x10 content, 0x20 payload.
         */
        private int bitField0_;

        private long msgId;

        public boolean hasMsgId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public long getMsgId() {
            return msgId;
        }

        /**
         * Holds either the String passed to a builder or the raw ByteString read from the wire.
         * getTitleBytes replaces a String with its UTF-8 bytes on first use and keeps that form
         * from then on.
         */
        private Object title;

        public boolean hasTitle() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Encodes and caches on first call. Example: after setTitle("hi") and build, the first
         * call encodes the two bytes 0x68 0x69 and stores them in title, and later calls return
         * that same ByteString without encoding again.
         */
        public ByteString getTitleBytes() {
            Object ref = title;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                title = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Starts as PushExtra's default instance rather than null. Use hasExtra, not a null or
         * emptiness check, to tell whether field 3 was actually set or read.
         */
        private PushExtra extra;

        public boolean hasExtra() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public PushExtra getExtra() {
            return extra;
        }

        private long timestamp;

        public boolean hasTimestamp() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * Uses the same dual String or ByteString storage as title; getContentBytes does the
         * conversion.
         */
        private Object content;

        public boolean hasContent() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public ByteString getContentBytes() {
            Object ref = content;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                content = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Raw bytes kept exactly as read or set, with no UTF-8 handling; ByteString.EMPTY when
         * absent.
         */
        private ByteString payload;

        public boolean hasPayload() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public ByteString getPayload() {
            return payload;
        }

        /**
         * Reads tags until the end of input and stores each known field, setting its presence bit.
         * A tag is the field number shifted left three bits, plus the wire type: 8 is field 1 as a
         * varint, and 50 is 6 << 3 | 2, field 6 length-delimited. A scalar or bytes field that
         * repeats overwrites the earlier value, so the last occurrence wins.
         */
        private PushMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults come first, so a field absent from the input reads as its proto default
            // rather than null.
            initFields();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 once the input is exhausted, which ends the loop through
                    // case 0.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Any other tag goes to parseUnknownField, including a known field number
                        // sent with an unexpected wire type (field 1 as length-delimited is tag
                        // 10, which matches no case). A false result ends parsing. Java matches
                        // cases by value, so listing default first changes nothing.
                        default: {
                            if(!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            msgId = input.readInt64();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            title = input.readBytes();
                            break;
                        }
                        // If field 3 appears more than once, the later occurrence is merged into
                        // the earlier one through a builder rather than replacing it. Example: an
                        // extra with value "a", then an empty extra, leaves value "a", because the
                        // merge copies only fields the second one has set.
                        case 26: {
                            PushExtra.PushExtraBuilder subBuilder = null;
                            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                                subBuilder = extra.toBuilder();
                            }
                            extra = input.readMessage(PushExtra.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(extra);
                                extra = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000004;
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            timestamp = input.readInt64();
                            break;
                        }
                        case 42: {
                            bitField0_ |= 0x00000010;
                            content = input.readBytes();
                            break;
                        }
                        case 50: {
                            bitField0_ |= 0x00000020;
                            payload = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so that the builder's mergeFrom can still
                // merge whatever was read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O failures are rewrapped, so callers see only
                // InvalidProtocolBufferException, again carrying the partial message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on every exit path, including the throwing ones, so the partial message
                // attached to an exception has also passed through it.
                makeExtensionsImmutable();
            }
        }

        /**
         * toBuilder goes through mergeFrom, so it copies only fields whose bits are set, and
         * toBuilder().build() reproduces the same set fields.
         */
        public static PushMessageBuilder newBuilder() { return PushMessageBuilder.create(); }
        public PushMessageBuilder newBuilderForType() { return newBuilder(); }
        public PushMessageBuilder toBuilder() { return newBuilder(this); }

        /**
         * Merging the default instance hits the identity shortcut in mergeFrom, so
         * newBuilder(getDefaultInstance()) is just an empty builder.
         */
        public static PushMessageBuilder newBuilder(PushMessage prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Mutable counterpart with its own copy of every field and its own presence mask. Setters
         * set the bit and the value, and buildPartial copies both into a new message. Setters only
         * reassign fields and never mutate shared objects, so changing the builder later does not
         * alter messages already built.
         */
        public static final class PushMessageBuilder extends
                GeneratedMessageLite.Builder
                implements PushMessageOrBuilder {

            private PushMessageBuilder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static PushMessageBuilder create() {
                return new PushMessageBuilder();
            }

            /**
             * Resets each field to its default and clears its bit. A message built after clear
             * matches the default instance in content but is a different object, so mergeFrom's
             * identity shortcut does not apply to it.
             */
            public PushMessageBuilder clear() {
                super.clear();
                msgId = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                title = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                extra = PushExtra.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000004);
                timestamp = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                content = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                payload = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000020);

                return this;
            }

            /**
             * Copies through a built snapshot: buildPartial captures the current values and bits,
             * and a fresh builder merges them back. Set fields carry over and unset ones stay
             * unset.
             */
            public PushMessageBuilder clone() {
                return create().mergeFrom(buildPartial());
            }

            public PushMessage getDefaultInstanceForType() {
                return PushMessage.getDefaultInstance();
            }

            /**
             * No field is required and isInitialized always returns true for this type, so the
             * exception branch is never taken and build behaves like buildPartial.
             */
            public PushMessage build() {
                PushMessage result = buildPartial();
                if (! result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Values are copied for every field whatever its bit, but only set bits go into the
             * new mask. Example: with only setMsgId(5) called, the result has msgId 5, bitField0_
             * 0x01, and title "" that hasTitle reports as absent. The result shares the builder's
             * title, content, extra and payload objects.
             */
            public PushMessage buildPartial() {
                PushMessage result = new PushMessage(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.msgId = msgId;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.title = title;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.extra = extra;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.timestamp = timestamp;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.content = content;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.payload = payload;
                result.bitField0_ = to_bitField0_;

                return result;
            }

            /**
             * Set fields of other overwrite this builder's values, except extra, which mergeExtra
             * combines field by field. Unset fields of other leave this builder untouched. Title
             * and content are copied in whatever form other stores them, String or ByteString,
             * without conversion.
             */
            public PushMessageBuilder mergeFrom(PushMessage other) {
                // Identity comparison only. The shared default has no bits set, so merging it
                // would change nothing.
                if (other == PushMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasMsgId()) {
                    setMsgId(other.getMsgId());
                }
                if (other.hasTitle()) {
                    bitField0_ |= 0x00000002;
                    title = other.title;

                }
                if (other.hasExtra()) {
                    mergeExtra(other.getExtra());
                }
                if (other.hasTimestamp()) {
                    setTimestamp(other.getTimestamp());
                }
                if (other.hasContent()) {
                    bitField0_ |= 0x00000010;
                    content = other.content;
                }
                if (other.hasPayload()) {
                    setPayload(other.getPayload());
                }

                return this;
            }

            /**
             * Generic entry point called by the library. The cast throws ClassCastException for
             * any other message type.
             */
            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeFrom((PushMessage) other);
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses one whole message and merges it into this builder. On a parse error, the
             * finally block merges the partial message attached by the parsing constructor before
             * the exception propagates, so fields read before the error are kept. If parsing fails
             * any other way, parsedMessage stays null and nothing is merged.
             */
            public PushMessageBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                PushMessage parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PushMessage) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * The builder's own presence mask, with the same bit layout as the message;
             * buildPartial carries the set bits across.
             */
            private int bitField0_;

            private long msgId;

            public PushMessageBuilder setMsgId(long value) {
                bitField0_ |= 0x00000001;
                msgId = value;

                return this;
            }


            /**
             * Starts as the empty string, so a built message never holds a null title even if
             * setTitle was never called.
             */
            private Object title = "";

            /**
             * Rejects null before touching the bit, so a failed call leaves the builder unchanged.
             */
            public PushMessageBuilder setTitle(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                title = value;

                return this;
            }

            private PushExtra extra = PushExtra.getDefaultInstance();

            /**
             * Replaces extra outright, unlike mergeExtra, which combines with a value already set.
             */
            public PushMessageBuilder setExtra(PushExtra value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                extra = value;
                bitField0_ |= 0x00000004;

                return this;
            }

            /**
             * Merges only when extra is both marked set and not the shared default; otherwise it
             * takes value as is. Example: with extra set to one whose value is "a", merging one
             * with value "b" gives "b", while merging one with no value set keeps "a". Both
             * branches set the bit.
             */
            public PushMessageBuilder mergeExtra(PushExtra value) {
                if (((bitField0_ & 0x00000004) == 0x00000004) &&
                        extra != PushExtra.getDefaultInstance()) {
                    extra =
                            PushExtra.newBuilder(extra).mergeFrom(value).buildPartial();
                } else {
                    extra = value;
                }
                bitField0_ |= 0x00000004;

                return this;
            }

            private long timestamp;

            public PushMessageBuilder setTimestamp(long value) {
                bitField0_ |= 0x00000008;
                timestamp = value;

                return this;
            }

            private Object content = "";

            public PushMessageBuilder setContent(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                content = value;

                return this;
            }

            private ByteString payload = ByteString.EMPTY;

            /**
             * Stores the given ByteString directly. ByteString is immutable, so later changes by
             * the caller cannot reach this builder through it.
             */
            public PushMessageBuilder setPayload(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                payload = value;

                return this;
            }
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Writes only set fields, in ascending field number from 1 to 6, each as a tag followed by
         * its encoded value. Title and content are written through their byte getters, which also
         * cache the encoded form.
         */
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Called for its side effect. It fills memoizedSerializedSize here and, through
            // computeMessageSize, in extra, whose cached size then serves as the length prefix
            // written ahead of field 3.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(1, msgId);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getTitleBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeMessage(3, extra);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt64(4, timestamp);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getContentBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(6, payload);
            }
        }

        /**
         * -1 means not yet computed. A message with no fields set caches 0.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Sums the tag size plus the encoded value size over set fields only, then caches the
         * result without ever recomputing it. Example: with only msgId = 1 set, that is 1 tag byte
         * plus 1 varint byte, 2 in all. A negative msgId takes 10 varint bytes, so 11 in all.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt64Size(1, msgId);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getTitleBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeMessageSize(3, extra);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeInt64Size(4, timestamp);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getContentBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeBytesSize(6, payload);
            }
            memoizedSerializedSize = size;

            return size;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * No field is required, so the answer is always true. The byte caches it as 1 after the
         * first call; -1 means not yet checked.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Nested message with one optional string field, value, at field number 1. PushMessage
         * holds it as field 3, starts it as this type's default instance, and merges repeated
         * occurrences through this type's builder.
         */
        public static final class PushExtra extends GeneratedMessageLite
                implements PushExtraOrBuilder {
            private PushExtra(GeneratedMessageLite.Builder builder) {
                super(builder);
            }
            private PushExtra(boolean noInit) { }

            /**
             * Used by PushMessage's parsing constructor, through readMessage, to read field 3.
             */
            public static Parser<PushExtra> PARSER =
                    new AbstractParser<PushExtra>() {
                        public PushExtra parsePartialFrom(
                                CodedInputStream input,
                                ExtensionRegistryLite extensionRegistry)
                                throws InvalidProtocolBufferException {
                            return new PushExtra(input, extensionRegistry);
                        }
                    };

            /**
             * Also serves as PushMessage's initial extra, and as the marker mergeExtra checks
             * before choosing between replacing and merging.
             */
            private static final PushExtra defaultInstance;

            @Override
            public Parser<PushExtra> getParserForType() {
                return PARSER;
            }

            @Override
            public PushExtra getDefaultInstanceForType() {
                return defaultInstance;
            }

            public static PushExtra getDefaultInstance() {
                return defaultInstance;
            }

            static {
                defaultInstance = new PushExtra(true);
                defaultInstance.initFields();
            }


            /**
             * Sets value to "" without setting its bit, so hasValue stays false until a value is
             * read or set.
             */
            private void initFields() {
                value = "";
            }

            /**
             * Single presence bit: 0x01 for value.
             */
            private int bitField0_;

            private Object value;

            public boolean hasValue() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Uses the same lazy conversion as PushMessage's byte getters. The empty default
             * converts to a zero-length ByteString, which is cached the same way.
             */
            public ByteString getValueBytes() {
                Object ref = value;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    value = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Recognises only tag 10, which is field 1 length-delimited (1 << 3 | 2); every other
             * tag goes to parseUnknownField. The bytes are stored undecoded, so this step does not
             * check them for valid UTF-8.
             */
            private PushExtra(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                initFields();
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                bitField0_ |= 0x00000001;
                                value = input.readBytes();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (java.io.IOException e) {
                    throw new InvalidProtocolBufferException(
                            e.getMessage()).setUnfinishedMessage(this);
                } finally {
                    makeExtensionsImmutable();
                }
            }
            public static PushExtraBuilder newBuilder() { return PushExtraBuilder.create(); }

            public PushExtraBuilder newBuilderForType() { return newBuilder(); }

            public PushExtraBuilder toBuilder() { return newBuilder(this); }

            /**
             * newBuilder(getDefaultInstance()) returns an empty builder, because mergeFrom skips
             * the shared default by identity.
             */
            public static PushExtraBuilder newBuilder(PushExtra prototype) {
                return newBuilder().mergeFrom(prototype);
            }

            /**
             * Mutable counterpart with its own value and presence bit. buildPartial copies both
             * into a new PushExtra, which PushMessage's mergeExtra and its parsing constructor
             * rely on to combine two extras.
             */
            public static final class PushExtraBuilder extends
                    GeneratedMessageLite.Builder
                    implements PushExtraOrBuilder {

                private PushExtraBuilder() {
                    maybeForceBuilderInitialization();
                }

                private void maybeForceBuilderInitialization() {
                }

                private static PushExtraBuilder create() {
                    return new PushExtraBuilder();
                }

                /**
                 * Restores value to "" and clears its bit, matching a freshly created builder.
                 */
                public PushExtraBuilder clear() {
                    super.clear();
                    value = "";
                    bitField0_ = (bitField0_ & ~0x00000001);

                    return this;
                }

                public PushExtraBuilder clone() {
                    return create().mergeFrom(buildPartial());
                }

                public PushExtra getDefaultInstanceForType() {
                    return PushExtra.getDefaultInstance();
                }

                /**
                 * isInitialized is always true for this type, so build never throws here and
                 * returns the same as buildPartial.
                 */
                public PushExtra build() {
                    PushExtra result = buildPartial();
                    if (! result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    }
                    return result;
                }

                /**
                 * Copies value whatever its bit, but carries the bit only when it is set. A
                 * builder never given a value yields value "" with hasValue false.
                 */
                public PushExtra buildPartial() {
                    PushExtra result = new PushExtra(this);
                    int from_bitField0_ = bitField0_;
                    int to_bitField0_ = 0;
                    if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                        to_bitField0_ |= 0x00000001;
                    }
                    result.value = value;
                    result.bitField0_ = to_bitField0_;

                    return result;
                }

                /**
                 * When other has value set, its stored object (String or ByteString) overwrites
                 * this builder's value; otherwise the builder keeps its current value.
                 */
                public PushExtraBuilder mergeFrom(PushExtra other) {
                    if (other == PushExtra.getDefaultInstance()) {
                        return this;
                    }
                    if (other.hasValue()) {
                        bitField0_ |= 0x00000001;
                        value = other.value;
                    }

                    return this;
                }

                @Override
                public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                    return mergeFrom((PushExtra) other);
                }

                public final boolean isInitialized() {
                    return true;
                }

                /**
                 * Works like PushMessage's stream merge: a partial message attached to a parse
                 * error is merged in the finally block before the exception propagates.
                 */
                public PushExtraBuilder mergeFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws java.io.IOException {
                    PushExtra parsedMessage = null;
                    try {
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (PushExtra) e.getUnfinishedMessage();
                        throw e;
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                }

                private int bitField0_;

                /**
                 * Starts as "", so a built extra never holds a null value.
                 */
                private Object value = "";

                /**
                 * The parameter shadows the field, hence the this.value assignment. Null is
                 * rejected before the bit is set.
                 */
                public PushExtraBuilder setValue(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000001;
                    this.value = value;

                    return this;
                }

            }

            @Override
            protected Object writeReplace() throws java.io.ObjectStreamException {
                return super.writeReplace();
            }

            /**
             * Writes field 1 only when its bit is set, so an extra with no value serializes to
             * zero bytes.
             */
            public void writeTo(CodedOutputStream output)
                    throws java.io.IOException {
                // Fills the size cache, which an enclosing PushMessage also reads when it writes
                // this extra as field 3.
                getSerializedSize();
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeBytes(1, getValueBytes());
                }
            }

            private int memoizedSerializedSize = -1;

            /**
             * Example: with value "ab" set, the size is 1 tag byte, 1 length byte and 2 data
             * bytes, 4 in all; with nothing set it is 0. The result is cached.
             */
            public int getSerializedSize() {
                int size = memoizedSerializedSize;
                if (size != -1) return size;

                size = 0;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    size += CodedOutputStream
                            .computeBytesSize(1, getValueBytes());
                }
                memoizedSerializedSize = size;

                return size;
            }

            private byte memoizedIsInitialized = -1;

            /**
             * No field is required, so the result is always true and is cached as 1 after the
             * first call.
             */
            public final boolean isInitialized() {
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized != -1) return isInitialized == 1;

                memoizedIsInitialized = 1;
                return true;
            }

        }

        /**
         * Marker interface with no methods of its own; both PushExtra and its builder implement
         * it.
         */
        public interface PushExtraOrBuilder extends
                MessageLiteOrBuilder {
        }
    }

    /**
     * Marker interface with no methods of its own; both PushMessage and its builder implement it.
     */
    public interface PushMessageOrBuilder extends
            MessageLiteOrBuilder {
    }

    // ----------------------------------------------
    // 消息头（类型+名称+时间戳）
    // ----------------------------------------------
    public static final class Header extends GeneratedMessageLite
            implements HeaderOrBuilder {
        /**
         * Used by buildPartial. Fields are type (int32, field 1), name (string, field 2) and
         * timestamp (int64, field 3), and buildPartial assigns them and the presence mask after
         * this constructor returns.
         */
        private Header(GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        private Header(boolean noInit) { }

        /**
         * Shared parser, used by parseFrom and by the builder's stream merge; it hands the stream
         * to the private parsing constructor.
         */
        public static Parser<Header> PARSER =
                new AbstractParser<Header>() {
                    public Header parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new Header(input, extensionRegistry);
                    }
                };

        private static final Header defaultInstance;

        @Override
        public Parser<Header> getParserForType() {
            return PARSER;
        }

        @Override
        public Header getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static Header getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Parses a complete byte array through the library parser, which throws
         * InvalidProtocolBufferException on malformed input. isInitialized is always true, so
         * well-formed input never fails that check, and an empty array yields a Header with no
         * fields set.
         */
        public static Header parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        static {
            defaultInstance = new Header(true);
            defaultInstance.initFields();
        }


        /**
         * Sets defaults without touching bitField0_, so fields missing from parsed input read as
         * 0, "" and 0 but report absent.
         */
        private void initFields() {
            type = 0;
            name = "";
            timestamp = 0L;
        }

        /**
         * Presence mask: 0x01 type, 0x02 name, 0x04 timestamp.
         */
        private int bitField0_;

        private int type;

        public boolean hasType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getType() {
            return type;
        }

        /**
         * Holds either a String or the raw ByteString from the wire. getName and getNameBytes each
         * convert it and may replace it with the form they produce.
         */
        private Object name;

        public boolean hasName() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Decodes wire bytes to a String. The decoded form replaces the bytes only when they are
         * valid UTF-8, so malformed input keeps its original bytes for getNameBytes and writeTo,
         * and each getName call decodes them again.
         */
        public String getName() {
            Object ref = name;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    name = s;
                }
                return s;
            }
        }

        /**
         * Encodes a String name to UTF-8 and caches the bytes in place of the String; a name
         * already held as bytes is returned as is.
         */
        public ByteString getNameBytes() {
            Object ref = name;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                name = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private long timestamp;

        public boolean hasTimestamp() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * Recognises tag 8 (field 1 varint, read as int32), tag 18 (field 2 length-delimited) and
         * tag 24 (3 << 3, field 3 varint, read as int64). Other tags go to parseUnknownField, and
         * a repeated field keeps its last value.
         */
        private Header(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            type = input.readInt32();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            name = input.readBytes();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            timestamp = input.readInt64();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partial Header so that the builder's stream merge can keep fields
                // read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static HeaderBuilder newBuilder() { return HeaderBuilder.create(); }
        public HeaderBuilder newBuilderForType() { return newBuilder(); }
        public HeaderBuilder toBuilder() { return newBuilder(this); }

        /**
         * Copies only the set fields of prototype; passing the default instance gives an empty
         * builder.
         */
        public static HeaderBuilder newBuilder(Header prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Mutable counterpart with its own fields and presence mask. The name field is filled by
         * mergeFrom, which copies the message's stored String or ByteString as is, and
         * buildPartial copies all three values and their set bits into a new Header.
         */
        public static final class HeaderBuilder extends
                GeneratedMessageLite.Builder
                implements HeaderOrBuilder {

            private HeaderBuilder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static HeaderBuilder create() {
                return new HeaderBuilder();
            }

            /**
             * Restores the three defaults and clears each bit, matching a freshly created builder.
             */
            public HeaderBuilder clear() {
                super.clear();
                type = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                name = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                timestamp = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);

                return this;
            }

            public HeaderBuilder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Header getDefaultInstanceForType() {
                return Header.getDefaultInstance();
            }

            /**
             * isInitialized is always true for Header, so the exception branch is never taken.
             */
            public Header build() {
                Header result = buildPartial();
                if (! result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies values unconditionally and bits only when set. Example: after setType(3)
             * alone, the result has type 3 and bitField0_ 0x01, with name "" and timestamp 0
             * reported as absent.
             */
            public Header buildPartial() {
                Header result = new Header(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.type = type;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.name = name;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.timestamp = timestamp;
                result.bitField0_ = to_bitField0_;

                return result;
            }

            /**
             * Identity check against the default skips the merge entirely. Otherwise each field
             * set in other overwrites this builder's value, and unset fields are left alone.
             */
            public HeaderBuilder mergeFrom(Header other) {
                if (other == Header.getDefaultInstance()) {
                    return this;
                }
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (other.hasName()) {
                    bitField0_ |= 0x00000002;
                    name = other.name;
                }
                if (other.hasTimestamp()) {
                    setTimestamp(other.getTimestamp());
                }

                return this;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeFrom((Header) other);
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses one Header and merges it. On a parse error, the partial message is merged in
             * the finally block before the exception propagates.
             */
            public HeaderBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                Header parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Header) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            private int type ;

            public HeaderBuilder setType(int value) {
                bitField0_ |= 0x00000001;
                type = value;

                return this;
            }

            /**
             * Starts as "", so a built Header never holds a null name.
             */
            private Object name = "";

            private long timestamp ;

            public HeaderBuilder setTimestamp(long value) {
                bitField0_ |= 0x00000004;
                timestamp = value;

                return this;
            }
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Writes set fields in order: type as int32, name as its UTF-8 bytes, timestamp as int64.
         * getSerializedSize runs first to fill the size cache.
         */
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, type);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getNameBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt64(3, timestamp);
            }
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: type 3 and name "ab" set, timestamp unset: 2 bytes for the type (tag plus
         * varint) plus 4 for the name (tag, length, two bytes), 6 in all. A negative type takes 10
         * varint bytes under computeInt32Size. The result is cached.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, type);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getNameBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeInt64Size(3, timestamp);
            }
            memoizedSerializedSize = size;

            return size;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Always true, because no field is required; the result is cached as 1 after the first
         * call.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }
    }

    /**
     * Marker interface with no methods of its own; both Header and its builder implement it.
     */
    public interface HeaderOrBuilder extends
            MessageLiteOrBuilder {
    }

}
