/*
 * Holds the data of one watch face. Gson fills it from a Firestore map, or from the WATCH_FACE
 * JSON, by matching keys to field names exactly. A key that is absent leaves a primitive at false
 * or 0 and a boxed field at null.
 */
package dev.galrolor.miband6_watchface;

/**
 * One watch face, as the WATCH_FACE setting and the Firestore documents hold it. Gson fills the
 * fields by name.
 */
public class WatchFace {
    /**
     * Gson fills these by key, so a document's keys must match these names letter for letter.
     */
    private String id, gifUrl, pngUrl, binUrl, author, srcLink, donateLink;
    /**
     * A whole JSON number such as 5 or 7 converts into this long.
     */
    private long count;
    /**
     * Underscored names such as all_language are the JSON keys as they stand; renaming a field
     * stops Gson from filling it.
     */
    private boolean all_language, russian, english, spanish, deutsch, italian, french, portuguese, polish;
    private boolean battery, weather, calories, pulse, pai, steps, distance, dayOfWeek, date, seconds,
            bg_black, bg_white, bg_other, digital, analog, hour_12, hour_24;
    /**
     * These are boxed, so a missing key stays null while an explicit false stays false; callers
     * must handle null before unboxing.
     */
    private Boolean pdaFlag, awFlag, donate;
    /**
     * This is null when the document has no binSize, unlike count, which falls back to 0.
     */
    private Long binSize;

    /**
     * Each getter returns its field unchanged; there are no defaults or conversions.
     */
    public String getId() { return id; }
    public String getGifUrl() { return gifUrl; }
    public String getPngUrl() { return pngUrl; }
    public String getBinUrl() { return binUrl; }
    public long getCount() { return count; }
    public String getAuthor() { return author; }
    public String getSrcLink() { return srcLink; }
    public String getDonateLink() { return donateLink; }

    public boolean getAll_language() { return all_language; }
    public boolean getRussian() { return russian; }
    public boolean getEnglish() { return english; }
    public boolean getSpanish() { return spanish; }
    public boolean getDeutsch() { return deutsch; }
    public boolean getItalian() { return italian; }
    public boolean getFrench() { return french; }
    public boolean getPortuguese() { return portuguese; }
    public boolean getPolish() { return polish; }

    public boolean getBattery() { return battery; }
    public boolean getWeather() { return weather; }
    public boolean getCalories() { return calories; }
    public boolean getPulse() { return pulse; }
    public boolean getPai() { return pai; }
    public boolean getSteps() { return steps; }
    public boolean getDistance() { return distance; }
    public boolean getDayOfWeek() { return dayOfWeek; }
    public boolean getDate() { return date; }
    public boolean getSeconds() { return seconds; }
    public boolean getBg_black() { return bg_black; }
    public boolean getBg_white() { return bg_white; }
    public boolean getBg_other() { return bg_other; }
    public boolean getDigital() { return digital; }
    public boolean getAnalog() { return analog; }
    public boolean getHour_12() { return hour_12; }
    public boolean getHour_24() { return hour_24; }

    public Boolean getPdaFlag() { return pdaFlag; }
    public Boolean getAwFlag() { return awFlag; }
    public Boolean getDonate() { return donate; }
    public Long getBinSize() { return binSize; }
}
