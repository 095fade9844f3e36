package com.Ralvolin.wallpaper.image.background.wallpaper;

/**
 * The config node of the database: its level (semi) and its settings (warriors). Field names
 * are the node's child names.
 */
public class diane {
    public long semi;
    public neelambar warriors;
}
