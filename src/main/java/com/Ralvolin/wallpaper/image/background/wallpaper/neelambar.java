/*
 * Holds the configuration that Gson fills from the stored JSON by matching field names. happier
 * reads only impression41, and any field absent from the JSON stays null or zero.
 */
package com.Ralvolin.wallpaper.image.background.wallpaper;

public class neelambar
{
    public String impression11;
    public String impression12;
    public String impression21;
    public String impression22;
    public String impression31;
    public String impression32;
    public String impression41;
    public String impression42;
    public long fremont;
    public long notably;
    public long fore;
    public long som;
    public String routes;
    public String longhorn;
    public long beaten;
    public String prasanna;
    public String entropy;
}
