/*
 * Holds only the AMapDelegate it is given; UiSettings keeps one as its formatter.
 */
package app.core;

public final class StringFormatter {
    public final AMapDelegate delegate;

    public StringFormatter(AMapDelegate delegate) {
        this.delegate = delegate;
    }
}
