/*
 * Start and stop hooks that the details pager calls on its pages.
 */
package status.saver.core.story.util;

/** A page of the details pager: the screen starts the page it shows and stops its neighbours. */
public interface StatusPage {
    void start();

    void stop();
}
