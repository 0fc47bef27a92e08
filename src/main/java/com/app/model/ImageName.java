package com.app.model;

/** The parts of an intruder photo's name "<package>_<time>.jpg". */
public class ImageName {
    /**
     * Both parts start null; nothing in this class fills them.
     */
    public String key;
    public String date;
}
