/*
 * Holds the data for one walkthrough page: a drawable resource id plus heading and subheading
 * text, fixed at construction and exposed only through getters.
 */
package com.talrinix.android.walkthrough;

public class WalkThrough {
    private int resId;
    private String heading;
    private String subHeading;

    public WalkThrough(int resId, String heading, String subHeading) {
        this.resId = resId;
        this.heading = heading;
        this.subHeading = subHeading;
    }

    public int getResId() {
        return resId;
    }

    public String getHeading() {
        return heading;
    }

    public String getSubHeading() {
        return subHeading;
    }
}
