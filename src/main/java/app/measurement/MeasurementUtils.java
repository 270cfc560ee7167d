/*
 * Static helpers for argument checks, slash-path normalization, Base64 decoding, Room FTS trigger
 * cleanup, Kotlin list creation, C-style byte escaping and a MurmurHash3 mixing step. The class
 * also acts as a ValueSupplier and zx through two shared instances, and it holds constant int
 * tables set up in the static block. The helpers share no state, so each can be called alone.
 */
package app.measurement;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.internal.ads.dw;
import com.google.android.gms.internal.ads.ry;
import com.google.android.gms.internal.ads.zx;
import kotlin.collections.builders.ListBuilder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import com.google.protobuf.ByteString;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import kotlin.ResultKt;
import androidx.sqlite.db.SupportSQLiteDatabase;
import kotlinx.coroutines.CompletedExceptionally;

import java.util.Collections;
import java.util.List;

public class MeasurementUtils implements ValueSupplier, zx {
    public static final MeasurementUtils secondInstance;
    public static final ry ftsRule;
    public static final MeasurementUtils instance;
    public static final int[] channelCodes;
    public static final int[] samplingRates;
    public static final int[] channelCounts;
    public static final int[] sizes;


    /**
     * Gathers every trigger name first and closes the cursor, then drops only the names that start
     * with the sync prefix, so no DROP runs while the sqlite_master cursor is open.
     */
    public static final void dropFtsSyncTriggers(SupportSQLiteDatabase db) {
        java.util.Iterator it;
        ListBuilder list = new ListBuilder();
        Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(cursor, th);
            }
        }
        // The normal path closes the cursor with no pending exception.
        CloseableKt.closeFinally(cursor, null);

        // Make the collected set read-only before iterating over it.
        list.build();
        it = list.iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            // A null trigger name fails here with a message naming it.
            Intrinsics.checkNotNullExpressionValue(name, "triggerName");
            if (name.startsWith("room_fts_content_sync_")) {
                // IF EXISTS keeps the statement from failing if the trigger has already gone.
                db.execSQL("DROP TRIGGER IF EXISTS " + name);
            }
        }
    }


    @Override
    public void e(Object obj) {
        ((dw) obj).E();
    }


    public static void checkCondition(String str, boolean z) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    // Drops leading, trailing and repeated slashes.
    public static String normalizePath(String str) {
        // TextUtils.isEmpty treats null like "", so both return an empty string.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Fast path: with no slash to strip or collapse, the input comes back unchanged.
        if (!str.startsWith("/") && !str.endsWith("/") && !str.contains("//")) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        // The limit -1 keeps trailing empty pieces, and those are skipped like every other empty
        // piece, so "/a//b/" splits into "", "a", "", "b", "" and joins to "a/b".
        for (String str2 : str.split("/", -1)) {
            if (!TextUtils.isEmpty(str2)) {
                if (sb.length() > 0) {
                    sb.append("/");
                }
                sb.append(str2);
            }
        }
        return sb.toString();
    }

    // Flags 11 = URL_SAFE | NO_WRAP | NO_PADDING, 2 = NO_WRAP.
    public static byte[] base64Decode(String str, boolean z) {
        byte[] decode = Base64.decode(str, z ? 11 : 2);
        // Base64.decode throws on malformed input itself, and this check also treats a non-empty
        // input that yields zero bytes as a failure.
        if (decode.length == 0 && str.length() > 0) {
            throw new IllegalArgumentException(str.length() != 0 ? "Unable to decode ".concat(str) : new String("Unable to decode "));
        }
        return decode;
    }

    public static void checkArgument(String str, boolean z) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void requireNonNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException("Argument must not be null");
        }
    }

    public static void requireNonNullWithMessage(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }

    @Override
    public Object get() {
        // Reading the registry makes sure it is initialized first.
        List list = FlagRegistry.flags;
        return ((com.google.android.gms.internal.measurement.u7_2) com.google.android.gms.internal.measurement.r7_2.f.a()).h();
    }


    /**
     * Zero passes, and only negative values throw.
     */
    public static void checkNonNegative(int i) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static final Object unwrapValue(Object obj) {
        // A CompletedExceptionally is turned into a Result failure that carries its cause, and any
        // other value is returned untouched.
        if (obj instanceof CompletedExceptionally) {
            obj = ResultKt.createFailure(((CompletedExceptionally) obj).cause);
        }
        return obj;
    }

    // MurmurHash3 mixing step.
    public static int murmurMixInt(int i) {
        // Multiplying as a long and then casting back keeps the low 32 bits, which is the same
        // wraparound as an int multiply.
        return (int) (Integer.rotateLeft((int) (i * 3432918353L), 15) * 461845907L);
    }

    public static final List asSingletonList(Object obj) {
        // The list is immutable, and the check only asserts the platform call gave a non-null
        // result.
        List singletonList = Collections.singletonList(obj);
        Intrinsics.checkNotNullExpressionValue(singletonList, "singletonList(element)");
        return singletonList;
    }

    public static final List listOf(Object... objArr) {
        Intrinsics.checkNotNullParameter(objArr, "elements");
        // An empty array maps to the shared EmptyList, and otherwise the result is a fixed-size
        // list view over the given array.
        return objArr.length > 0 ? ArraysKt.asList(objArr) : EmptyList.INSTANCE;
    }

    public static final Cursor query(RoomDatabase db, SupportSQLiteQuery query) {
        Intrinsics.checkNotNullParameter(db, "db");
        // This passes no cancellation signal.
        return db.query(query, null);
    }

    // Escapes the bytes like a C string literal; other non-printable bytes become octal escapes.
    public static String escapeBytes(ByteString bytes) {
        StringBuilder sb = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            // byteAt returns a signed byte, so values 128 to 255 arrive negative and fall into the
            // b < 32 branch below.
            int b = bytes.byteAt(i);
            String str;
            switch (b) {
                case 7:
                    str = "\\a";
                    break;
                case 8:
                    str = "\\b";
                    break;
                case 9:
                    str = "\\t";
                    break;
                case 10:
                    str = "\\n";
                    break;
                case 11:
                    str = "\\v";
                    break;
                case 12:
                    str = "\\f";
                    break;
                case 13:
                    str = "\\r";
                    break;
                case 34:
                    str = "\\\"";
                    break;
                case 39:
                    str = "\\'";
                    break;
                case 92:
                    str = "\\\\";
                    break;
                default:
                    // Three octal digits come from bits 7-6, 5-3 and 2-0, so byte 0xFF (b = -1)
                    // becomes "\377" and byte 0 becomes "\000".
                    if (b < 32 || b > 126) {
                        sb.append('\\');
                        sb.append((char) (((b >>> 6) & 3) + 48));
                        sb.append((char) (((b >>> 3) & 7) + 48));
                        b = (b & 7) + 48;
                    }
                    sb.append((char) b);
                    // The continue skips the shared append below, because this case has already
                    // written its output.
                    continue;
            }
            sb.append(str);
        }
        return sb.toString();
    }

    static {
        // The static block builds both shared instances, the ry rule and the constant tables when
        // the class is first loaded.
        instance = new MeasurementUtils();
        sizes = new int[]{1, 2, 3, 4};
        secondInstance = new MeasurementUtils();
        ftsRule = new ry(1);
        channelCodes = new int[]{1, 2, 3, 6};
        samplingRates = new int[]{48000, 44100, 32000};
        channelCounts = new int[]{2, 1, 2, 3, 3, 4, 4, 5};
    }
}
