package com.talrinix.android.calling;

/**
 * Otto event: the services list in the call screen is showing (true) or not.
 */
public class ServiceVisibleEvent {

    public final boolean isVisible;

    public ServiceVisibleEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
