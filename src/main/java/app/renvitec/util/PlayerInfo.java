/*
 * Reads six player fields as strings from a JSON object, falling back to a dash placeholder when a
 * key is absent.
 */
package app.renvitec.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerInfo {

    public String lastRunTime;
    public String userId;
    public String playerName;
    public String levelUid;
    public String playerPos;
    public String playerDm;

    public final JSONObject json;

    public PlayerInfo(JSONObject obj) {
        // Each field starts as the placeholder, so any field not reached in the try below keeps
        // it.
        lastRunTime = "------------------";
        userId = "------------------";
        playerName = "------------------";
        levelUid = "------------------";
        playerPos = "------------------";
        playerDm = "------------------";
        json = obj;
        try {
            // The fields are read in order, and the first value that is not a String throws
            // ClassCastException: if userId is a number, lastRunTime is set but userId and every
            // later field keep the placeholder.
            lastRunTime = (String) getValue("lastRunTime");
            userId = (String) getValue("userId");
            playerName = (String) getValue("playerName");
            levelUid = (String) getValue("levelUid");
            playerPos = (String) getValue("playerPos");
            playerDm = (String) getValue("playerDm");
        } catch (Exception ignored) {
        }
    }

    public Object getValue(String key) {
        try {
            return json.get(key);
        } catch (JSONException e) {
            // A missing key gives the placeholder instead of throwing, so absent keys never stop
            // the constructor.
            return "------------------";
        }
    }

    @Override
    public String toString() {
        // Returns the raw JSON rather than the parsed fields.
        return json.toString();
    }
}
