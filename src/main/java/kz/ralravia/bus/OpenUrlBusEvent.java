/*
 * Wraps one URL string, set only by the constructor and never checked.
 */
package kz.ralravia.bus;

public class OpenUrlBusEvent {
    private String url;

    public OpenUrlBusEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
