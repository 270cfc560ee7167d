package app.lanvomex.model;

/**
 * One month page of the calendar: its name, the bundled image and the URL of the newer image on
 * the server.
 */
public final class CalendarPage {
    public final String name;
    public final int resId;
    public final String url;

    public CalendarPage(String name, int resId, String url) {
        this.name = name;
        this.resId = resId;
        this.url = url;
    }
}
