/*
 * Stored by ordinal in fragment arguments, so reordering these constants changes which tab is
 * restored.
 */
package com.ralvedor.webapp.jewsale;

public enum NavTab {
    Home,Cart,Order,Service,Account
}
