/*
 * Plain record of a stored file's name, its album name and details.
 */
package com.app.model;

public class VaultPhoto {
    public String fileName;
    public String albumName;
    public String details;
}
