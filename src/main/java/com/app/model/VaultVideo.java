/*
 * Has the same fields as VaultPhoto; it is a separate type with nothing added.
 */
package com.app.model;

public class VaultVideo extends VaultPhoto {
}
