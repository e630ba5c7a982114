/*
 * Declares a single no-argument onRefresh hook for implementers to supply.
 */
package unnamed;

public interface PageCallback {
    void onRefresh();
}
