package app.suntime;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Sunrise and sunset of one day at one place, by the sunrise/sunset algorithm of the Almanac for
 * Computers (as published by NOAA). Either time is null when the sun does not rise or set that day.
 */
public final class SunTimes {
    /**
     * Official zenith: 90 degrees plus refraction and the sun's radius at the horizon.
     */
    public static final double ZENITH = 90.833;

    public Date sunrise;
    public Date sunset;

    public static final class SunTimesBuilder {
        /**
         * Only its year, month and day are read.
         */
        public final Calendar calendar = Calendar.getInstance();
        private double latitude;
        private double longitude;

        /**
         * Decimal degrees, north and east positive.
         */
        public SunTimesBuilder setLocation(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            return this;
        }

        public SunTimes build() {
            SunTimes sunTimes = new SunTimes();
            sunTimes.sunrise = compute(true);
            sunTimes.sunset = compute(false);
            return sunTimes;
        }

        private Date compute(boolean rising) {
            double lngHour = longitude / 15;
            // Approximate time of the event in UT hours, with the local event at 6 or 18 mean solar time.
            double approx = (rising ? 6 : 18) - lngHour;
            double t = calendar.get(Calendar.DAY_OF_YEAR) + approx / 24;
            // Sun's mean anomaly, then its true longitude.
            double m = 0.9856 * t - 3.289;
            double l = normalize(m + 1.916 * sin(m) + 0.020 * sin(2 * m) + 282.634, 360);
            // Right ascension, moved into the same quadrant as l, in hours.
            double ra = normalize(Math.toDegrees(Math.atan(0.91764 * tan(l))), 360);
            ra = (ra + Math.floor(l / 90) * 90 - Math.floor(ra / 90) * 90) / 15;
            // Declination, then the local hour angle.
            double sinDec = 0.39782 * sin(l);
            double cosDec = Math.cos(Math.asin(sinDec));
            double cosH = (cos(ZENITH) - sinDec * sin(latitude)) / (cosDec * cos(latitude));
            // Above 1 the sun stays below the horizon all day; below -1 it stays above it.
            if (cosH > 1 || cosH < -1) {
                return null;
            }
            double h = Math.toDegrees(Math.acos(cosH));
            if (rising) {
                h = 360 - h;
            }
            double localMeanTime = h / 15 + ra - 0.06571 * t - 6.622;
            double ut = normalize(localMeanTime - lngHour, 24);
            // ut is an hour of some UTC day; take the day that puts it nearest the approximate time,
            // which can fall on the UTC day before or after the given date.
            ut += 24 * Math.round((approx - ut) / 24);
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            utc.clear();
            utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            return new Date(utc.getTimeInMillis() + Math.round(ut * 3600000));
        }
    }

    private static double normalize(double value, double range) {
        double result = value % range;
        return result < 0 ? result + range : result;
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    private static double tan(double degrees) {
        return Math.tan(Math.toRadians(degrees));
    }
}
