/*
 * Converts a LevelDef to and from JSON array text with one element per ball, each written by
 * BallDef.toJson and read back by BallDef.fromJson.
 */
package com.tallerio.consequence.storage;

import com.tallerio.consequence.domain.balls.BallDef;
import com.tallerio.consequence.domain.levels.LevelDef;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;
import org.json.JSONException;

public class LevelDefMarshaller {
    public String marshal(LevelDef levelDef) throws JSONException {
        JSONArray root = new JSONArray();

        // A null level is written as an empty array "[]".
        if (levelDef != null) {
            for (BallDef ballDef : levelDef.getBalls()) {
                root.put(ballDef.toJson());
            }
        }
        return root.toString();
    }

    public LevelDef unmarshal(String levelDefAsString) throws JSONException, InvocationTargetException, ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException {
        LevelDef levelDef = new LevelDef();
        // Every element must be a JSON object; "[]" yields a level with no balls, which isValid
        // rejects.
        JSONArray array = new JSONArray(levelDefAsString);
        for(int i=0; i<array.length(); i++) {
            levelDef.getBalls().add(BallDef.fromJson(array.getJSONObject(i)));
        }
        return levelDef;
    }
}
