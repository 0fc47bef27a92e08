/*
 * Plain data holder for an album: its name, cover path, details and member paths.
 */
package com.app.model;

import java.util.ArrayList;

public class Album {
    public String name;
    public String coverPath;
    public String details;
    public ArrayList<String> paths = new ArrayList<String>();
}
