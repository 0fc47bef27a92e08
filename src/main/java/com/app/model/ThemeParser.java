/*
 * Wraps a non-static inner record holding a theme's id, name, image and type strings.
 */
package com.app.model;

public class ThemeParser {
    public class ThemeItem {
        public String id;
        public String name;
        public String image;
        public String type;
    }
}
