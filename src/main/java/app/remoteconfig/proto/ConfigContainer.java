/*
 * Defines a protobuf-lite message that holds a repeated list of NamespaceConfig entries, a long
 * timestamp and a repeated list of byte strings. The protobuf runtime works with it only through
 * dynamicMethod, which hands out the field table for its schema, new instances, builders, the
 * shared default instance and a parser that is built on first use. The static block creates and
 * registers DEFAULT_INSTANCE. That one object backs both static accessors, the builder's starting
 * point and the parser, while three getters give read access to the fields.
 */
package app.remoteconfig.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ConfigContainer extends GeneratedMessageLite<ConfigContainer, ConfigContainer.Builder>
    implements
     MessageLiteOrBuilder {

    private int bitField0_;
    public static final int NAMESPACE_KEY_VALUE_FIELD_NUMBER = 1;
    /**
     * Starts as the library's shared empty list, so a message that never received entries reports
     * an empty list rather than null.
     */
    private Internal.ProtobufList<NamespaceConfig> namespaceKeyValue_ =
            (Internal.ProtobufList<NamespaceConfig>) (Internal.ProtobufList) emptyProtobufList();
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    private long timestamp_;
    public static final int EXPERIMENT_PAYLOAD_FIELD_NUMBER = 3;
    private Internal.ProtobufList<ByteString> experimentPayload_ =
            (Internal.ProtobufList<ByteString>) (Internal.ProtobufList) namespaceKeyValue_;

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Dispatch on the position of the requested operation
        switch (method.ordinal()) {
            // Ordinal 0 is the runtime's memoized is-initialized query; the constant 1 reports
            // every instance as initialized, since no field is checked.
            case 0: {

                return (byte) 1;
            }
            // Ordinal 1 would store that memoized flag; nothing is stored, so null is returned.
            case 1: {

                return null;
            }
            case 2: {
                // Names the fields for the runtime's schema in field-number order, 1 to 3. The
                // class placed right after namespaceKeyValue_ tells the runtime the element type
                // of that repeated message field.
                Object[] objects = new Object[]{
                        "bitField0_",
                        "namespaceKeyValue_",
                        NamespaceConfig.class,
                        "timestamp_",
                        "experimentPayload_",
                        };
                String info =
                        "";
                return newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            }
            case 3: {
                return new ConfigContainer();
            }
            case 4: {
                return new Builder();
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Double-checked lazy creation: the volatile PARSER is read once without a lock,
                // and only while it is still null is it rechecked and built under the class lock,
                // so concurrent callers end up sharing one parser.
                Parser<ConfigContainer> parser = PARSER;
                if (parser == null) {
                    synchronized (ConfigContainer.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<ConfigContainer>(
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
            GeneratedMessageLite.Builder<ConfigContainer, Builder> implements
            MessageLiteOrBuilder {
        public Builder() {
            super(ConfigContainer.getDefaultInstance());
        }

    }

    private static final ConfigContainer DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ConfigContainer();
        GeneratedMessageLite.registerDefaultInstance(
                ConfigContainer.class, DEFAULT_INSTANCE);
    }

    public static ConfigContainer getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the very same object as getDefaultInstance.
     */
    public static ConfigContainer getSharedDefault() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ConfigContainer> PARSER;

    public final Internal.ProtobufList getExperimentPayload() {
        return experimentPayload_;
    }

    public final Internal.ProtobufList getNamespaceKeyValueList() {
        return namespaceKeyValue_;
    }

    public final long getTimestamp() {
        return timestamp_;
    }
}
