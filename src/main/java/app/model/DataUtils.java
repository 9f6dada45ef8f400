/*
 * Static helpers shared by the model classes. Timestamps are converted to and from "yyyy-MM-dd
 * HH:mm:ss" text in the default time zone. Maps are searched in reverse, and pairs of possibly
 * null boxed values are compared, with two nulls counting as equal.
 */
package app.model;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class DataUtils {


    /**
     * A new formatter is built on each call. Locale.US keeps the digits ASCII, and the pattern
     * drops milliseconds.
     */
    public static String formatTimestamp(Timestamp value){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
        return formatter.format(new Date(value.getTime()));
    }


    /**
     * Text that does not match the pattern throws ParseException. The result always has zero
     * milliseconds.
     */
    public static Timestamp parseTimestamp(String value) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
        Date date = formatter.parse(value);
        return new Timestamp(date.getTime());
    }


    public static Timestamp currentTimestamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Date date = calendar.getTime();
        return new Timestamp(date.getTime());
    }


    public static Timestamp epochTimestamp() {
        return new Timestamp(0);
    }

    /**
     * Integer division truncates toward zero. For example, 1999 ms gives 1 and -1500 ms gives -1.
     */
    public static long secondsBetween(Timestamp a, Timestamp b) {
        long msDiff = b.getTime() - a.getTime();
        return msDiff / 1000;
    }


    /**
     * Linear scan that returns the first key whose value equals the argument, in the map's
     * iteration order, or null if none does. The value must be non-null, since equals is called on
     * it.
     */
    public static <T,E> T keyForValue(Map<T,E> mapping, E value){
        for(Map.Entry<T,E> entry: mapping.entrySet()){
            if(value.equals(entry.getValue())){
                return entry.getKey();
            }
        }
        return null;
    }


    /**
     * Same as keyForValue, except that def is returned when no entry matches.
     */
    public static <T,E> T keyForValueOr(Map<T,E> mapping, E value,T def){
        for(Map.Entry<T,E> entry: mapping.entrySet()){
            if(value.equals(entry.getValue())){
                return entry.getKey();
            }
        }
        return def;
    }


    /**
     * Two nulls are equal, one null is unequal, and otherwise Long.equals decides.
     */
    public static boolean equalLongs(Long a, Long b){
        if((a == null)||(b == null)){
            return a == b;
        }
        return a.equals(b);
    }

    public static boolean equalIntegers(Integer a, Integer b){
        if((a == null)||(b == null)){
            return a == b;
        }
        return a.equals(b);
    }

    public static boolean equalStrings(String a, String b){
        if((a == null)||(b == null)){
            return a == b;
        }
        return a.equals(b);
    }

    public static boolean equalBooleans(boolean a, boolean b){
        return (a == b);
    }

    public static boolean equalDoubles(Double a, Double b){
        if((a == null)||(b == null)){
            return a == b;
        }
        return a.equals(b);
    }



    // compares at the precision of the formatted text (whole seconds)
    public static boolean equalTimestamps(Timestamp a, Timestamp b) {
        if ((a == null) || (b == null)) {
            return a == b;
        }
        // For example, 12:00:00.100 and 12:00:00.900 on the same day format to the same text and
        // compare equal.
        return equalStrings(formatTimestamp(a),formatTimestamp(b));
    }
}
