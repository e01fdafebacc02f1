/*
 * Stand-in for the afinal library (not served here): a running download that can be stopped.
 */
package net.tsz.afinal.http;

public class HttpHandler {
    private volatile boolean stopped;

    public void stop() {
        stopped = true;
    }

    public boolean isStop() {
        return stopped;
    }
}
