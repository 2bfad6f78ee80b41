/*
 * onAttach throws unless the host activity implements this; the JavaScript Logout method and the
 * toolbar prompt both call it.
 */
package com.ralvedor.webapp.jewsale;

/**
 * This interface must be implemented by activities that contain
 * {@link WebPageFragment} so that the fragment can log the current user out.
 */
public interface LogoutListener {
    public void logout();
}
