package de.dorrito.mall.util;

/**
 * Turns an HTML fragment from the backend into a page a WebView shows at device width.
 */
public final class HtmlFormatter {

    /**
     * Wraps the fragment in a UTF-8 page with a device-width viewport.
     *
     * @param html The HTML fragment.
     * @return The complete page.
     */
    public static String formatHtml(final String html) {
        return "<!DOCTYPE html><html><head>"
                + "<meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "</head><body>"
                + (html != null ? html : "")
                + "</body></html>";
    }
}
