/*
 * Callback contract for scroll changes. It receives the new x and y offsets and the previous x and
 * y offsets.
 */
package com.ralvedor.webapp.jewsale;

public interface ScrollListener {
    void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
