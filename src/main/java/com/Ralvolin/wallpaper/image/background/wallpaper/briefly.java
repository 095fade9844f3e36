package com.Ralvolin.wallpaper.image.background.wallpaper;

/**
 * One ad placement of the config (an impressionNN string), written as
 * "network,unitId,extraId,dailyShowCap,dailyClickCap,startFrom,everyNthPage,maxTries".
 * A missing part reads as "" or 0, so "" gives caps of 0 and a placement that never shows.
 */
public class briefly {
    public String cottages;
    public String chapter;
    public long haraksa;
    public long build;
    public long submit;
    public long unresolved;
    public long erotik;
    public long inform;

    public briefly(String placement) {
        String[] parts = placement.split(",");
        cottages = part(parts, 0);
        chapter = part(parts, 1);
        haraksa = number(parts, 2);
        build = number(parts, 3);
        submit = number(parts, 4);
        unresolved = number(parts, 5);
        erotik = number(parts, 6);
        inform = number(parts, 7);
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index].trim() : "";
    }

    private static long number(String[] parts, int index) {
        String part = part(parts, index);
        return part.isEmpty() ? 0 : Long.parseLong(part);
    }
}
