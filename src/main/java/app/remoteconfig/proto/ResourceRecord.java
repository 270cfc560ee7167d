/*
 * Defines a protobuf-lite message with an int identifier, a long update time and a namespace
 * string. It declares no getters, so its values are reached through the protobuf runtime, which
 * calls dynamicMethod for the field table, instances, builders, the default instance and the
 * parser. The static block creates the one DEFAULT_INSTANCE and registers it before any builder or
 * parser can use it.
 */
package app.remoteconfig.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ResourceRecord extends GeneratedMessageLite<ResourceRecord, ResourceRecord.Builder>
    implements
     MessageLiteOrBuilder {

    /**
     * Listed first in the field table, ahead of the three data fields.
     */
    private int bitField0_;
    public static final int RESOURCE_ID_FIELD_NUMBER = 1;
    private int resourceId_;
    public static final int APP_UPDATE_TIME_FIELD_NUMBER = 2;
    private long appUpdateTime_;
    public static final int NAMESPACE_FIELD_NUMBER = 3;
    private String namespace_ = "";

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
                // Field names appear in field-number order, 1 to 3. All three fields are scalars
                // or strings, so no message class follows any of them.
                Object[] objects = new Object[]{
                        "bitField0_",
                        "resourceId_",
                        "appUpdateTime_",
                        "namespace_",
                        };
                String info =
                        "";
                return newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            }
            case 3: {
                return new ResourceRecord();
            }
            case 4: {
                return new Builder();
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Lazy, double-checked creation: only a caller that finds PARSER null takes the
                // class lock, and it rechecks before building, so two racing callers cannot
                // install different parsers.
                Parser<ResourceRecord> parser = PARSER;
                if (parser == null) {
                    synchronized (ResourceRecord.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<ResourceRecord>(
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
            GeneratedMessageLite.Builder<ResourceRecord, Builder> implements
            MessageLiteOrBuilder {
        public Builder() {
            super(ResourceRecord.getDefaultInstance());
        }

    }

    private static final ResourceRecord DEFAULT_INSTANCE;

    static {
        // Registering the instance lets the runtime find this class's default by class.
        DEFAULT_INSTANCE = new ResourceRecord();
        GeneratedMessageLite.registerDefaultInstance(
                ResourceRecord.class, DEFAULT_INSTANCE);
    }

    public static ResourceRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ResourceRecord> PARSER;
}
