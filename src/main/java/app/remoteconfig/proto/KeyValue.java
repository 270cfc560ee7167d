/*
 * Defines a protobuf-lite message that pairs a string key with a byte-string value, each read
 * through a plain getter. Both fields start at empty values, so an unset field reads as empty
 * rather than null. dynamicMethod serves the runtime: ordinal 2 names key_ and value_ for the
 * schema, and ordinals 3 to 6 return a new instance, a builder, the shared default and a parser
 * built once on demand.
 */
package app.remoteconfig.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class KeyValue extends GeneratedMessageLite<KeyValue, KeyValue.Builder>
    implements
     MessageLiteOrBuilder {

    private int bitField0_;
    public static final int KEY_FIELD_NUMBER = 1;
    private String key_ = "";
    public static final int VALUE_FIELD_NUMBER = 2;
    private ByteString value_ = ByteString.EMPTY;

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Dispatch on the position of the requested operation
        switch (method.ordinal()) {
            case 0: {

                return (byte) 1;
            }
            case 1: {

                return null;
            }
            case 2: {
                // Field names follow field numbers 1 and 2; neither field holds a message, so no
                // class entry is needed.
                Object[] objects = new Object[]{
                        "bitField0_", "key_", "value_", };
                String info =
                        "";
                return newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            }
            case 3: {
                return new KeyValue();
            }
            case 4: {
                return new Builder();
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Copying PARSER into a local means the volatile field is read only once on the
                // fast path. The lock is taken only until the first parser exists.
                Parser<KeyValue> parser = PARSER;
                if (parser == null) {
                    synchronized (KeyValue.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<KeyValue>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }


    public static final class Builder extends
            GeneratedMessageLite.Builder<KeyValue, Builder> implements
            MessageLiteOrBuilder {
        /**
         * The builder starts from the shared default instance, so a builder on which nothing is
         * set builds a message equal to that default.
         */
        public Builder() {
            super(KeyValue.getDefaultInstance());
        }

    }

    private static final KeyValue DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new KeyValue();
        GeneratedMessageLite.registerDefaultInstance(
                KeyValue.class, DEFAULT_INSTANCE);
    }

    public static KeyValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<KeyValue> PARSER;

    public final String getKey() {
        return key_;
    }

    public final ByteString getValue() {
        return value_;
    }
}
