/*
 * Defines a protobuf-lite message with three scalar fields: an int status, a boolean flag and a
 * long time value. It declares no getters, so only the protobuf runtime reaches its values, by
 * calling dynamicMethod for the field table, instances, builders and the parser. A single
 * DEFAULT_INSTANCE, created and registered in the static block, backs getDefaultInstance, the
 * builder and the parser.
 */
package app.remoteconfig.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class FetchMetadata extends GeneratedMessageLite<FetchMetadata, FetchMetadata.Builder>
    implements
     MessageLiteOrBuilder {

    private int bitField0_;
    public static final int LAST_FETCH_STATUS_FIELD_NUMBER = 1;
    private int lastFetchStatus_;
    public static final int DEVELOPER_MODE_ENABLED_FIELD_NUMBER = 2;
    private boolean developerModeEnabled_;
    public static final int LAST_KNOWN_EXPERIMENT_START_TIME_FIELD_NUMBER = 3;
    private long lastKnownExperimentStartTime_;

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Dispatch on the position of the requested operation
        switch (method.ordinal()) {
            // Ordinal 0 asks whether the message is initialized; the constant 1 answers yes for
            // every instance, since no field is checked.
            case 0: {

                return (byte) 1;
            }
            case 1: {

                return null;
            }
            case 2: {
                // Lists the field names after bitField0_ in field-number order. No class entries
                // follow them, because none of these fields holds a message.
                Object[] objects = new Object[]{
                        "bitField0_",
                        "lastFetchStatus_",
                        "developerModeEnabled_",
                        "lastKnownExperimentStartTime_",
                        };
                String info =
                        "";
                return newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            }
            case 3: {
                return new FetchMetadata();
            }
            case 4: {
                return new Builder();
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // The parser is created lazily under the class lock and published through the
                // volatile PARSER. Later calls take the unlocked path and reuse that parser.
                Parser<FetchMetadata> parser = PARSER;
                if (parser == null) {
                    synchronized (FetchMetadata.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<FetchMetadata>(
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
            GeneratedMessageLite.Builder<FetchMetadata, Builder> implements
            MessageLiteOrBuilder {
        public Builder() {
            super(FetchMetadata.getDefaultInstance());
        }

    }

    private static final FetchMetadata DEFAULT_INSTANCE;

    static {
        // The instance must exist before it is registered, because registration passes this exact
        // object to the runtime for lookups by class.
        DEFAULT_INSTANCE = new FetchMetadata();
        GeneratedMessageLite.registerDefaultInstance(
                FetchMetadata.class, DEFAULT_INSTANCE);
    }

    public static FetchMetadata getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }


    private static volatile Parser<FetchMetadata> PARSER;
}
