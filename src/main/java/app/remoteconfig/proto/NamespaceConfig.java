/*
 * Defines a protobuf-lite message that groups a namespace string with a repeated list of KeyValue
 * entries. ConfigContainer holds a list of these, so each entry holds one namespace's key-value
 * pairs. dynamicMethod gives the runtime the field table, including the KeyValue element class,
 * together with instances, builders, the shared default and a lazily created parser. Two getters
 * expose the namespace and the entry list.
 */
package app.remoteconfig.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class NamespaceConfig extends GeneratedMessageLite<NamespaceConfig, NamespaceConfig.Builder>
    implements
     MessageLiteOrBuilder {

    private int bitField0_;
    public static final int NAMESPACE_FIELD_NUMBER = 1;
    private String namespace_ = "";
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    /**
     * Starts as the library's shared empty list, so an entry with no key-value pairs reports an
     * empty list, not null.
     */
    private Internal.ProtobufList<KeyValue> keyValue_ =
            (Internal.ProtobufList<KeyValue>) (Internal.ProtobufList) emptyProtobufList();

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
                // The KeyValue class right after keyValue_ tells the runtime which message type
                // fills that repeated field. Without it, the schema could not describe the list's
                // elements.
                Object[] objects = new Object[]{
                        "bitField0_",
                        "namespace_",
                        "keyValue_",
                        KeyValue.class,
                        };
                String info =
                        "";
                return newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            }
            case 3: {
                return new NamespaceConfig();
            }
            case 4: {
                return new Builder();
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // The parser is built at most once under the class lock. The volatile PARSER makes
                // it visible to later callers, which then skip the lock.
                Parser<NamespaceConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (NamespaceConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<NamespaceConfig>(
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
            GeneratedMessageLite.Builder<NamespaceConfig, Builder> implements
            MessageLiteOrBuilder {
        public Builder() {
            super(NamespaceConfig.getDefaultInstance());
        }

    }

    private static final NamespaceConfig DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new NamespaceConfig();
        GeneratedMessageLite.registerDefaultInstance(
                NamespaceConfig.class, DEFAULT_INSTANCE);
    }

    public static NamespaceConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<NamespaceConfig> PARSER;

    /**
     * Returns the list held by the message under a raw type, so callers see untyped elements that
     * are KeyValue messages.
     */
    public final Internal.ProtobufList getKeyValueList() {
        return keyValue_;
    }

    public final String getNamespace() {
        return namespace_;
    }
}
